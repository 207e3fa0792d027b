package app.util

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.Fragment

/** Opens this app's page in the system settings (to grant a permission denied for good). */
fun Fragment.openAppSettings() {
    val context = requireContext()
    startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/** Copies the Int argument [argKey] of [fragment] into [bundle] under [key]. */
fun copyIntArgument(fragment: Fragment, argKey: String, bundle: Bundle, key: String) =
    bundle.putInt(key, fragment.requireArguments().getInt(argKey))
