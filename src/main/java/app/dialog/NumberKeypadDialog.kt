/*
 * Shows a bottom keypad whose ten digit keys get a shuffled order each time the dialog is created.
 * Each key press is reported to listener as the digit string, or as "del". onCreate shuffles
 * digits and finds the key views. onStart writes the labels and subscribes click streams bound to
 * the activity lifecycle. onStop clears those subscriptions, so every start binds them again.
 */
package app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.base.BaseDialog
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Random

class NumberKeypadDialog(private val context: BaseActivity, private val listener:(String)->Unit) : BaseDialog(context) {

    /**
     * Holds the shuffled digits; position i labels tvs[i], so both arrays must keep ten entries in
     * matching order.
     */
    private val digits = intArrayOf(1,2,3,4,5,6,7,8,9,0)
    private lateinit var  tvs:Array<TextView>
    /**
     * Collects every click subscription so onStop can release them together.
     */
    private val disposables = CompositeDisposable()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_number_keypad)
        setWindow(Gravity.BOTTOM,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true)
        // Keeps the screen behind the keypad undimmed.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
//        打乱顺序
        for (i in digits.indices){
            val j = Random().nextInt(i+1)
            val temp = digits[i]
            digits[i] = digits[j]
            digits[j] = temp
        }
        tvs = arrayOf(findViewById(R.id.tv_1),findViewById(R.id.tv_2),findViewById(R.id.tv_3),findViewById(R.id.tv_4),findViewById(R.id.tv_5),
                findViewById(R.id.tv_6),findViewById(R.id.tv_7),findViewById(R.id.tv_8),findViewById(R.id.tv_9),findViewById(R.id.tv_0))
    }

    override fun onStart() {
        super.onStart()
        for (i in digits.indices){
            val tx = tvs[i]
            // num is captured for each key, so its observer sends this key's label rather than one
            // from a later loop pass.
            val num = digits[i].toString()
            tx.text = num
            tx.clicks().compose(context.bindToLifecycle()).subscribe( object :Observer<Any> {
                override fun onComplete() {

                }
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: Any) {
                    listener(num)
                }

                // An error in a click stream closes the keypad.
                override fun onError(e: Throwable) {
                    dismiss()
                }
            })
        }
    findViewById<TextView>(R.id.tv_del).clicks().compose(context.bindToLifecycle()).subscribe(object :Observer<Any> {
            override fun onComplete() {

            }
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(t: Any) {
                listener("del")
            }

            override fun onError(e: Throwable) {
                dismiss()
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // clear disposes the subscriptions but leaves the composite usable, so the next onStart
        // can add new ones.
        disposables.clear()
    }
}
