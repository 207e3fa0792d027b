/*
 * Copies an edit field's text into the given FieldData's value after every change; the other two
 * watcher callbacks do nothing.
 */
package app.ui.checklist

import android.text.Editable
import android.text.TextWatcher

import com.cyrelin.app.ui.common.model.FieldData

class FieldValueWatcher(private val fieldData: FieldData) : TextWatcher {
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun afterTextChanged(input: Editable?) {
        fieldData.value = input.toString()
    }

}
