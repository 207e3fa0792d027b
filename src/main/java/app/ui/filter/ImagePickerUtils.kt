package app.ui.filter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.Fragment
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Picks one photo from the camera or the gallery for a screen and hands it over as a file in the app's cache. */
object ImagePickerUtils {

    /** The chosen photo's progress and result. */
    interface PickerCallback {
        fun onProcessingStarted()
        fun onProcessingFinished()
        fun onImagePicked(path: String)
        fun onImagesPicked(paths: ArrayList<*>)
    }

    /** The source the user chose in the picker dialog. */
    interface SourceListener {
        fun onCameraSelected()
        fun onGallerySelected()
    }

    /** A fragment's photo pick: its progress and the picked file's path. */
    interface Callback {
        fun onPickingStarted()
        fun onImagePicked(imagePath: String)
        fun onImagesPicked(paths: ArrayList<*>)
        fun onPickingFinished()
    }

    /** Forgets the previous picking's state (which source was chosen, a request under way). */
    @JvmStatic
    fun clear() {
        cameraOption = false
        galleryOption = false
        requestActive = false
    }

    @JvmStatic
    fun reset() = clear()

    private const val REQUEST_CAMERA = 4101
    private const val REQUEST_GALLERY = 4102

    var activityReference: WeakReference<Activity>? = null
    var progressView: View? = null
    var callback: PickerCallback? = null
    var cameraOption = false
    var galleryOption = false
    var requestActive = false

    fun openCamera() = start(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)

    fun openGallery() = start(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY)

    private var fragmentReference: WeakReference<Fragment>? = null

    private fun start(intent: Intent, requestCode: Int) {
        requestActive = true
        fragmentReference?.get()?.takeIf { it.isAdded && it.activity === activityReference?.get() }?.startActivityForResult(intent, requestCode)
            ?: activityReference?.get()?.startActivityForResult(intent, requestCode)
    }

    fun pickFromCamera(fragment: Fragment, progressLayout: View?, callback: Callback) {
        pickFor(fragment, progressLayout, callback)
        openCamera()
    }

    fun pickFromGallery(fragment: Fragment, progressLayout: View?, callback: Callback) {
        pickFor(fragment, progressLayout, callback)
        openGallery()
    }

    /** The fragment starts the pick (its onActivityResult hands the answer to [onActivityResult]). */
    private fun pickFor(fragment: Fragment, progressLayout: View?, callback: Callback) {
        fragmentReference = WeakReference(fragment)
        activityReference = WeakReference(fragment.requireActivity())
        progressView = progressLayout
        this.callback = object : PickerCallback {
            override fun onProcessingStarted() = callback.onPickingStarted()
            override fun onProcessingFinished() = callback.onPickingFinished()
            override fun onImagePicked(path: String) = callback.onImagePicked(path)
            override fun onImagesPicked(paths: ArrayList<*>) = callback.onImagesPicked(paths)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = handleActivityResult(requestCode, resultCode, data)

    /** Takes the camera's or gallery's answer: the photo is copied to a cache file whose path goes to [callback]. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val activity = activityReference?.get()
        if (!requestActive || activity == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) return
        requestActive = false
        if (resultCode != Activity.RESULT_OK || data == null) return
        callback?.onProcessingStarted()
        if (requestCode == REQUEST_CAMERA) {
            (data.extras?.get("data") as? Bitmap)?.let { saveBitmap(if (isCompress) downscaleBitmap(it) else it) }
            state.onComplete()
            cleanup()
        } else MainScope().launch {
            try {
                SaveBitmapOnCatchCoroutine(data.data).run(this)
            } catch (e: Exception) {
                callback?.onProcessingFinished()
            }
        }
    }

    /** Downscales a picked photo (see [downscaleBitmap]) before it is saved. */
    var isCompress = true
    private const val MAX_SIDE = 1280
    private var savedPath: String? = null

    /** The end of a picking, on the main thread once the photo is saved: the file goes to [callback]. */
    fun interface State {
        fun onComplete()
    }

    val state: State get() = State { ResetViewStateCoroutine().run() }

    /** The picking's progress on the screen, updated with no views left loading once the file is handed over. */
    fun interface ViewState {
        fun updateState(loadingIds: List<Int>)
    }

    val viewState: ViewState? get() = callback?.let { picked -> ViewState { picked.onProcessingFinished() } }

    fun currentActivity(): Activity? = activityReference?.get()

    /** The photo at most [MAX_SIDE] pixels on its longer side. */
    fun downscaleBitmap(bitmap: Bitmap): Bitmap {
        val scale = MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height)
        return if (scale >= 1f) bitmap
        else Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
    }

    /** Saves the photo as a JPEG file in the app's cache. */
    fun saveBitmap(bitmap: Bitmap) {
        val file = File(currentActivity()?.cacheDir ?: return, "picked_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        savedPath = file.path
    }

    fun onFileSaved() {
        savedPath?.let { callback?.onImagePicked(it) }
    }

    fun cleanup() {
        savedPath = null
    }

    /** The system camera and gallery pickers need no runtime permission, so there is nothing to resume here. */
    @Suppress("UNUSED_PARAMETER")
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}
}
