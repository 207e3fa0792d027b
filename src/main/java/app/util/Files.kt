package app.util

import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

/** The MIME type of this file from its extension (application/octet-stream when unknown). */
val File.mimeType: String
    get() = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase()) ?: "application/octet-stream"

/** A JPEG thumbnail of the video [file], written to the cache folder (the upload's thumbnail part). */
@Suppress("DEPRECATION")
fun compressFile(context: Context, file: File): File {
    val thumbnail = File(context.cacheDir, file.nameWithoutExtension + "_thumbnail.jpg")
    val bitmap = ThumbnailUtils.createVideoThumbnail(file.path, MediaStore.Images.Thumbnails.MINI_KIND)
    FileOutputStream(thumbnail).use { out -> bitmap?.compress(Bitmap.CompressFormat.JPEG, 80, out) }
    bitmap?.recycle()
    return thumbnail
}

/** A content Uri for [file] through the app's FileProvider (authority `<package>.fileprovider`). */
fun Context.getUriForFile(file: File): Uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)

/** The file-system path of a picked media [uri], or null when it has none. */
@Suppress("DEPRECATION")
fun Context.getRealPath(uri: Uri): String? {
    if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
    val column = MediaStore.MediaColumns.DATA
    return contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
        val index = cursor.getColumnIndex(column)
        if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
    }
}

/** Shows the PDF document at [url] in a viewer app, or in the browser when no viewer takes it. */
fun openPdf(context: Context, url: String?) {
    if (url.isNullOrBlank()) return
    val uri = Uri.parse(url)
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf"))
    } catch (e: ActivityNotFoundException) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
