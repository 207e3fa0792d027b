package app.ui.filter

internal object EmptyHolder2
