/*
 * Fetches topics through the view model's API and publishes the result to its topics LiveData.
 */
package app.home.resource

class ClubTopicsLoader(private val viewModel: ClubViewModel) {

    suspend fun load() {
        viewModel.topics.value = viewModel.api.getTopics()
    }
}
