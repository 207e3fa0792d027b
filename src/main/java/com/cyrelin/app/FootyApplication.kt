package com.cyrelin.app

import android.app.Application
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class FootyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@FootyApplication)
            modules(appModule)
        }
    }

    // video caches (ExoPlayer stand-in)
    private val videoCacheDir: Cache by lazy { SimpleCache(File(cacheDir, "video")) }
    private val downloadCacheDir: Cache by lazy { SimpleCache(File(getExternalFilesDir(null) ?: filesDir, "downloads")) }

    fun getVideoCache(): Cache = videoCacheDir

    fun getDownloadCache(): Cache = downloadCacheDir
}
