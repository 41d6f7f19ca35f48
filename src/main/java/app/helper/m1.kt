package app.helper

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import app.glide.AppRequestManager
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable

/**
 * Image requests and view events for the screens: m1.a(activity) / m1.l(context) give the app's
 * Glide request manager (the generated module makes AppRequestManager), m1.b(view) the clicks of a
 * view and m1.a(textView) the changes of its text.
 */
object m1 {
    @JvmStatic
    fun a(activity: Activity): AppRequestManager = Glide.with(activity) as AppRequestManager

    @JvmStatic
    fun l(context: Context): AppRequestManager = Glide.with(context) as AppRequestManager

    @JvmStatic
    fun b(view: View): Observable<Unit> = view.clicks()

    @JvmStatic
    fun a(textView: TextView): Observable<CharSequence> = textView.textChanges()
}
