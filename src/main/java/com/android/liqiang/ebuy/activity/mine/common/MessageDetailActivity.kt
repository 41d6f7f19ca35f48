/*
 * Shows the text passed in the intent under the key content, with the title cleared; callers put
 * the message body under the same key.
 */
package com.android.liqiang.ebuy.activity.mine.common

import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseActivity
import kotlinx.android.synthetic.main.activity_message_detail.*

/**
 * desc 消息详情页
 */
class MessageDetailActivity : BaseActivity() {
    override fun initView() {
        topTitle.text = ""
        msg_content.text = intent.getStringExtra(content)
    }

    override fun getLayoutId() = R.layout.activity_message_detail

    companion object {
        const val content = "content"
    }
}
