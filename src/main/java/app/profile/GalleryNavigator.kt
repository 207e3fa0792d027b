/*
 * Fills a Bundle with the image of the gallery at the holder's current position, read from the
 * adapter's galleries list when invoked.
 */
package app.profile

import android.os.Bundle
import com.cyrelin.app.ui.common.model.Gallery

class GalleryNavigator(
    private val adapter: GalleryAdapter,
    private val holder: GalleryAdapter.GalleryViewHolder
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        val gallery: Gallery? = adapter.galleries[holder.bindingAdapterPosition]
        bundle.putString("INTENT_EXTRA_IMAGE", gallery?.image)
    }
}
