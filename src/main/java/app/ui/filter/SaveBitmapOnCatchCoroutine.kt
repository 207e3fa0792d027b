/*
 * Loads the image behind a Uri on the IO dispatcher, optionally downscales it, and saves it
 * through ImagePickerUtils. run uses ImageDecoder on API 29 and above and a blocking Glide load
 * below that. It then calls the shared state's onComplete and cleanup back in the caller's
 * context, so both follow the save. The isCompress flag chooses between downscaling with a timing
 * log and saving the decoded bitmap unchanged.
 */
package app.ui.filter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import com.bumptech.glide.Glide
import app.util.DebugLog
import app.ui.filter.ImagePickerUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar

internal class SaveBitmapOnCatchCoroutine(private val uri: Uri?) {
    suspend fun run(scope: CoroutineScope) {
        DebugLog.log("${scope.javaClass.simpleName} ::::: isCompress ::: ${ImagePickerUtils.isCompress}")
        // ImageDecoder exists from API 28, but this check starts at 29, so API 28 devices also
        // take the Glide path.
        if (Build.VERSION.SDK_INT >= 29) {
            withContext(Dispatchers.IO) {
                decodeGalleryBitmap(this, uri)
            }
        } else {
            withContext(Dispatchers.IO) {
                glideLoadBitmap(this, uri)
            }
        }
        // Runs only after withContext returns; an exception thrown inside the IO block propagates
        // and skips both onComplete and cleanup.
        ImagePickerUtils.state?.onComplete()
        ImagePickerUtils.cleanup()
    }

    /**
     * The scope parameter is used only for its class name in the timing log.
     */
    private fun decodeGalleryBitmap(scope: CoroutineScope, uri: Uri?) {
        if (ImagePickerUtils.isCompress) {
            val cStart: Calendar = Calendar.getInstance()
            // Source is null when there is no current activity, no content resolver or no uri;
            // then nothing is decoded or saved, yet run still signals completion.
            val source: ImageDecoder.Source? =
                ImagePickerUtils.currentActivity()?.contentResolver?.let { resolver ->
                    uri?.let { ImageDecoder.createSource(resolver, it) }
                }
            if (source != null) {
                ImageDecoder.decodeBitmap(source)?.let { bitmap ->
                    ImagePickerUtils.downscaleBitmap(bitmap).let { scaledBitmap ->
                        DebugLog.log("${scaledBitmap.javaClass.simpleName} ::: Downscaled Bitmap Size ::: ${scaledBitmap.allocationByteCount} Bytes")
                        ImagePickerUtils.saveBitmap(scaledBitmap)
                    }
                }
            }
            val cEnd: Calendar = Calendar.getInstance()
            // Elapsed wall-clock milliseconds, e.g. a start of 1000 and an end of 1350 gives 350,
            // covering decode, downscale and save.
            val diff: Long = cEnd.timeInMillis - cStart.timeInMillis
            DebugLog.log("${scope.javaClass.simpleName} ::::: time taken to load picture from gallery is $diff")
        } else {
            val source: ImageDecoder.Source? =
                ImagePickerUtils.currentActivity()?.contentResolver?.let { resolver ->
                    uri?.let { ImageDecoder.createSource(resolver, it) }
                }
            if (source != null) {
                ImageDecoder.decodeBitmap(source)?.let { ImagePickerUtils.saveBitmap(it) }
            }
        }
    }


    private fun glideLoadBitmap(scope: CoroutineScope, uri: Uri?) {
        if (ImagePickerUtils.isCompress) {
            val cStart: Calendar = Calendar.getInstance()
            // submit().get() blocks this IO thread until Glide delivers the bitmap; a null
            // activity skips loading and saving entirely.
            ImagePickerUtils.currentActivity()?.let { activity: Activity ->
                Glide.with(activity).asBitmap().load(uri).submit()
                    .get()
                    .let { selectedImage: Bitmap ->
                        ImagePickerUtils.downscaleBitmap(selectedImage).let { scaledBitmap: Bitmap ->
                            DebugLog.log("${scaledBitmap.javaClass.simpleName} :::::  selectedImage.recycle()")
                            DebugLog.log("${scaledBitmap.javaClass.simpleName} ::: Downscaled Bitmap Size ::: ${scaledBitmap.allocationByteCount} Bytes")
                            ImagePickerUtils.saveBitmap(scaledBitmap)
                        }
                    }
            }
            val cEnd: Calendar = Calendar.getInstance()
            val diff: Long = cEnd.timeInMillis - cStart.timeInMillis
            DebugLog.log("${scope.javaClass.simpleName} ::::: time taken to load picture from gallery is $diff")
        } else {
            // Without compression, the bitmap Glide returns is saved as is.
            ImagePickerUtils.currentActivity()?.let { activity: Activity ->
                Glide.with(activity).asBitmap().load(uri).submit()
                    .get()
                    .let { selectedImage: Bitmap ->
                        ImagePickerUtils.saveBitmap(selectedImage)
                    }
            }
        }
    }
}
