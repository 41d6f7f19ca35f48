/*
 * Collects a six-digit pay password with a custom keypad dialog and returns it to the caller in
 * the "password" result extra. In password mode one entry is returned at once. In set mode the
 * digits are entered twice, and only a matching pair goes to the presenter with the intent's SMS
 * code and phone; the result is returned from the update callback. mPasswordList is shared by the
 * keypad callback, the adapter that draws six dots, and getPass, while mWhich tracks the step and
 * changes only in showStatus. initView must create the adapter and keypad before calling
 * showStatus, which uses both.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.NumberKeypadDialog
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.wallet.contract.IPayPasswordContract
import com.android.liqiang.ebuy.activity.mine.wallet.model.PayPasswordModel
import com.android.liqiang.ebuy.activity.mine.wallet.presenter.PayPasswordPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import java.util.LinkedList

class PayPasswordActivity : BasePresenterActivity<PayPasswordPresenter, PayPasswordModel>(),
    IPayPasswordContract.View {

    companion object {

        /**
         * Extra keys written by the two open helpers and read back in initView and the step-2
         * submit.
         */
        val INTENT_SMSCODE = "INTENT_SMSCODE"
        val INTENT_PHONE = "INTENT_PHONE"
        val INTENT_MODE = "INTENT_MODE"
        val MODE_PASSWORD = 0
        val MODE_SET = 1
        /**
         * Step values stored in mWhich: a single entry, the first set-mode entry, or the
         * confirming entry.
         */
        val WHICH_PASSWORD = 0
        val WHICH_STEP1 = 1
        val WHICH_STEP2 = 2

        /**
         * The typed password comes back to the caller's onActivityResult under requestCode.
         */
        fun openForPassword(context: Activity, requestCode: Int) {
            Intent(context, PayPasswordActivity::class.java).apply {
                putExtra(INTENT_MODE, MODE_PASSWORD)
                context.startActivityForResult(this, requestCode)
            }
        }

        /**
         * smsCode and phone are only read again when the confirmed password is submitted.
         */
        fun openForSet(context: Activity, smsCode: String, phone: String, requestCode: Int) {
            Intent(context, PayPasswordActivity::class.java).apply {
                putExtra(INTENT_MODE, MODE_SET)
                putExtra(INTENT_SMSCODE, smsCode)
                putExtra(INTENT_PHONE, phone)
                context.startActivityForResult(this, requestCode)
            }
        }
    }

    private var mMode = MODE_PASSWORD
    private var mWhich = WHICH_PASSWORD

    private lateinit var keyboardDialog: NumberKeypadDialog

    /**
     * Typed digits in order, capped at six by the keypad callback; the adapter holds this same
     * list instance, so edits appear after notifyDataSetChanged.
     */
    private var mPasswordList:LinkedList<String> = LinkedList()
    /**
     * Snapshot of the first set-mode entry, compared against the confirming entry in step 2.
     */
    private var mFirstList:LinkedList<String> = LinkedList()
    private lateinit var mAdapter:MyAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet_paypassword
    }
    override fun initView() {
        mMode = intent.getIntExtra(INTENT_MODE, MODE_PASSWORD)

        findViewById<TextView>(R.id.topTitle).text = when (mMode) {
            MODE_PASSWORD -> "输入支付密码"
            else -> "设置支付密码"
        }
        // Six columns put all six password cells in a single row.
        findViewById<RecyclerView>(R.id.rv_recyclerview).layoutManager = GridLayoutManager(this, 6)
        findViewById<RecyclerView>(R.id.rv_recyclerview).addItemDecoration(object: RecyclerView.ItemDecoration() {
            val dividerWidth = resources.getDimension(R.dimen.dp2)
            val paint = Paint().apply {
                color = Color.parseColor("#EEEEEE")
            }
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every cell reserves a dp2 gap on its right, which onDraw fills with the grey
                // rectangle.
                outRect.right = dividerWidth.toInt()
            }
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)
                // Draw a divider to the right of every cell except the last one
                (0 until parent.childCount - 1).forEach {
                    val child = parent.getChildAt(it)
                    val l = child.right.toFloat()
                    val t = child.top.toFloat()
                    val r = child.right.toFloat() + dividerWidth
                    val b = child.bottom.toFloat()
                    c.drawRect(l, t, r, b, paint)
                }
            }
        })
        mAdapter = MyAdapter(this@PayPasswordActivity, mPasswordList)
        findViewById<RecyclerView>(R.id.rv_recyclerview).adapter = mAdapter

        // The keypad sends "del" or a key string: "del" drops the last digit when one exists, and
        // any other key is appended only while fewer than six are held, so a seventh digit is
        // ignored.
        keyboardDialog = NumberKeypadDialog(this@PayPasswordActivity) { key ->
            when (key) {
                "del" -> {
                    if (mPasswordList.size > 0) mPasswordList.removeLast()
                } else -> {
                    if (mPasswordList.size < 6) mPasswordList.addLast(key)
                }
            }
            mAdapter.notifyDataSetChanged()
        }

        // Chooses the starting step, which also opens the keypad and redraws the cells.
        when (mMode) {
            MODE_PASSWORD -> showStatus(WHICH_PASSWORD)
            MODE_SET -> showStatus(WHICH_STEP1)
        }

        clicks(findViewById<TextView>(R.id.tv_next)) {
            when (mWhich) {
                // Returns the digits currently held, joined by getPass, and closes.
                WHICH_PASSWORD -> {
                    val intent = Intent()
                    intent.putExtra("password", getPass());
                    setResult(Activity.RESULT_OK, intent);
                    finish()
                }
                WHICH_STEP1 -> {
                    // Step 1 only advances on exactly six digits.
                    if (mPasswordList.size != 6) {
                        showMsg("请输入6位数密码")
                        return@clicks
                    } else {
                        // The copy is made before clearing because the cells and getPass read only
                        // mPasswordList.
                        mFirstList.clear()
                        mFirstList.addAll(mPasswordList)
                        mPasswordList.clear()
                        showStatus(WHICH_STEP2)
                    }
                }
                WHICH_STEP2 -> {
                    if (mPasswordList.size != 6) {
                        showMsg("请输入6位数密码")
                        return@clicks
                    } else {
                        // Both lists hold six entries here, so indices 0..5 are valid for
                        // mFirstList too.
                        val first = StringBuilder()
                        val second = StringBuilder()
                        (0 until mPasswordList.size).forEach {
                            first.append(mFirstList[it])
                            second.append(mPasswordList[it])
                        }
                        // For example, "123456" twice is submitted, while "123456" then "123465"
                        // resets to step 1.
                        if (first.toString() == second.toString()) {
                            // A missing SMS code or phone extra is sent as an empty string.
                            presenter.userMemberUpdateTMemberPayPasswordByMe(
                                second.toString(),
                                intent.getStringExtra(INTENT_SMSCODE) ?: "",
                                intent.getStringExtra(INTENT_PHONE) ?: ""
                            )
                        } else {
                            // Both entries are discarded, so the user re-enters from the first
                            // step.
                            showMsg("两次密码不一致，请重新输入")
                            mPasswordList.clear()
                            mFirstList.clear()
                            showStatus(WHICH_STEP1)
                        }
                    }
                }
            }
        }
    }

    /**
     * The only place mWhich changes; it also reopens the keypad and refreshes the dots for the
     * current list.
     */
    private fun showStatus(which: Int) {
        mWhich = which
        when (mWhich) {
            WHICH_PASSWORD -> {
                findViewById<TextView>(R.id.tv_hint).text = "请输入密码"
                findViewById<TextView>(R.id.tv_hint2).text = ""
            }
            WHICH_STEP1 -> {
                findViewById<TextView>(R.id.tv_hint).text = "请输入密码"
                findViewById<TextView>(R.id.tv_hint2).text = "设置支付密码，保证资金安全"
            }
            WHICH_STEP2 -> {
                findViewById<TextView>(R.id.tv_hint).text = "再次输入支付密码"
                findViewById<TextView>(R.id.tv_hint2).text = ""
            }
        }

        showKeyboard()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * mPasswordList still holds the confirmed digits, because a match does not clear it, so
     * getPass returns the new password.
     */
    override fun onUserMemberUpdateTMemberPayPasswordByMe() {
        val intent = Intent()
        intent.putExtra("password", getPass());
        setResult(Activity.RESULT_OK, intent);
        finish()
    }

    /**
     * The isShowing check avoids calling show again on a dialog that is already visible.
     */
    fun showKeyboard() {
        if (!keyboardDialog.isShowing) {
            keyboardDialog.show()
        }
    }

    /**
     * Always reports six cells whatever the list size, and binds null past the list's end. For
     * example, with two digits, cells 0 and 1 show a dot and cells 2 to 5 are hidden.
     */
    class MyAdapter(var context: Context, list: LinkedList<String>) : RecyclerView.Adapter<MyAdapter.ViewHolder>() {
        private var mInflater: LayoutInflater = LayoutInflater.from(context)
        private var mData: LinkedList<String> = list
        override fun onBindViewHolder(holder: ViewHolder, i: Int) {
            holder.setData(if (i < mData.size) mData[i] else null)
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
            val view = mInflater.inflate(R.layout.list_item_wallet_paypassword, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return 6
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val iv_point: ImageView = itemView.findViewById(R.id.iv_point)
            fun setData(data: String?) {
                // A tap on any cell reopens the keypad through the hosting PayPasswordActivity
                // taken from the view's context.
                itemView.setOnClickListener {
                    (itemView.context as PayPasswordActivity).showKeyboard()
                }
                // INVISIBLE rather than GONE keeps each cell's size, so the row does not shift as
                // digits are typed.
                this.iv_point.visibility = if (data == null) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    /**
     * Joins the held digits in typing order; an empty list yields an empty string.
     */
    fun getPass():String{
        val sb = StringBuilder()
        for (i in mPasswordList) {
            sb.append(i)
        }
        return sb.toString()
    }
}
