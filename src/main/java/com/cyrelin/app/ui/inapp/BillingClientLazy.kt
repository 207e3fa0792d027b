/*
 * Implements a no-argument function that fetches BillingClientUtils from the owner's Koin
 * container each time it is invoked, so it can back a lazy property.
 */
package com.cyrelin.app.ui.inapp

import android.content.ComponentCallbacks
import com.cyrelin.app.billing.BillingClientUtils
import org.koin.android.ext.android.getKoin
import kotlin.jvm.internal.Lambda

class BillingClientLazy( val owner: ComponentCallbacks) : Lambda<BillingClientUtils>(0), () -> BillingClientUtils {
    override fun invoke(): BillingClientUtils {
       var scope = owner.getKoin()
        return   scope.get(BillingClientUtils::class, null, null)
    }
}
