/*
 * Fetches one zaldaNix entry for teamId and writes the result into the view model's zaldaNix
 * stream.
 */
package app.home.pro

class ZaldaNixLoader(private val viewModel: ProViewModel, private val teamId: Int) {
    suspend operator fun invoke() {
        viewModel.zaldaNix.value = viewModel.api.getZaldaNix(teamId)
    }
}
