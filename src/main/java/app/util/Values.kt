package app.util

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.cyrelin.app.ui.common.model.User

/** Runs [block] with the text when it holds something (not null, not empty). */
fun String?.withValue(block: (String) -> Unit) {
    if (!isNullOrEmpty()) block(this)
}

/** Whether the user's subscription has run out (the server's is_subscription_expire flag). */
fun User?.isSubscriptionExpired(): Boolean = this?.isSubscriptionExpire == 1

/** Opens the mail app with a new mail to [email]. */
fun Fragment.sendEmail(email: String?) {
    if (email.isNullOrBlank()) return
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
    if (intent.resolveActivity(requireContext().packageManager) != null) startActivity(intent)
}
