/*
 * Koin definition that returns the application given at construction, ignoring the scope and
 * parameters, so every resolution gets that same Application instance.
 */
package app.di

import android.app.Application
import android.content.Context
import org.koin.core.scope.Scope as ReceiverScope
import com.cyrelin.app.FootyApplication
import org.koin.core.parameter.ParametersHolder as ArgArray

class ApplicationProvider(application: FootyApplication) : (ReceiverScope, ArgArray) -> Application {
    private val context: Context

    init {
        this.context = application
    }

    override fun invoke(scope: ReceiverScope, args: ArgArray): Application {
        return context as Application
    }
}
