package app.utils

import android.content.Context
import app.coach.OptionsData
import com.cyrelin.app.R

/** The note types of the evaluation notes filter: a player's own notes (221) or the coach's (222). */
fun Context.typeOptions(): ArrayList<OptionsData> = arrayListOf(
    OptionsData(getString(R.string.label_player_note_type), id = 221),
    OptionsData(getString(R.string.label_coach_note_type), id = 222)
)

/** The event types of the evaluation notes filter (sent as the event type: Game or Practice). */
fun Context.eventOptions(): ArrayList<OptionsData> = arrayListOf(
    OptionsData(getString(R.string.label_event_game), id = 1),
    OptionsData(getString(R.string.label_event_practice), id = 2)
)
