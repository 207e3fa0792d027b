package app.di

import android.content.Context
import app.core.ReceiverScope
import com.cyrelin.app.FootyApplication
import util.ArgArray

class ContextProvider(application: FootyApplication) : (ReceiverScope, ArgArray) -> Context {
    private val context: Context

    init {
        this.context = application
    }

    override fun invoke(scope: ReceiverScope, args: ArgArray): Context {
        return context
    }
}
