package app.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

/** Koin's ViewModel lookup for a plain [ViewModelStoreOwner] (Koin 3.1 has it only on Fragment and ComponentActivity). */
@OptIn(KoinInternalApi::class)
inline fun <reified T : ViewModel> ViewModelStoreOwner.getViewModel(): T {
    val factory = getViewModelFactory<T>(
        { ViewModelOwner.from(this) }, null, null, null, GlobalContext.get().scopeRegistry.rootScope
    )
    return ViewModelProvider(this, factory).get(T::class.java)
}
