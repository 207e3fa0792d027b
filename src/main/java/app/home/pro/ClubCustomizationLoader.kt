/*
 * Writes the club customization API result into the view model's clubPrograms stream.
 */
package app.home.pro

class ClubCustomizationLoader(private val viewModel: ProViewModel) {
    suspend operator fun invoke() {
        viewModel.clubPrograms.value = viewModel.api.getClubCustomization()
    }
}
