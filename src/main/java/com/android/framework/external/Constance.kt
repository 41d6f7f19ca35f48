package com.android.framework.external

/**
 * Process-wide state. connected is the network state last seen (the splash screen and the network
 * receiver set it); IHttp's cache rule reads it through getConnected().
 */
object Constance {

    @get:JvmName("isConnected")
    var connected: Boolean = true

    fun getConnected(): Boolean = connected
}
