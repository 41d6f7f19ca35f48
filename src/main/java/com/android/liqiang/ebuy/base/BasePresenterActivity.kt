/*
 * Serves as a base activity that builds a presenter and a model by reflection from the concrete
 * subclass's two type arguments, gives the model the activity as its context, and attaches the
 * presenter when the activity is an IView. Its constructors pass their arguments on to
 * BaseActivity unchanged. The pair is built before super.onCreate, and onDestroy clears the
 * model's context and detaches the presenter.
 */
package com.android.liqiang.ebuy.base

import android.os.Bundle
import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class BasePresenterActivity<P: IPresenter<*, *>, M: IModel>: BaseActivity {
    /**
     * 有参
     */
    constructor(isToggleTime: Boolean) : super(isToggleTime) {}


    /**
     * 没参
     */
    constructor() : super() {}

    constructor(toggle: Boolean, layout: Int) : super(toggle, layout) {
    }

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
        // Works only when the concrete activity extends this class directly, with the presenter
        // class as its first type argument and the model class as its second, each with a public
        // no-argument constructor.
        val t: Type? = javaClass.genericSuperclass
        mPresenter = ((t as ParameterizedType).actualTypeArguments[0] as Class<*>).newInstance() as P
        val superType: Type? = javaClass.genericSuperclass
        mModel = ((superType as ParameterizedType).actualTypeArguments[1] as Class<*>).newInstance() as M
        mModel.setContext(this)
        if(this is IView){
            mPresenter.onAttached(this,mModel)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the presenter is ready for any setup the base activity
        // does.
        initPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The model's context is cleared before the presenter detaches.
        mModel.setContext(null)
        mPresenter.onDetached()
    }
}
