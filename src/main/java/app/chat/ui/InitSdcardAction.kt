package app.chat.ui

import android.content.Context

/**
 * Invoking it calls ShopUtils.dialNumber with the stored context and path.
 */
internal class InitSdcardAction(
    private val context: Context,
    private val path: String
) : () -> Unit {
    override fun invoke() {
        ShopUtils.dialNumber(context, path)
    }
}
