package app

/** HashTagAdapter's row click (kind 1), handled with the other rows by [app.challenge.handlers.ItemClickListener]. */
typealias ItemClickListener = app.challenge.handlers.ItemClickListener
