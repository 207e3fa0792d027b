/*
 * A no-argument function that looks up PreferenceStore in the owner's Koin container each time it
 * is invoked, so it can back a lazy property.
 */
package com.cyrelin.app.ui.inapp

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import kotlin.jvm.internal.Lambda
import app.preferences.PreferenceStore

class  DependencyLazy( val owner: ComponentCallbacks) : Lambda<PreferenceStore>(0), () -> PreferenceStore {
    override fun invoke(): PreferenceStore {
       return owner.getKoin().get(PreferenceStore::class, null, null)
    }
}
