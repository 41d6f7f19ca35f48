/*
 * Base fragment that creates its presenter and model by reflection from the concrete subclass's
 * two type arguments, and binds the presenter to the fragment's view lifecycle. onCreate creates
 * both objects and, when the fragment implements IView, attaches it. onDestroyView detaches and
 * sets mDetached, so the next onViewCreated reattaches. onDestroy clears the model's context.
 */
package com.android.liqiang.ebuy.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import java.lang.reflect.ParameterizedType

/**
 * description: Fragment绑定Presenter基类
 */
abstract class BasePresenterFragment<P : IPresenter<*, *>, M : IModel> : BaseFragment() {


    /**
     * 创建Presenter和Model
     */
    private fun initPresenter() {
        /*Presenter  初始化*/
        @Suppress("UNCHECKED_CAST")
        // 通过反射API获取父类的第一个泛型参数
        val p = (javaClass.genericSuperclass as ParameterizedType)
                .actualTypeArguments[0] as Class<P>
        // Both lookups read the direct superclass, so the subclass must extend this class with
        // concrete type arguments, and each class needs a public no-argument constructor.
        mPresenter = p.newInstance()
        /*Model 初始化*/
        @Suppress("UNCHECKED_CAST")
        // 通过反射API获取父类的第二个泛型参数
        val m = (javaClass.genericSuperclass as ParameterizedType)
                .actualTypeArguments[1] as Class<M>
        mModel = m.newInstance()
        // Needs the fragment attached to a context, otherwise the !! throws.
        mModel.setContext(context!!)

        // 保证View的实现类的类型为IView的类型才能绑定
        if (this is IView) mPresenter.onAttached(this as IView, mModel)

    }

    fun getDimension(id: Int): Int {
        // The pixel value is truncated toward zero, so 12.7 becomes 12; the cast throws
        // ClassCastException when the host context is not an Activity.
        return (context as Activity).resources.getDimension(id).toInt()
    }

    lateinit var mPresenter: P
    lateinit var mModel: M
    private var mDetached = false

    val presenter: P
        @JvmName("presenter") get() = getPresenter()

    fun getPresenter(): P {
        if (!::mPresenter.isInitialized) {
            initPresenter()
        }
        return mPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
    }

    override fun onDestroy() {
        mModel.setContext(null)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reattached before initView runs in super, so its presenter calls reach the new view.
        if (mDetached && this is IView) {
            mPresenter.onAttached(this as IView, mModel)
            mDetached = false
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        mPresenter.onDetached()
        mDetached = true
        super.onDestroyView()
    }

    fun runOnUiThread(onGranted: (() -> Unit)) {
        (context as Activity).runOnUiThread { onGranted() }
    }
}
