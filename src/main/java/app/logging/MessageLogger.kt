package app.logging

import logger.BaseLogger
import logger.LogLevel

/** [BaseLogger] that accepts messages at or above its level but writes them nowhere. */
class MessageLogger(level: LogLevel) : BaseLogger(level) {

    override fun log(level: LogLevel, msg: String) {
        if (this.level <= level) {
            this.level.ordinal
        }
    }
}
