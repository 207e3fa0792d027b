/*
 * Shows the details of one session and its sections. The title and a parcelled BelroVex come from
 * the arguments. The title is passed to SectionAdapter, and the BelroVex id drives
 * viewModel.loadProCategorySections, whose results arrive through SectionResponseObserver. The
 * error button repeats the same load. bindCategory fills the header views from a BelroVex. It
 * reads the fragment's view and its glideRequests, so it works only after onViewCreated has run.
 */
package com.cyrelin.app.ui.home.pro.session.category

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.BelroVex
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.fragment_pro_session_section.*
import app.belroVex.ProSessionExerciseViewModel
import app.belroVex.SectionAdapter
import app.belroVex.SectionResponseObserver
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.loadImage
import app.util.observe

class ProCategorySectionFragment : BaseFragment(R.layout.fragment_pro_session_section) {

  private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<ProSessionExerciseViewModel>() }

  private lateinit var proCategorySectionAdapter: SectionAdapter
  private lateinit var glideRequests: RequestManager

  /**
   * Null when the caller put no INTENT_EXTRA_PRO_SESSION, or put a null one. Both loads then
   * receive a null id.
   */
  private var sessionCategory: BelroVex? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    glideRequests = Glide.with(this)

    // When the argument is missing, the title keeps the text set in the layout.
    requireArguments().getString("INTENT_EXTRA_NAME")
      ?.let { titleTextView.text = it }

    sessionCategory = requireArguments().getParcelable("INTENT_EXTRA_PRO_SESSION")

    // The adapter gets the title as it stands at this point, so this line has to run after the
    // argument is applied above. If it ran first, the adapter would get the layout's default text
    // instead.
    proCategorySectionAdapter = SectionAdapter(glideRequests, titleTextView.text.toString())
    sessionRecyclerView.adapter = proCategorySectionAdapter

    // Tells the progress layout which list to swap with its loading and error states.
    requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
      .setRecyclerView(requireView().findViewById(R.id.sessionRecyclerView))

    // Observing before the first load means the response from that call is delivered to
    // SectionResponseObserver.
    viewLifecycleOwner.observe(viewModel.proCategorySections, SectionResponseObserver(this))

    viewModel.loadProCategorySections(sessionCategory?.id)
  }

  override fun onClick(v: View?) {
    super.onClick(v)

    when (v?.id) {
      R.id.errorButton -> {
        // Retries with the same id taken in onViewCreated, which may be null.
        viewModel.loadProCategorySections(sessionCategory?.id)
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    /**
     * Takes the fragment explicitly so outside callers can drive it, and it can read the private
     * glideRequests. If it is called before onViewCreated, the uninitialized glideRequests throws;
     * after onDestroyView, requireView throws.
     */
    fun bindCategory(fragment: ProCategorySectionFragment, category: BelroVex) {

      fragment.glideRequests.loadImage(
        fragment.requireView().findViewById<AppCompatImageView>(R.id.modeImageView),
        category.sessionImageUrl,
        0,
        12
      )
      fragment.requireView().findViewById<MaterialTextView>(R.id.sessionTitleTextView).text = category.sessionName
      fragment.requireView().findViewById<MaterialTextView>(R.id.categoriesTextView).text = category.category
      fragment.requireView().findViewById<MaterialTextView>(R.id.descriptionTextView).text = category.description
      // Each label string formats the raw BelroVex value, so the text depends on the placeholder
      // in each string resource.
      fragment.requireView().findViewById<MaterialTextView>(R.id.minTextView).text = fragment.getString(R.string.label_min, category.length)
      fragment.requireView().findViewById<MaterialTextView>(R.id.intensityTextView).text = fragment.getString(R.string.label_intensity_text, category.intensity)
      fragment.requireView().findViewById<MaterialTextView>(R.id.equipmentTextView).text = fragment.getString(R.string.label_equipment, category.equipment)
    }
  }
}
