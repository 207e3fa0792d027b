package intro

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import app.util.HideIntroEvent
import com.cyrelin.app.R
import org.greenrobot.eventbus.EventBus

/** The intro's last page: its button ends the intro. */
class IntroPageLast : BaseFragment(R.layout.fragment_intro_page_last) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.gotItButton).setOnClickListener { EventBus.getDefault().post(HideIntroEvent()) }
    }
}
