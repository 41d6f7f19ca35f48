package com.android.framework.util

import com.squareup.otto.Bus as b_2
import com.squareup.otto.ThreadEnforcer as i_2

object IBus {
    class BusProxy : b_2(i_2.ANY) {
        companion object {
            @Volatile
            private var bus: BusProxy? = null

            /**
             * Double-checked locking: the volatile field lets callers skip the lock once the
             * single instance is published, and the lock stops two threads each creating one.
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
