/*
 * Renders a 200×200 px bitmap holding a filled circle, whose colour is picked by the name's first
 * character, with that character uppercased in white at its centre, and wraps it in a
 * BitmapDrawable. Drawer.createAvatar is the entry that substitutes a placeholder for empty names.
 * fromName itself calls first(), which throws NoSuchElementException on an empty string. Each call
 * stores its context in the shared uiContext field before reading resources from it.
 */
package app.player2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.text.TextPaint

import java.util.Locale

class LetterAvatar {

    /** Draws the avatar of a name that may be empty (then a "?"). */
    object Drawer {
        fun createAvatar(context: Context, name: String): BitmapDrawable = fromName(context, name.ifEmpty { "?" })
    }

    companion object {

        private lateinit var uiContext: Context
        /**
         * Width and height of the image
         */
        private const val size = 200

        fun fromName(context: Context, name: String): BitmapDrawable {
            uiContext = context
            var bitmap: Bitmap
            val letter: String =
                name.first().toString().uppercase(Locale.ROOT)

            val textPaint = TextPaint()
            textPaint.isAntiAlias = true
            // The size follows the font scale density, e.g. scaledDensity 3.0 gives 150 px text
            // inside the fixed 200 px bitmap.
            textPaint.textSize =
                50 * uiContext.resources.displayMetrics.scaledDensity

            textPaint.color = Color.WHITE

            val backgroundPaint = Paint()
            backgroundPaint.isAntiAlias = true
            val rectF = Rect(0, 0, size, size)
            backgroundPaint.color = Color.TRANSPARENT
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawRect(rectF, backgroundPaint)

            val pos =
                name.first().toString()
                    .uppercase(Locale.ROOT)[0]

            // The circle's colour is taken from a colour pool
            backgroundPaint.color = ColorPool().getColor(pos)

            val textBounds = RectF(rectF)
            textBounds.right = textPaint.measureText(letter, 0, 1)
            textBounds.bottom = textPaint.descent() - textPaint.ascent()
            // Centres the glyph box: a letter 80 px wide starts at x = (200 - 80) / 2 = 60, and
            // top gets the same vertical offset.
            textBounds.left += (rectF.width() - textBounds.right) / 2.0f
            textBounds.top += (rectF.height() - textBounds.bottom) / 2.0f
            canvas.drawCircle((size / 2).toFloat(), (size / 2).toFloat(), (size / 2).toFloat(), backgroundPaint)
            canvas.drawText(
                letter,
                textBounds.left,
                textBounds.top - textPaint.ascent(),
                textPaint
            )

            //convert bitmap to drawable and return
            return BitmapDrawable(uiContext.resources, bitmap)
        }
    }
}
