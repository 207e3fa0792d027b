package app.logging

import org.koin.core.logger.Logger
import org.koin.core.logger.Level

/** [Logger] that accepts messages at or above its level but writes them nowhere. */
class MessageLogger(level: Level) : Logger(level) {

    override fun log(level: Level, msg: String) {
        if (this.level <= level) {
            this.level.ordinal
        }
    }
}
