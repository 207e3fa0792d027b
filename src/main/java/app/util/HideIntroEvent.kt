package app.util

/** EventBus event: hide the profile intro. */
class HideIntroEvent
