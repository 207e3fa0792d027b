package com.cyrelin.app

import app.network.SingleToArrayAdapter
import app.preferences.PreferenceStore
import com.cyrelin.app.data.remote.ApiManager
import com.squareup.moshi.Moshi
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The app's Koin module: the singletons the code injects and one definition per ViewModel. */
val appModule = module {
    single { buildMoshi() }
    single { PreferenceStore(androidContext(), get()) }
}

/** The app's Moshi: lists annotated @SingleToArray also accept a single object, @ApiManager.StringToInt reads "3" as 3. */
fun buildMoshi(): Moshi = Moshi.Builder().add(SingleToArrayAdapter.FACTORY).add(ApiManager.StringToIntAdapter).build()
