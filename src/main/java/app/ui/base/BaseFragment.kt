package app.ui.base

import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId), View.OnClickListener {

    override fun onClick(v: View?) {}
}
