package app.util

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/** Loads [url] into [view], showing [placeHolder] meanwhile and on failure, with corners rounded by [roundingRadius] px. */
fun RequestManager.loadImage(
    view: ImageView,
    url: String?,
    @DrawableRes placeHolder: Int = 0,
    roundingRadius: Int = 0
) {
    var options = RequestOptions().placeholder(placeHolder).error(placeHolder)
    if (roundingRadius > 0) options = options.transform(RoundedCorners(roundingRadius))
    load(url).apply(options).into(view)
}
