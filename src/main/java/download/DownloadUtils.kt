package download

import android.content.Context
import com.cyrelin.app.FootyApplication
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.util.Util

/**
 * Builds what the app's ExoPlayers need (renderers, a data source reading through the download cache) and holds the
 * app's DownloadManager, which downloads into that cache; [created] runs once, when the manager is made.
 */
class DownloadUtils(context: Context) {

    private val appContext: Context = context.applicationContext

    fun buildRenderersFactory(): RenderersFactory = DefaultRenderersFactory(appContext)

    fun createMediaSourceFactory(): RenderersFactory = buildRenderersFactory()

    fun buildCacheDataSourceFactory(): CacheDataSourceFactory = CacheDataSourceFactory(
        DefaultHttpDataSourceFactory(Util.getUserAgent(appContext, "exo")),
        (appContext as FootyApplication).getDownloadCache()
    )

    private var downloadManager: DownloadManager? = null

    fun getDownloadManager(created: (DownloadManager) -> Unit): DownloadManager = synchronized(this) {
        downloadManager ?: DownloadManager((appContext as FootyApplication).getDownloadCache()).also {
            created(it)
            downloadManager = it
        }
    }

    companion object {
        private var instance: DownloadUtils? = null

        @JvmStatic
        fun getInstance(context: Context): DownloadUtils = synchronized(this) {
            instance?.takeIf { it.appContext === context.applicationContext }   // one per application
                ?: DownloadUtils(context).also { instance = it }
        }
    }
}
