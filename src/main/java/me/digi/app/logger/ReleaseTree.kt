/*
 * A Timber tree for release builds that drops VERBOSE, DEBUG and INFO and writes every other
 * priority to Android's Log, sending ASSERT through Log.wtf.
 */
package me.digi.app.logger

import android.util.Log
import timber.log.Timber

class ReleaseTree : Timber.Tree() {

     override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority != Log.VERBOSE && priority != Log.DEBUG && priority != Log.INFO
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (isLoggable(tag, priority)) {
            // Messages under 4000 characters go out in one call; longer ones are split.
            if (message.length < MAX_LOG_LENGTH) {
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, message)
                } else {
                    Log.println(priority, tag, message)
                }
                return
            }

            // split by line, then ensure each line can fit into Log's maximum length
            var i = 0
            val length = message.length
            while (i < length) {
                var newline = message.indexOf('\n', i)
                newline = if (newline != -1) newline else length
                // Each line is cut into chunks of at most MAX_LOG_LENGTH, so a 9000-character line
                // with no newline logs parts of 4000, 4000 and 1000. An empty line still logs one
                // empty part.
                do {
                    val end = Math.min(newline, i + MAX_LOG_LENGTH)
                    val part = message.substring(i, end)
                    if (priority == Log.ASSERT) {
                        Log.wtf(tag, part)
                    } else {
                        Log.println(priority, tag, part)
                    }
                    i = end
                } while (i < newline)
                // Skips the newline character itself so that it is never logged.
                i++
            }
        }
    }

    companion object {

        private const val MAX_LOG_LENGTH = 4000
    }
}
