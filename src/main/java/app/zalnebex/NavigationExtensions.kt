package app.zalnebex

import android.os.Bundle
import androidx.navigation.NavController
import com.cyrelin.app.R

/** Navigation from a functional session's section to the preview of its exercises. */
object NavigationExtensions {
    fun navigateToExercise(navController: NavController, args: (Bundle) -> Unit) {
        navController.navigate(R.id.action_zalneBexFragment_to_trainingPreviewModule, Bundle().also(args))
    }
}
