package zaldanix

class ZaldaNixDetailsRetry(private val fragment: ZaldaNixDetailsFragment) : () -> Unit {
    override fun invoke() {
        fragment.updatePlaybackProgress()
    }
}
