/*
 * Copies the typed text into FieldData's value only when that field's category equals "Ranking",
 * case-sensitive; text in fields of any other category is ignored.
 */
package app.ui.checklist

import android.text.Editable
import android.text.TextWatcher

import com.cyrelin.app.ui.common.model.FieldData

class RankingValueWatcher(private val fieldData: FieldData) : TextWatcher {
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun afterTextChanged(p0: Editable?) {
        if (fieldData.category == "Ranking")
            fieldData.value = p0.toString()
    }

}
