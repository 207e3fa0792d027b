package app.util

import android.util.Log

object DebugLog {
    private const val TAG = "Footy"

    @JvmStatic
    fun log(message: Any?) {
        if (message is Throwable) Log.d(TAG, message.message, message) else Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun debug(message: Any?) = log(message)
}

fun Any?.log() = DebugLog.log(this)
