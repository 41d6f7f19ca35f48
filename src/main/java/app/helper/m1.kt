package app.helper

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import app.glide.AppRequestManager
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable

/**
 * The screens' short entry to Glide and RxBinding: `m1.l(context)` / `m1.a(activity)` give the app's Glide
 * request manager, `m1.a(editText)` the text as it changes, `m1.b(view)` the clicks of a view.
 */
object m1 {
    @JvmStatic
    fun l(context: Context): AppRequestManager = AccountValidator.with(context)

    @JvmStatic
    fun a(activity: Activity): AppRequestManager = AccountValidator.with(activity)

    @JvmStatic
    fun a(editText: EditText): Observable<CharSequence> = editText.textChanges()

    @JvmStatic
    fun b(view: View): Observable<Unit> = view.clicks()
}
