package download

import android.content.Context
import com.cyrelin.app.FootyApplication
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.util.Util

/** Builds what the app's ExoPlayers need: renderers and a data source reading through the download cache. */
class DownloadUtils(context: Context) {

    private val appContext: Context = context.applicationContext

    fun buildRenderersFactory(): RenderersFactory = DefaultRenderersFactory(appContext)

    fun createMediaSourceFactory(): RenderersFactory = buildRenderersFactory()

    fun buildCacheDataSourceFactory(): CacheDataSourceFactory = CacheDataSourceFactory(
        DefaultHttpDataSourceFactory(Util.getUserAgent(appContext, "exo")),
        (appContext as FootyApplication).getDownloadCache()
    )

    companion object {
        @Volatile
        private var instance: DownloadUtils? = null

        @JvmStatic
        fun getInstance(context: Context): DownloadUtils =
            instance ?: synchronized(this) { instance ?: DownloadUtils(context).also { instance = it } }
    }
}
