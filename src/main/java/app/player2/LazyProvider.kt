package app.player2

import com.cyrelin.app.widget.VideoPlayerRecyclerView
import app.home.pro.ProViewModel
import download.DownloadUtils

internal class LazyProvider
/**
 * @param kind 0 returns the DownloadUtils instance for the context of the wrapped
 * VideoPlayerRecyclerView; any other value returns a Wrapper around the wrapped ProViewModel.
 * @param wrapped the VideoPlayerRecyclerView or ProViewModel used by the selected kind.
 */
    (private val kind: Int, private val wrapped: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val player: DownloadUtils =
                    DownloadUtils.getInstance(
                        (wrapped as VideoPlayerRecyclerView).getContext()
                    )
                player
            }

            else -> {
                ProViewModel.Wrapper(
                    wrapped as ProViewModel
                )
            }
        }
    }
}
