/*
 * Base fragment that wires its ViewModeManager to itself, so switching into mode 0x80000001 shows
 * a loading dialog and any other mode hides it. Once the host activity is created it runs the
 * loadData, initView, init chain that subclasses override. obtainContentView2 inflates a layout,
 * wraps it with an optional title bar and keeps the result, which findContentView then needs.
 */
package app.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.picker.LoadingDialog;
import com.evvinia.sdkwallet.ui.TitleBarView;

/**
* @description 基础视图
*/
public abstract class BaseFragment2 extends Fragment implements ViewModeManager.ModeChangeListener, DataLoadable, ModeAware {

    /**
     * Set by obtainContentView2; until then findContentView throws and findViewById falls back to
     * getView.
     */
    public View contentView;
    public View headerView;
    /**
     * At most one loading dialog is shown at a time; showLoadingDialog returns early while this
     * one is showing.
     */
    public Dialog loadingDialog;
    /**
     * Its listener is attached only in onActivityCreated, so mode switches made earlier change
     * views but never reach onModeChange.
     */
    public ViewModeManager visibilityManager = new ViewModeManager();

    //region life cycle
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = (Activity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before loadData so mode switches made while loading reach this fragment.
        visibilityManager.listener = this;
        getActivity().getApplication();
        loadData();
    }
    //endregion

    /**
     * @description 加载布局并生成内容视图,titleBarId的第1位为1时添加标题栏
     */
    public View obtainContentView2(int layoutRsid,int titleBarId){
        AppResourceIds arid = new AppResourceIds(getActivity());
        TitleBarView tb = null;

        //如果有需要创建标题
        if((titleBarId & 1)!=0)
            tb = new TitleBarView(getActivity());

        View contentView1 = View.inflate(arid.context, layoutRsid, null);
        contentView = arid.wrapContentView(contentView1,tb,titleBarId);
        headerView = (TitleBarView) contentView.findViewById(AppResourceIds.headerViewId);

        return contentView;
    }

    public void showToastResource(final int resId) {
        showToast(getActivity().getString(resId), Toast.LENGTH_SHORT);
    }

    public View obtainContentViewInGroup(int layoutResId, ViewGroup viewGroup) {
        // The ViewGroup argument is not used; this always builds the content view without a title
        // bar.
        return obtainContentView2(layoutResId,0);
    }

    public void showToast(String msg, int length){
        Toast toast = Toast.makeText(getActivity(),msg,length);
        toast.show();
    }


    /**
     * @description 查找指定的视图
     */
    public View findContentView(@IdRes int id) {
        if(contentView!=null)
            return contentView.findViewById(id);
        else
            throw new IllegalStateException("please use obtainContentView method to create contentview!");
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingDialog() {
        // Returns with no activity, with a finishing activity, or while a dialog is already
        // showing, so repeated calls never stack dialogs.
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }

        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();

        WindowManager.LayoutParams wmlp = loadingDialog.getWindow().getAttributes();
        // The dim flag is set with a dim amount of zero, so the background is not visibly
        // darkened.
        wmlp.dimAmount = 0.0f;
        loadingDialog.getWindow().setAttributes(wmlp);
        loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /** 隐藏加载视图. */
    public void dismissLoadingDialog() {
        // Does nothing when no dialog was ever created.
        if(loadingDialog!=null)
            loadingDialog.dismiss();
    }

    @Override
    public void onModeChange(int oldValue, int newValue, Object param) {
        // mode 0x80000001 shows the loading dialog, every other mode hides it
        if (newValue == -2147483647)
            showLoadingDialog();
        else
            dismissLoadingDialog();
    }

    /**
     * Called once the host activity exists; subclasses fill their views in loadData, initView or
     * init (each default hands on to the next).
     */
    @Override
    public void loadData() {
        initView();
    }

    public void initView() {
        init();
    }

    public void init() {
    }

    /** A view of this fragment's content by id (the wrapped content view, else the fragment's view). */
    public View findViewById(@IdRes int id) {
        // Unlike findContentView, this returns null instead of throwing when there is no view yet.
        View root = contentView != null ? contentView : getView();
        return root == null ? null : root.findViewById(id);
    }
}
