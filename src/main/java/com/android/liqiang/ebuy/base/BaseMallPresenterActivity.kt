/*
 * Serves as a base for mall activities that builds a presenter and a model by reflection from the
 * concrete subclass's two type arguments, joins them, and shows a top close button that goes back
 * to the reserve fund home screen. initPresenter runs before super.onCreate, so the pair exists
 * while the base activity sets itself up. onDestroy clears the model's context and detaches the
 * presenter.
 */
package com.android.liqiang.ebuy.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.member.view.ReservefundHomeActivity
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class BaseMallPresenterActivity<P: IPresenter<*, *>, M: IModel>: BaseMallActivity() {

    private lateinit var mPresenter: P

    private lateinit var mModel: M

    fun getPresenter(): P = presenter

    val presenter : P
        @JvmName("presenterOrInit") get() {
            // Builds the pair when the presenter is read before onCreate has run.
            if (!::mPresenter.isInitialized) {
                initPresenter()
            }
            return mPresenter
        }

    // Instantiates presenter and model from the subclass's type arguments.
    private fun initPresenter(){
        // genericSuperclass is the direct superclass, so the concrete activity must extend this
        // class itself with concrete arguments: for X : BaseMallPresenterActivity<XPresenter,
        // XModel>(), index 0 gives XPresenter and index 1 gives XModel. newInstance needs a public
        // no-argument constructor.
        val t: Type? = javaClass.genericSuperclass
        mPresenter = ((t as ParameterizedType).actualTypeArguments[0] as Class<*>).newInstance() as P
        val superType: Type? = javaClass.genericSuperclass
        mModel = ((superType as ParameterizedType).actualTypeArguments[1] as Class<*>).newInstance() as M
        mModel.setContext(this)
        // The presenter is attached only when the activity implements IView.
        if(this is IView){
            mPresenter.onAttached(this,mModel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initPresenter()
        super.onCreate(savedInstanceState)
        // The layout must contain topClose, or findViewById returns null and this line throws.
        val tClose = findViewById<ImageView>(R.id.topClose)
        tClose.visibility = View.VISIBLE
        // Closing returns to the reserve fund home screen.
        findViewById<ImageView>(R.id.topClose).setOnClickListener {
            var intent = Intent(baseContext, ReservefundHomeActivity::class.java)
            // CLEAR_TOP finishes every activity above the home screen when it is already in the
            // back stack.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
        initCloseBtn()
    }

    /**
     * Hook that runs after the close button is wired.
     */
    open fun initCloseBtn() {}

    override fun onDestroy() {
        super.onDestroy()
        mModel.setContext(null)
        mPresenter.onDetached()
    }
}
