/*
 * Koin definition that hands back the application as the Context for every request, ignoring the
 * scope and any parameters passed.
 */
package app.di

import android.content.Context
import org.koin.core.scope.Scope as ReceiverScope
import com.cyrelin.app.FootyApplication
import org.koin.core.parameter.ParametersHolder as ArgArray

class ContextProvider(application: FootyApplication) : (ReceiverScope, ArgArray) -> Context {
    private val context: Context

    init {
        this.context = application
    }

    override fun invoke(scope: ReceiverScope, args: ArgArray): Context {
        return context
    }
}
