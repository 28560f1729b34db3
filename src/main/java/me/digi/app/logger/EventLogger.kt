/*
 * Holds the server version in process-wide companion state, which stays null until setServer is
 * called and is then returned by getServerVersion.
 */
package me.digi.app.logger

class EventLogger {


    companion object {
        private var versionserver: String? = null
        fun setServer(versionserver: String?) {
            this.versionserver = versionserver
        }

        fun getServerVersion(): String? {
            return versionserver
        }
    }
}
