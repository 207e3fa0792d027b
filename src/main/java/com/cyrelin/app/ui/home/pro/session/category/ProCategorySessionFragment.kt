/*
 * Lists the sessions for one category or intensity and sends a tap to either a purchase screen or
 * a session's detail screen. onViewCreated reads the type id, title and intensity flag from the
 * arguments and stores the id and flag in fields, so the error retry repeats the same query.
 * Results arrive through ProCategoryResponseHandler. On a session card tap, free-trial users get
 * InAppActivity with the user's plans, and everyone else navigates on with the title and the
 * card's tag as INTENT_EXTRA_PRO_SESSION, which ProCategorySectionFragment reads.
 */
package com.cyrelin.app.ui.home.pro.session.category

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Plan
import com.cyrelin.app.ui.common.model.BelroVex
import com.cyrelin.app.ui.inapp.InAppActivity
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.fragment_pro_sessions_category.*
import app.belroVex.ProCategoryResponseHandler
import app.belroVex.BelroVexAdapter
import app.belroVex.ProSessionExerciseViewModel
import extensions.isFreeTrialUser
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.navigate
import app.util.observe

class ProCategorySessionFragment : BaseFragment(R.layout.fragment_pro_sessions_category) {

  private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<ProSessionExerciseViewModel>() }

  lateinit var proCategorySessionAdapter: BelroVexAdapter
  private lateinit var glideRequests: RequestManager

  /**
   * These defaults are replaced in onViewCreated and then reused by the retry in onClick.
   */
  private var isFromIntensity = false
  private var typeId: Int = 0

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    glideRequests = Glide.with(this)

    // getInt returns 0 when the key is absent, so a missing id loads type 0.
    typeId = requireArguments().getInt("INTENT_EXTRA_TYPE_ID")
    requireArguments().getString("INTENT_EXTRA_NAME")
      ?.let { titleTextView.text = it }
    isFromIntensity = requireArguments().getBoolean("INTENT_EXTRA_IS_FROM_INTENSITY", false)

    proCategorySessionAdapter = BelroVexAdapter(glideRequests, this)
    categoriesRecyclerView.adapter = proCategorySessionAdapter

    requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
      .setRecyclerView(requireView().findViewById(R.id.categoriesRecyclerView))

    viewLifecycleOwner.observe(viewModel.proCategories, ProCategoryResponseHandler(this))

    // For example, coming from an intensity card sets the flag to true, so the topic is
    // "topic_intencity". Without the flag the topic is "topic_category".
    viewModel.loadProCategories(typeId, if (isFromIntensity) "topic_intencity" else "topic_category")
  }

  override fun onClick(v: View?) {
    super.onClick(v)

    when (v?.id) {
      R.id.errorButton -> {
        // This must repeat the topic choice made in onViewCreated, or a retry would query a
        // different list.
        viewModel.loadProCategories(typeId, if (isFromIntensity) "topic_intencity" else "topic_category")
      }

      R.id.sessionCardView -> {
        if (userSession.getUser().isFreeTrialUser()) {
          val intent = Intent(requireContext(), InAppActivity::class.java)
          // The extra needs an ArrayList, so the plans are copied into a new one. If getPlans
          // returns null, orEmpty sends an empty list.
          intent.putParcelableArrayListExtra(
            "INTENT_EXTRA_PLANS", ArrayList<Plan>().also { plans ->
              userSession.getPlans().orEmpty().toCollection(plans)
            }
          )
          // Started through the activity, so request code 3 comes back to the activity's
          // onActivityResult, not to this fragment.
          requireActivity().startActivityForResult(intent, 3)
        } else {
          navigate(R.id.action_proSessionCategoriesFragment_to_proSessionSectionFragment) {
            // Passes on the title this screen received, which may be null.
            putString(
              "INTENT_EXTRA_NAME",
              requireArguments().getString("INTENT_EXTRA_NAME")
            )
            // If the tag is not a BelroVex, null is stored, and the next screen's sessionCategory
            // stays null.
            putParcelable("INTENT_EXTRA_PRO_SESSION", v?.tag as? BelroVex)
          }
        }
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
