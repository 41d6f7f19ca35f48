/*
 * A dialog click listener that runs the stored action whatever the dialog or the button index.
 */
package app.chat.ui

import android.content.DialogInterface

internal class FunctionDialogClickListener(private val action: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = action()
}
