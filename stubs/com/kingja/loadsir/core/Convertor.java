// Stand-in for LoadSir (com.kingja.loadsir:loadsir 1.3.8, not served): maps a value to the state
// page to show for it.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

public interface Convertor<T> {
    Class<? extends Callback> map(T t);
}
