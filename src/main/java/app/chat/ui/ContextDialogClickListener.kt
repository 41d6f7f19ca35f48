/*
 * A dialog button listener that, for any button pressed, calls ShopUtils.openPermissionSettings
 * with the stored context and request code.
 */
package app.chat.ui

import android.content.Context
import android.content.DialogInterface

internal class ContextDialogClickListener(
    private val context: Context,
    private val requestCode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ShopUtils.openPermissionSettings(context, requestCode)
    }
}
