package app.util

import android.content.Context
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View

/**
 * Makes every `<annotation>` part of [text] (a string resource) clickable: [listener] gets the clicked part's text.
 * The parts take the theme's accent colour.
 */
fun applyLinks(context: Context, text: CharSequence, listener: (String) -> Unit): CharSequence =
    linkAnnotations(context, text) { annotation, link ->
        object : ClickableSpan() {
            override fun onClick(widget: View) = listener(link)
        }
    }

/** Makes every `<annotation>` part of [text] clickable through a [LinkSpan] that reports to [listener]. */
fun prepareClickableText(context: Context, text: CharSequence, listener: View.OnClickListener): CharSequence =
    linkAnnotations(context, text) { annotation, _ -> LinkSpan(annotation, listener) }

private fun linkAnnotations(
    context: Context,
    text: CharSequence,
    spanFor: (Annotation, String) -> ClickableSpan
): CharSequence {
    val spanned = text as? Spanned ?: return text
    val result = SpannableString(text)
    val accent = TypedValue().takeIf { context.theme.resolveAttribute(android.R.attr.colorAccent, it, true) }?.data
    for (annotation in spanned.getSpans(0, text.length, Annotation::class.java)) {
        val start = spanned.getSpanStart(annotation)
        val end = spanned.getSpanEnd(annotation)
        result.setSpan(spanFor(annotation, text.subSequence(start, end).toString()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        accent?.let { result.setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
    return result
}
