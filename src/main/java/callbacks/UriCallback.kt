/*
 * A callback that receives one selected Uri.
 */
package callbacks

import android.net.Uri

interface UriCallback {
    fun onUriSelected(uri: Uri)
}
