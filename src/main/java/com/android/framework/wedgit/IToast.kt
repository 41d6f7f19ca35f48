/*
 * Thin wrappers around the Toasty library; each one builds a toast with the given text and shows
 * it at once for Toast.LENGTH_SHORT.
 */
package com.android.framework.wedgit

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.Toast

import es.dmoral.toasty.Toasty

object IToast {

    /**
     * A plain toast with no icon. The overload below shows the given Drawable as its icon.
     */
    fun showText(context: Context, content: String) = Toasty.normal(context, content, Toast.LENGTH_SHORT, null, false).show()

    fun showText(context: Context, content: String, icon: Drawable) = Toasty.normal(context, content, Toast.LENGTH_SHORT, icon, true).show()

    /**
     * This and the info, success and warning variants pass true, so Toasty shows its own icon for
     * that style.
     */
    fun errorText(context: Context, content: String) = Toasty.error(context, content, Toast.LENGTH_SHORT, true).show()

    fun infoText(context: Context, content: String) = Toasty.info(context, content, Toast.LENGTH_SHORT, true).show()

    fun successText(context: Context, content: String) = Toasty.success(context, content, Toast.LENGTH_SHORT, true).show()

    fun warningText(context: Context, content: String) = Toasty.warning(context, content, Toast.LENGTH_SHORT, true).show()

}
