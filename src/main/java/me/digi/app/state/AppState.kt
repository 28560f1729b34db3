package me.digi.app.state

import android.content.Context

class AppState(context: Context) {

    private val sharedPrefs = SharedPrefs.get(context)
    private val PREFIX = "me.digi.app3.state.State."
    private val ADJUSTMENT_FOR_SERVER_TIME = PREFIX + "ADJUSTMENT_FOR_SERVER_TIME"
    /**
     * Milliseconds. The device may run up to 30 s ahead of the server before its clock is
     * overridden.
     */
    private val SERVER_TIME_LAG_THRESHOLD = 30000


    // Only ever update this time if server appears to be ahead of the clock a little.
    // However, if it's a long way behind, it can be assumed that the phone's time is wrong, and use the server's time
    fun synchroniseTimeWithServer(currentServerTime: Long) {

        // Positive lag means the device is ahead of the server.
        val lag = System.currentTimeMillis() - currentServerTime
        // Device 100000, server 40000: lag 60000 > 30000, so the adjustment is -60000. Server at
        // 110000: lag -10000, so the adjustment is +10000. Device ahead by 10000: the adjustment
        // is 0.
        val adjustment =
            if (lag > SERVER_TIME_LAG_THRESHOLD)
                -lag // if we're $SERVER_TIME_LAG_THRESHOLD ms ahead, then assume server is right and we're wrong!
            else if (lag < 0)
                -lag // adjust time if server is ahead
            else
                0L // otherwise leave it

        // apply() updates the in-memory value at once and writes to disk in the background.
        sharedPrefs.edit().putLong(ADJUSTMENT_FOR_SERVER_TIME, adjustment).apply()
    }

    /**
     * Adds the last stored adjustment, which is 0 until synchroniseTimeWithServer has run.
     */
    fun currentServerTime(): Long = run { System.currentTimeMillis() + sharedPrefs.getLong(ADJUSTMENT_FOR_SERVER_TIME, 0L)}



}
