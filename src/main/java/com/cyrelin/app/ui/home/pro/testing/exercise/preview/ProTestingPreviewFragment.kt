/*
 * Shows a preview of one exercise section. It fills its header from the fragment arguments, asks
 * the shared ProTestingViewModel to load the section, and passes the result to
 * PreviewApiStateHandler. A PlayerManager is built in onViewCreated, driven by the lifecycle
 * callbacks and released with the view, so every later callback relies on onViewCreated having run
 * first. Taps reach onClick, which branches on INTENT_EXTRA_EXERCISE_TYPE, picks one adapter item
 * and then navigates to a workout summary, a countdown or a per-type exercise screen, or shows a
 * location dialog. Most arguments are copied forward into each destination's bundle.
 */
package com.cyrelin.app.ui.home.pro.testing.exercise.preview

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import app.util.loadImage
import app.util.navigate
import app.util.observe
import app.util.orZero
import app.util.showAlertDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import player.PlayerManager
import alvozo.DialogClickListener
import protesting.LocationPromptListener
import alvozo.PreviewApiStateHandler
import alvozo.AlvoZoAdapter
import f4.ProTestingViewModel

/**
 * The layout id is passed to BaseFragment, so the view exists by onViewCreated. The fragment
 * passes itself as the click listener, so the button taps handled in onClick come back to it.
 */
class ProTestingPreviewFragment : BaseFragment(R.layout.fragment_pro_testing_preview) {

    /**
     * Built lazily from SharedViewModelProvider on first access, and the first access in this
     * class is the loadExercise call in onViewCreated.
     */
    private val viewModel: ProTestingViewModel by lazy(SharedViewModelProvider(this))

    val actionButtonIds: ArrayList<Int> = ArrayList(listOf(R.id.beginSessionButton))

    /**
     * Assigned in onViewCreated from the saved state, and used by every lifecycle override below.
     * Any of those calls made before onViewCreated would throw an uninitialized-property error.
     */
    lateinit var playerManager: PlayerManager

    lateinit var glideRequests: RequestManager

    /**
     * Holds the loaded exercise items, and onClick reads it through items and getItem to choose
     * what to start.
     */
    lateinit var proTestingPreviewAdapter: AlvoZoAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Glide is scoped to this fragment, so its image requests follow the fragment's lifecycle.
        // The same RequestManager is shared with the adapter and with the header image load.
        glideRequests = Glide.with(this)
        // Recreated each time the view is created, because onDestroyView releases the previous
        // instance.
        playerManager = PlayerManager(requireActivity(), savedInstanceState)

        // Routes start-button taps to this fragment's onClick override.
        requireView().findViewById<AppCompatButton>(R.id.beginSessionButton)
            .setOnClickListener(this)

        // Links the progress/state layout to the list it sits over, before the adapter is
        // attached.
        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
            .setRecyclerView(requireView().findViewById(R.id.trainRecyclerView))

        // An empty string stands in when the argument is missing, so the adapter always receives a
        // non-null type.
        val exerciseType = requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE", "")
        proTestingPreviewAdapter = AlvoZoAdapter(
            glideRequests,
            playerManager,
            exerciseType,
            this,
        )
        requireView().findViewById<RecyclerView>(R.id.trainRecyclerView).adapter =
            proTestingPreviewAdapter

        // The header image is loaded only when a URL argument is present; otherwise the image view
        // keeps its layout default.
        requireArguments().getString("INTENT_EXTRA_IMAGE_URL")?.let { url ->
            glideRequests.loadImage(
                requireView().findViewById<AppCompatImageView>(R.id.modeImageView),
                url)
        }

        // Each header text is set only when its argument exists. The equipment text goes through a
        // format string rather than being set raw.
        requireArguments().getString("INTENT_EXTRA_TITLE")?.let { title ->
            requireView().findViewById<MaterialTextView>(R.id.titleTextView).text = title
        }
        requireArguments().getString("INTENT_EXTRA_DETAILS")?.let { details ->
            requireView().findViewById<MaterialTextView>(R.id.descriptionTextView).text = details
        }

        requireArguments().getString("INTENT_EXTRA_EQUIPMENT")?.let { equipment ->
            requireView().findViewById<MaterialTextView>(R.id.equipmentTextView)
                .text = getString(R.string.label_equipment, equipment)
        }
        // Only the exact value "Program" swaps the page title to the program label. A missing
        // argument defaults to "" and keeps the layout's title.
        if (requireArguments().getString("INTENT_EXTRA_TYPE", "") == "Program")
            requireView().findViewById<MaterialTextView>(R.id.pageTitleTextView)
                .setText(R.string.label_program)

        // getInt yields 0 when the section id argument is absent. The two string arguments default
        // to "" rather than null.
        viewModel.loadExercise(
            requireArguments().getInt("INTENT_EXTRA_SECTION_ID"),
            requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE", ""),
            requireArguments().getString("INTENT_EXTRA_TYPE", ""),
        )
        // The observation is tied to the view lifecycle, so results stop arriving after
        // onDestroyView. Each state is handled by a PreviewApiStateHandler that holds this
        // fragment.
        viewLifecycleOwner.observe(viewModel.exerciseResult, PreviewApiStateHandler(this))
    }

    /**
     * Each call looks the id up again from the root view. requireView throws if it is called while
     * no view exists.
     */
    fun <T : View> findViewCached(id: Int): T = requireView().findViewById(id)

    override fun onDestroyView() {
        // Releases the player before the base class tears down the view. onViewCreated then
        // creates a new player if the view is rebuilt.
        playerManager.release()

        super.onDestroyView()
    }

    override fun onPause() {
        // Each player hook runs before the matching super call, so the player changes state first.
        playerManager.pause()

        super.onPause()
    }

    override fun onStart() {
        playerManager.start()

        super.onStart()
    }

    override fun onResume() {
        playerManager.resume()

        super.onResume()
    }

    override fun onStop() {
        playerManager.stop()

        super.onStop()
    }

    /**
     * Handles the start button and list-row taps. Taps from any other id are ignored after the
     * base class sees them.
     */
    override fun onClick(view: View?) {
        super.onClick(view)

        // getString has no default here, so a missing argument compares null to "Program" and
        // gives false.
        val isProgramType =
            requireArguments().getString("INTENT_EXTRA_TYPE") == "Program"

        // A null view ends the handler after super.onClick has already run.
        view ?: return
        // Only these three ids lead to navigation.
        if (view.id == R.id.beginSessionButton ||
            view?.id == R.id.childVideoView ||
            view?.id == R.id.gpsLstItemParent
        ) {

            // When the tag is not an Int, -1 is passed to getItem. If the returned item is null,
            // item?.y == 0 is false and the check below does not stop the tap.
            val item = ((view.tag as? Int) ?: -1).let(proTestingPreviewAdapter::getItem)
            // In Program mode, a tapped item whose y equals 0 does nothing.
            if (item?.y == 0 && isProgramType) return
            // Read without a default. When it is missing or matches none of the five values, no
            // branch runs and the tap has no effect.
            val exerciseType = requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE")

            // Without a tapped position, the first exercise matching the x/y flags is used,
            // falling back to the first item of the list.
            when (exerciseType) {
                "Normal" -> {
                    // The countdown gets the whole adapter list and the tapped position. Taps
                    // without an Int tag, such as the start button, send position -1.
                    navigate(R.id.action_proTestingPreviewFragment_to_countDownFragment) {
                        putParcelableArrayList(
                            "INTENT_EXTRA_TRAINING_LIST",
                            proTestingPreviewAdapter.items
                        )
                        // This reuses the same tag-or-minus-one rule as the item lookup above, so
                        // the position and the checked item agree.
                        putInt("INTENT_EXTRA_CURRENT_POSITION", (view.tag as? Int) ?: -1)
                        putString(
                            "INTENT_EXTRA_EXERCISE_TYPE",
                            requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE")
                        )
                        putInt(
                            "INTENT_EXTRA_SECTION_ID",
                            requireArguments().getInt("INTENT_EXTRA_SECTION_ID")
                        )
                        putString(
                            "INTENT_EXTRA_TYPE",
                            requireArguments().getString("INTENT_EXTRA_TYPE", "")
                        )
                        putString(
                            "INTENT_EXTRA_TITLE",
                            requireArguments().getString("INTENT_EXTRA_TITLE", "")
                        )
                        // getInt puts 0 here when the argument is absent.
                        putInt(
                            "INTENT_EXTRA_USER_PROGRAM_ID",
                            requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID")
                        )
                    }
                }

                "Gps_Distance" -> {
                    // The lookup differs by mode. With items [(x1,y1), (x0,y0), (x0,y1)] and no
                    // Int tag, Program mode needs both x == 0 and y == 1 and picks the third item.
                    // Other modes accept either condition and pick the second. A tagged tap uses
                    // getItem, and a null result from any path falls back to item 0.
                    val newItem =
                        when {
                            view.tag !is Int && isProgramType -> {
                                proTestingPreviewAdapter.items.find { it?.x == 0 && it?.y == 1 }
                            }

                            view.tag !is Int -> {
                                proTestingPreviewAdapter.items.find { it?.x == 0 || it?.y == 1 }
                            }

                            else -> {
                                val index = (view.tag as? Int) ?: -1
                                proTestingPreviewAdapter.getItem(index)
                            }
                        }.let { item ->
                            if (item == null) proTestingPreviewAdapter.getItem(0)
                            else item
                        }

                    // For a non-null item with x of 2, Program mode goes to the workout summary.
                    // With x of 0, or outside Program mode, the location dialog is shown instead.
                    if ((newItem?.x).orZero() > 0 && isProgramType)
                        navigate(
                            R.id.action_proTestingPreviewFragment_to_workoutSummaryFragment,
                            ExerciseAltArgsBuilder(newItem, this))
                    else {
                        // newItem ?: return runs while the arguments are being built, so a null
                        // item leaves onClick before any dialog appears.
                        requireContext().showAlertDialog(
                            R.string.msg_location,
                            positiveListener = DialogClickListener(this, newItem ?: return, 0))
                    }
                }

                "Gps_Time" -> {
                    // Uses the same item choice as the Gps_Distance branch. Only the args builder
                    // and the dialog listener differ.
                    val newItem =
                        when {
                            view.tag !is Int && isProgramType -> {
                                proTestingPreviewAdapter.items.find { it?.x == 0 && it?.y == 1 }
                            }

                            view.tag !is Int -> {
                                proTestingPreviewAdapter.items.find { it?.x == 0 || it?.y == 1 }
                            }

                            else -> {
                                val index = (view.tag as? Int) ?: -1
                                proTestingPreviewAdapter.getItem(index)
                            }
                        }.let { item ->
                            if (item == null) proTestingPreviewAdapter.getItem(0)
                            else item
                        }

                    // The summary route takes the same x > 0 and Program test as Gps_Distance, but
                    // its arguments come from ExerciseFullArgsBuilder.
                    if ((newItem?.x).orZero() > 0 && isProgramType)
                        navigate(
                            R.id.action_proTestingPreviewFragment_to_workoutSummaryFragment,
                            ExerciseFullArgsBuilder(newItem, this))
                    else {
                        // Unlike Gps_Distance, newItem goes to LocationPromptListener even when it
                        // is null, so the dialog is still shown.
                        requireContext().showAlertDialog(
                            R.string.msg_location,
                            positiveListener = LocationPromptListener(newItem, this))
                    }
                }

                "Live" -> {
                    // Uses the same item choice as the GPS branches. The fallback path, though,
                    // navigates straight to the live screen with no location dialog.
                    val newItem =
                        when {
                            view.tag !is Int && isProgramType -> {
                                proTestingPreviewAdapter.items.find { it?.x == 0 && it?.y == 1 }
                            }

                            view.tag !is Int -> {
                                proTestingPreviewAdapter.items.find { it?.x == 0 || it?.y == 1 }
                            }

                            else -> {
                                val index = (view.tag as? Int) ?: -1
                                proTestingPreviewAdapter.getItem(index)
                            }
                        }.let { item ->
                            if (item == null) proTestingPreviewAdapter.getItem(0)
                            else item
                        }

                    if ((newItem?.x).orZero() > 0 && isProgramType) {
                        navigate(
                            R.id.action_proTestingPreviewFragment_to_workoutSummaryFragment,
                            ExerciseFallbackArgsBuilder(newItem, this))
                    } else {
                        // The live screen gets the title, primary skills, section, exercise type,
                        // type and user program id from this fragment's arguments. The chosen item
                        // is not passed.
                        navigate(R.id.action_proTestingPreviewFragment_to_liveExerciseFragment) {
                            putString(
                                "INTENT_EXTRA_TITLE",
                                requireArguments().getString("INTENT_EXTRA_TITLE")
                            )
                            putString(
                                "INTENT_EXTRA_PRIMARY_SKILLS",
                                requireArguments().getString("INTENT_EXTRA_PRIMARY_SKILLS")
                            )
                            putInt(
                                "INTENT_EXTRA_SECTION_ID",
                                requireArguments().getInt("INTENT_EXTRA_SECTION_ID")
                            )
                            putString(
                                "INTENT_EXTRA_EXERCISE_TYPE",
                                requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE")
                            )
                            putString(
                                "INTENT_EXTRA_TYPE",
                                requireArguments().getString("INTENT_EXTRA_TYPE")
                            )
                            putInt(
                                "INTENT_EXTRA_USER_PROGRAM_ID",
                                requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID")
                            )
                        }
                    }
                }

                "Testing" -> {
                    // Same selection and summary test as the Live branch. The summary arguments
                    // come from ExerciseCopyArgsBuilder.
                    val newItem =
                        when {
                            view.tag !is Int && isProgramType -> {
                                proTestingPreviewAdapter.items.find { it?.x == 0 && it?.y == 1 }
                            }

                            view.tag !is Int -> {
                                proTestingPreviewAdapter.items.find { it?.x == 0 || it?.y == 1 }
                            }

                            else -> {
                                val index = (view.tag as? Int) ?: -1
                                proTestingPreviewAdapter.getItem(index)
                            }
                        }.let { item ->
                            if (item == null) proTestingPreviewAdapter.getItem(0)
                            else item
                        }

                    if ((newItem?.x).orZero() > 0 && isProgramType) {
                        navigate(
                            R.id.action_proTestingPreviewFragment_to_workoutSummaryFragment,
                            ExerciseCopyArgsBuilder(newItem, this))
                    } else {
                        // Passes the same argument set as the live branch, but goes to the testing
                        // exercise screen.
                        navigate(R.id.action_proTestingPreviewFragment_to_testingExerciseFragment) {
                            putString(
                                "INTENT_EXTRA_TITLE",
                                requireArguments().getString("INTENT_EXTRA_TITLE")
                            )
                            putString(
                                "INTENT_EXTRA_PRIMARY_SKILLS",
                                requireArguments().getString("INTENT_EXTRA_PRIMARY_SKILLS")
                            )
                            putInt(
                                "INTENT_EXTRA_SECTION_ID",
                                requireArguments().getInt("INTENT_EXTRA_SECTION_ID")
                            )
                            putString(
                                "INTENT_EXTRA_EXERCISE_TYPE",
                                requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE")
                            )
                            putString(
                                "INTENT_EXTRA_TYPE",
                                requireArguments().getString("INTENT_EXTRA_TYPE")
                            )
                            putInt(
                                "INTENT_EXTRA_USER_PROGRAM_ID",
                                requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID")
                            )
                        }
                    }
                }

                "Manual" -> {
                    // Uses the same item choice. Here the item only feeds the x > 0 test, because
                    // both destinations are filled straight from the arguments.
                    val newItem =
                        when {
                            view.tag !is Int && isProgramType -> {
                                proTestingPreviewAdapter.items.find { it?.x == 0 && it?.y == 1 }
                            }

                            view.tag !is Int -> {
                                proTestingPreviewAdapter.items.find { it?.x == 0 || it?.y == 1 }
                            }

                            else -> {
                                val index = (view.tag as? Int) ?: -1
                                proTestingPreviewAdapter.getItem(index)
                            }
                        }.let { item ->
                            if (item == null) proTestingPreviewAdapter.getItem(0)
                            else item
                        }

                    if ((newItem?.x).orZero() > 0 && isProgramType) {
                        // In Program mode with an x above 0, the summary bundle is built here
                        // rather than by a builder class. It includes the weight list copied from
                        // the arguments, which no other branch forwards.
                        navigate(R.id.action_proTestingPreviewFragment_to_workoutSummaryFragment) {
                            putString(
                                "INTENT_EXTRA_EXERCISE_TYPE",
                                requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE")
                            )
                            putParcelableArrayList(
                                "INTENT_EXTRA_WEIGHT",
                                requireArguments().getParcelableArrayList<Parcelable>(
                                    "INTENT_EXTRA_WEIGHT",
                                ),
                            )
                            putString(
                                "INTENT_EXTRA_TITLE",
                                requireArguments().getString("INTENT_EXTRA_TITLE")
                            )
                            putInt(
                                "INTENT_EXTRA_SECTION_ID",
                                requireArguments().getInt("INTENT_EXTRA_SECTION_ID")
                            )
                            putString(
                                "INTENT_EXTRA_TYPE",
                                requireArguments().getString("INTENT_EXTRA_TYPE")
                            )
                            putInt(
                                "INTENT_EXTRA_USER_PROGRAM_ID",
                                requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID")
                            )
                        }
                    } else {
                        // Outside Program mode, or when x is 0, the manual screen gets the title,
                        // section, exercise type, type and user program id, but no primary skills.
                        navigate(R.id.action_proTestingPreviewFragment_to_manualExerciseFragment) {
                            putString(
                                "INTENT_EXTRA_TITLE",
                                requireArguments().getString("INTENT_EXTRA_TITLE")
                            )
                            putInt(
                                "INTENT_EXTRA_SECTION_ID",
                                requireArguments().getInt("INTENT_EXTRA_SECTION_ID")
                            )
                            putString(
                                "INTENT_EXTRA_EXERCISE_TYPE",
                                requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE")
                            )
                            putString(
                                "INTENT_EXTRA_TYPE",
                                requireArguments().getString("INTENT_EXTRA_TYPE")
                            )
                            putInt(
                                "INTENT_EXTRA_USER_PROGRAM_ID",
                                requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID")
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Holds 0 as a shared position constant for this screen.
         */
        const val DEFAULT_POSITION = 0
    }
}
