package app.util

import android.util.Log

object DebugLog {
    private const val TAG = "Footy"

    @JvmStatic
    fun log(message: Any?) {
        if (message is Throwable) Log.d(TAG, message.message, message) else Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun log(format: String, vararg args: Any?): Unit = log(String.format(format, *args) as Any?)

    @JvmStatic
    fun debug(message: Any?): Unit = log(message)

    @JvmStatic
    fun debug(format: String, vararg args: Any?): Unit = log(format, *args)
}

fun Any?.log() = DebugLog.log(this)
