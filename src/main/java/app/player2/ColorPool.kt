package app.player2

import android.graphics.Color

/** The colours of letter avatars: a letter always gets the same colour of the pool. */
class ColorPool {
    private val colors = intArrayOf(
        Color.parseColor("#E57373"), Color.parseColor("#F06292"), Color.parseColor("#BA68C8"),
        Color.parseColor("#7986CB"), Color.parseColor("#4FC3F7"), Color.parseColor("#4DB6AC"),
        Color.parseColor("#81C784"), Color.parseColor("#FFB74D"), Color.parseColor("#A1887F")
    )

    fun getColor(letter: Char): Int = colors[letter.code % colors.size]
}
