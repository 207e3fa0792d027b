/*
 * Inflates the root view once and hands the same instance back on later onCreateView calls while
 * the fragment lives. viewCreated is reset to false in onCreate and onDestroy.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.util.DebugLog

abstract class BaseReusedViewFragment(@LayoutRes contentLayoutId: Int) : BaseFragment(contentLayoutId) {

    lateinit var mRootView: View
    protected var viewCreated: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLog.log("${javaClass.simpleName} ::: onCreate")
        viewCreated = false
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        DebugLog.log("${javaClass.simpleName} ::: onCreateView")
        // From here, viewCreated is true only when a view built by an earlier call is being
        // returned, which subclasses can read in onViewCreated.
        viewCreated = ::mRootView.isInitialized
        if (!viewCreated) {
            // The parent's onCreateView supplies the view; the !! throws if it returns null.
            mRootView = super.onCreateView(inflater, container, savedInstanceState)!!
        }
        return mRootView
    }

    final override fun onDestroy() {
        super.onDestroy()
        viewCreated = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DebugLog.log("${javaClass.simpleName} ::: onViewCreated")
    }
}
