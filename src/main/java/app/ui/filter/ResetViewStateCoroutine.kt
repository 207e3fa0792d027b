/*
 * Calls ImagePickerUtils.onFileSaved, then replaces the shared view state with an empty list.
 */
package app.ui.filter

import app.ui.filter.ImagePickerUtils

internal class ResetViewStateCoroutine {
    fun run() {
        ImagePickerUtils.onFileSaved()
        ImagePickerUtils.viewState?.updateState(emptyList())
    }
}
