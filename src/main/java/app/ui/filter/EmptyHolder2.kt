package app.ui.filter

object EmptyHolder2
