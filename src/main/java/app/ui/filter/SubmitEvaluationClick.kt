package app.ui.filter

object SubmitEvaluationClick
