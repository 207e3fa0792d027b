package app.ui.filter

object SessionEndedEvent
