/*
 * Dialog for entering a weight: it inflates dialog_edit_weight, fills the edit text from
 * currentWeight when that is non-null, and hands this dialog to the listeners on the cancel and
 * save buttons. Views are looked up through a per-instance cache that is emptied when the view is
 * destroyed.
 */
package app.training.session

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import app.constants.ButtonClickListener
import app.util.ifNotNull
import app.signin.ActionClickListener
import app.ui.base.BaseDialogFragment
import com.cyrelin.app.R
import com.google.android.material.button.MaterialButton

class EditWeightDialog : BaseDialogFragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    var currentWeight: String? = null
    var onValueSaved: ((String) -> Unit)? = null
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Returns the cached view for resId, or finds it in the current view and caches it; before
     * onCreateView or after onDestroyView it returns null and caches nothing.
     */
    fun findCachedView(resId: Int): View? {
        viewCache[resId]?.let { return it }
        val view = view
        return if (view != null) {
            val foundView = view.findViewById<View>(resId)
            if (foundView != null) {
                viewCache[resId] = foundView
                foundView
            } else {
                null
            }
        } else {
            null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, p2: Bundle?): View {
        return inflater.inflate(R.layout.dialog_edit_weight, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving the dialog full width
            // and the height of its content.
            it.setLayout(-1, -2)
        }
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        currentWeight.ifNotNull(EditTextFiller())
        (findCachedView(R.id.cancelButton) as MaterialButton).setOnClickListener(ActionClickListener(4, this))
        (findCachedView(R.id.saveButton) as MaterialButton).setOnClickListener(ButtonClickListener(5, this))
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops the cache from handing out views of a destroyed hierarchy if the
        // dialog view is created again.
        clearViewCache()
    }

    inner class EditTextFiller : Function1<String, Unit> {
        override fun invoke(text: String) {
            (findCachedView(R.id.editText) as AppCompatEditText).setText(text)
        }
    }
}
