package app.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.RequestManager

/** Loads [url] into [view], showing [placeHolder] (e.g. a letter avatar) while it loads and when there is none. */
fun RequestManager.loadImage(view: ImageView, url: String?, placeHolder: Drawable) {
    load(url).placeholder(placeHolder).error(placeHolder).into(view)
}
