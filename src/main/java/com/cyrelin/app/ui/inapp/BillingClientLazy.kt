package com.cyrelin.app.ui.inapp

import android.content.ComponentCallbacks
import com.cyrelin.app.billing.BillingClientUtils
import di.getKoin
import kotlin.jvm.internal.Lambda

class BillingClientLazy( val owner: ComponentCallbacks) : Lambda<BillingClientUtils>(0), () -> BillingClientUtils {
    override fun invoke(): BillingClientUtils {
       var scope = owner.getKoin().scope
        return   scope.get(null ,BillingClientUtils::class, null)
    }
}
