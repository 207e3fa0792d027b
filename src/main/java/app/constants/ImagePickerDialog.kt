/*
 * Bottom sheet offering camera, gallery and cancel actions for picking an image. onViewCreated
 * finds the three text views through a per-instance cache and wires them: cancel dismisses, while
 * camera and gallery get listeners built with 0 or 1 and this dialog. The cache is emptied when
 * the view is destroyed, so a recreated view gets fresh lookups.
 */
package app.constants

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.signin.ActionClickListener
import app.ui.base.BaseBottomSheetFragment
import app.ui.filter.ImagePickerUtils
import com.cyrelin.app.R

class ImagePickerDialog : BaseBottomSheetFragment() {

    var sourceListener: ImagePickerUtils.SourceListener? = null
    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        const val DEFAULT_VALUE = 0
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_image_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.tvCancel) as AppCompatTextView).setOnClickListener { dismiss() }
        (findCachedView(R.id.tvCamera) as AppCompatTextView).setOnClickListener(ButtonClickListener(0, this))
        (findCachedView(R.id.tvGallery) as AppCompatTextView).setOnClickListener(ActionClickListener(1, this))
    }

    /**
     * Returns a cached view or finds it if not yet cached.
     */
    fun findCachedView(id: Int): View? {
        // getOrPut caches only non-null results: with no view, or an id that isn't found, the
        // non-local return exits with null before storing anything, so a later call tries again.
        return viewCache.getOrPut(id) { view?.findViewById<View>(id) ?: return null }
    }

    override fun clearViewCache(){
        viewCache.clear()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
