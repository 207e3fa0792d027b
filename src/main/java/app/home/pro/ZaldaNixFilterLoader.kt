/*
 * Writes the zaldaNix filter API result into the view model's zaldaNixFilters stream.
 */
package app.home.pro

class ZaldaNixFilterLoader(private val viewModel: ProViewModel) {
    suspend operator fun invoke() {
        viewModel.zaldaNixFilters.value = viewModel.api.getZaldaNixFilter()
    }
}
