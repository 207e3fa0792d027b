package app.ui.filter

object EmptyHolder3
