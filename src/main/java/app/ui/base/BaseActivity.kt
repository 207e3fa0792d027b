package app.ui.base

import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity(@LayoutRes layoutId: Int) : AppCompatActivity(layoutId), View.OnClickListener {

    override fun onClick(v: View?) {}
}
