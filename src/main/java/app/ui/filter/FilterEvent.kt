package app.ui.filter

/** The event home/notifications/ViewClickListener posts on EventBus. */
enum class FilterEvent { DEFAULT }
