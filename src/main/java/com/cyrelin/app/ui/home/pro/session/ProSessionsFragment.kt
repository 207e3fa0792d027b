/*
 * Shows the pro sessions home screen and starts its data load. It gives the progress layout a
 * swipe container and a refresh action, makes the three intensity cards call back into onClick,
 * and attaches the category and trainer adapters, which share one Glide RequestManager.
 * viewModel.proSessions is observed through ApiResponseHandler before loadProSessions is called,
 * so the first response reaches the handler. Tapping a card navigates with arguments stored under
 * the keys ProCategorySessionFragment reads, including the intensity flag that selects its topic
 * string.
 */
package com.cyrelin.app.ui.home.pro.session

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.fragment_pro_sessions.*
import app.home.pro.ProViewModel
import app.training.sessions.ApiResponseHandler
import app.training.sessions.ProCategoryAdapter
import app.training.sessions.ProSessionsRefreshAction
import app.training.sessions.TrainerAdapter
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.navigate
import app.util.observe

class ProSessionsFragment : BaseFragment(R.layout.fragment_pro_sessions) {

  /**
   * Resolved on first access in onViewCreated, and it is only touched from lifecycle and click
   * callbacks, so the lazy needs no locking.
   */
  val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<ProViewModel>() }

  lateinit var proTrainerAdapter: TrainerAdapter
  lateinit var proCategoryAdapter: ProCategoryAdapter
  lateinit var glideRequests: RequestManager

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Bound to this fragment's lifecycle; both adapters reuse this one instance for their image
    // requests.
    glideRequests = Glide.with(this)

    requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
      .setSwipeRefreshLayout(requireView().findViewById(R.id.swipeRefreshLayout))
    requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
      .setOnSwipeRefreshLayout(ProSessionsRefreshAction(this))

    // The fragment is the listener for all three cards; onClick tells them apart by view id.
    lowCardView.setOnClickListener(this)
    moderateCardView.setOnClickListener(this)
    highCardView.setOnClickListener(this)

    // Registered before the load below and scoped to the view lifecycle, so the observer goes away
    // when the view is destroyed.
    viewLifecycleOwner.observe(viewModel.proSessions, ApiResponseHandler(this))

    proCategoryAdapter = ProCategoryAdapter(glideRequests)
    categoriesRecyclerView.adapter = proCategoryAdapter

    proTrainerAdapter = TrainerAdapter(glideRequests, true)
    trainersRecyclerView.adapter = proTrainerAdapter

    viewModel.loadProSessions(false)
  }

  override fun onClick(v: View?) {
    super.onClick(v)
    val id = v?.id

    when {
      // The null check is required because v.tag is read inside; when v is null the id is null as
      // well and nothing happens.
      v != null && (id == R.id.lowCardView || id == R.id.moderateCardView || id == R.id.highCardView) -> {
        navigate(R.id.action_proSessionsFragment_to_proSessionCategoriesFragment) {
          // The card's tag holds the intensity type id and its display name
          (v.tag as? Pair<*, *>)?.let {
            // Only the Pair check is safe here: a first element that is not an Int, or a second
            // that is not a String, throws ClassCastException. If the tag is not a Pair, no type
            // id is put, and getInt on the next screen then returns 0.
            it.first?.let { typeId -> putInt("INTENT_EXTRA_TYPE_ID", typeId as Int) }
            it.second?.let { name -> putString("INTENT_EXTRA_NAME", name as String) }
          }
          // The flag makes ProCategorySessionFragment query "topic_intencity" rather than
          // "topic_category".
          putBoolean("INTENT_EXTRA_IS_FROM_INTENSITY", true)
        }
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
