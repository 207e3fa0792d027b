package event

/** Posted once an evaluation was submitted: the evaluation screen scrolls back to its top. */
object SubmitEvaluation
