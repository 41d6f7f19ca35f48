/*
 * Shows the last stage of the authentication flow, choosing between a pending and a failed review
 * from an integer in the fragment arguments. Instances are meant to come from getInstance, which
 * stores that integer, and initView reads it back to set the icon, texts and re-authentication
 * button. The button casts the host to AuthenticationActivity and sends it back to step 0.
 */
package com.android.liqiang.ebuy.fragment.mine.common

import android.os.Bundle
import android.view.View
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.common.AuthenticationActivity
import com.android.liqiang.ebuy.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_step3.*
import com.android.liqiang.ebuy.activity.mine.common.getAuthInfo

class AuthenticationStep3Fragment : BaseFragment() {


    companion object {

        /**
         * Wraps which in a Bundle under INTENT_WHICH so initView can read it after the fragment is
         * created.
         */
        fun getInstance(which: Int): AuthenticationStep3Fragment {
            val bundle = Bundle()
            bundle.putInt(INTENT_WHICH, which)
            return AuthenticationStep3Fragment().apply {
                arguments = bundle
            }
        }

        const val INTENT_WHICH = "INTENT_WHICH"
        const val WHICH_DOING = 0
        const val WHICH_SUCCESS = 1
        const val WHICH_FAIL = 2
    }

    private var mWhich = WHICH_DOING

    override fun getLayoutId(): Int = R.layout.fragment_step3

    override fun initView() {
        // Falls back to WHICH_DOING when the arguments are null or the key is absent.
        mWhich = arguments?.getInt(INTENT_WHICH, WHICH_DOING) ?: WHICH_DOING
        when (mWhich) {
            WHICH_DOING -> {
                iv_icon.setImageResource(R.mipmap.ic_doing)
                tv_title.text = "等待审核中"
                tv_title_hint.text = "您的身份信息正在审核中..."
                tv_reauthentication.visibility = View.GONE
            }
            // For the success value, the views keep what the layout sets.
            WHICH_SUCCESS -> run { }
            WHICH_FAIL -> {
                iv_icon.setImageResource(R.mipmap.ic_fail)
                tv_title.text = "审核失败"
                // The hint shows the rejectDesc of the auth info returned by
                // EbuyApp.getAuthInfo().
                tv_title_hint.text = EbuyApp.getAuthInfo().rejectDesc
                tv_reauthentication.visibility = View.VISIBLE
            }
        }


        // Requires the host activity to be an AuthenticationActivity, or the cast throws.
        tv_reauthentication.clicks {
            (requireActivity() as AuthenticationActivity).toStep(0)
        }
    }


}
