package app.chat.ui

import android.content.Context

/**
 * Invoking it calls ShopUtils.dialNumberFrom with the stored context and path.
 */
internal class InitSdcardAction(
    private val context: Context,
    private val path: String
) : () -> Unit {
    override fun invoke() {
        ShopUtils.dialNumberFrom(context, path)
    }
}
