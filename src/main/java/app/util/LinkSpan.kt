/*
 * A clickable span that tags the clicked view from its annotation, logs the tag and forwards the
 * click, drawn without underline.
 */
package app.util

import android.text.Annotation
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class LinkSpan constructor(
    private val annotation: Annotation,
    private val listener: View.OnClickListener
) : ClickableSpan() {
    override fun onClick(widget: View) {
        with(annotation) {
            // Only an "anchor" key with value "click" or "click1" sets the tag. Otherwise the view
            // keeps its earlier tag, which is still logged and passed on.
            if (key == "anchor" && value == "click") {
                widget.tag = "terms-of-use"
            } else if (key == "anchor" && value == "click1") {
                widget.tag = "privacy-policy"
            }

            "Clickable span from util ${widget.tag}".log()

            listener.onClick(widget)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // remove underline
        ds.isUnderlineText = false
    }
}
