package com.android.framework.external

import android.view.View

/**
 * One view and what a throttled click on it runs; IAppCompatActivity.clicks(vararg IBind) binds each.
 */
class IBind(val view: View, val onGranted: () -> Unit)
