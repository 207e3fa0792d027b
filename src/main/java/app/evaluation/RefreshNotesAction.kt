/*
 * Asks the fragment's view model to fetch the notes again, passing true.
 */
package app.evaluation

class RefreshNotesAction(
              val playerNotesFragment: PlayerNotesFragment
) : () -> Unit {

  override fun invoke() {
    playerNotesFragment.run {
      viewModel.fetchNotes(true)
    }
  }
}
