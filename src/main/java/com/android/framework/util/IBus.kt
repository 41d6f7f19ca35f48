/*
 * Sends events through one lazily created Otto bus that accepts calls from any thread. Post,
 * register and unregister all reach that same instance.
 */
package com.android.framework.util

import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer

object IBus {
    class BusProxy : Bus(ThreadEnforcer.ANY) {
        companion object {
            @Volatile
            private var bus: BusProxy? = null

            /**
             * The volatile field and a second null check under the class lock let only one thread
             * create the bus when several call this at once.
             */
            fun get(): BusProxy? {
                if (bus == null)
                    synchronized(BusProxy::class.java) {
                        if (bus == null) {
                            bus = BusProxy()
                        }
                    }
                return bus
            }
        }
    }
    fun post(data: Any) {
        BusProxy.get()?.post(data)
    }

    fun register(any: Any) {
        BusProxy.get()?.register(any)
    }

    fun unregister(any: Any) {
        BusProxy.get()?.unregister(any)
    }
}
