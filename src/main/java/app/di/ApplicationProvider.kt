package app.di

import android.app.Application
import android.content.Context
import app.core.ReceiverScope
import com.cyrelin.app.FootyApplication
import util.ArgArray

class ApplicationProvider(application: FootyApplication) : (ReceiverScope, ArgArray) -> Application {
    private val context: Context

    init {
        this.context = application
    }

    override fun invoke(scope: ReceiverScope, args: ArgArray): Application {
        return context as Application
    }
}
