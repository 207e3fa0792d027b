package com.cyrelin.app

import app.preferences.PreferenceStore
import com.squareup.moshi.Moshi
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The app's Koin module: the singletons the code injects and one definition per ViewModel. */
val appModule = module {
    single { Moshi.Builder().build() }
    single { PreferenceStore(androidContext(), get()) }
}
