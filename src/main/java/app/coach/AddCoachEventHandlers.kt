package app.coach

import android.app.DatePickerDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton

import app.network.ApiResult
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ApiRequest
import com.cyrelin.app.ui.common.model.IDPSeasonModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.resource.coach.AddCoachEventDialog
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/** Shows a check message of the add-event form. */
class AddCoachEventMessageHandler(private val dialog: AddCoachEventDialog) : (Int) -> Unit {
    override fun invoke(message: Int) {
        dialog.view?.findViewById<TextView>(R.id.errorTextView)?.apply {
            setText(message)
            visibility = View.VISIBLE
        }
    }
}

/** The answer to saving an event: the screen below reloads its schedule and the dialog closes, or the error shows. */
class AddCoachEventResponseHandler(private val dialog: AddCoachEventDialog) : (ApiResult<SuccessMessage>) -> Unit {
    override fun invoke(result: ApiResult<SuccessMessage>) {
        val view = dialog.view ?: return
        view.findViewById<AppCompatButton>(R.id.okButton)!!.isEnabled = result !is ApiResult.Loading
        val error = when (result) {
            is ApiResult.Success -> {
                dialog.parentFragmentManager.setFragmentResult("INTENT_EXTRA_TEAM_ID", dialog.requireArguments())
                dialog.dismiss()
                return
            }
            is ApiResult.ApiError -> result.apiErrorMessage
            is ApiResult.ServerError -> result.errorMessage
            is ApiResult.Idle -> dialog.getString(R.string.no_internet_message)
            else -> null
        }
        showSnackbar(dialog.context, view, error, null, true)
        view.findViewById<TextView>(R.id.errorTextView)?.apply {
            text = error
            visibility = if (error == null) View.GONE else View.VISIBLE
        }
    }
}

/** Keeps the seasons on the season field and shows the chosen (or first) one. */
class SeasonResponseHandler(private val dialog: AddCoachEventDialog) : (ApiResult<IDPSeasonModel>) -> Unit {
    override fun invoke(result: ApiResult<IDPSeasonModel>) {
        val seasons = (result as? ApiResult.Success)?.data?.data ?: return
        val viewModel = dialog.viewModel
        if (seasons.none { it.id == viewModel.seasonId }) {
            viewModel.seasonId = seasons.firstOrNull()?.id
            viewModel.seasonName = seasons.firstOrNull()?.name
        }
        dialog.view?.findViewById<TextView>(R.id.seasonTextView)?.apply {
            tag = seasons
            text = viewModel.seasonName
        }
    }
}

/** Counts the opponent name's characters ("x of 15"). */
class CharCountWatcher(private val dialog: AddCoachEventDialog) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        dialog.view?.findViewById<TextView>(R.id.oppCountTextView)?.text =
            dialog.getString(R.string.label_0_of_15_characters, s?.length ?: 0)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}

/** Writes the picked date as dd/MM/yyyy. */
class DateSetListener(private val textView: TextView) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        textView.text = String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, month + 1, year)
    }
}

/** Saves a team event: a game against an opponent, or a practice repeated weekly on a day until the end date. */
class SaveEventCoroutine(
    private val viewModel: CoachViewModel,
    private val eventType: String,
    private val date: String,
    private val endDate: String,
    private val oppName: String,
    private val repeatType: String,
    private val teamId: Int?
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.saveEvent.value = ApiResult.Loading()
        viewModel.saveEvent.value = viewModel.api.saveEvent(
            ApiRequest(
                type = eventType,
                teamId = teamId,
                seasonId = viewModel.seasonId,
                startDate = date,
                endDate = endDate.ifEmpty { date },
                repeatOn = if (eventType == "Game") null else repeatType,
                opponent = oppName.ifEmpty { null }
            )
        )
    }
}
