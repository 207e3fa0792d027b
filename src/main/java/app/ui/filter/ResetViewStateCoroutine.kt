package app.ui.filter

import com.cyrelin.app.utils.common.ImagePickerUtils

private class ResetViewStateCoroutine {
    fun run() {
        ImagePickerUtils.onFileSaved()
        ImagePickerUtils.viewState?.updateState(emptyList())
    }
}
