/*
 * Generic base activity that sets its content either from a plain layout id or through data
 * binding with a ViewModel found from the subclass's class information. It then calls the subclass
 * hooks in a fixed order: initData, action bar setup, initView and onObserveData. Each lifecycle
 * callback records an ActivityState, which getActivityState exposes, and onLoadData runs only on
 * the first onResume. It also provides helpers for toasts, the soft keyboard and navigation, and
 * it overrides getResources to reset the configuration so the system font scale is not applied.
 */
package com.selvizo.ys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.selvizo.ys.util.AsiaActivityManager;
import com.selvizo.ys.util.FileLog;
import com.selvizo.ys.util.ObjectClassUtil;
import com.selvizo.ys.util.ToastUtil;

/**
 * @documentation Activity基础类
 */
public abstract class BaseActivity<VM extends BaseViewModel, VDB extends ViewDataBinding>
        extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    //context
    protected Activity mActivityThis;

    //viewModel
    protected VM mViewModel;

    //viewdatabinding
    protected VDB mBinding;

    //告诉Activity是否隐藏statusbar
    protected boolean mHideSystemUI = false;
    //是否需要设置Actionbar
    protected boolean mHasActionBar = true;

    //Activity生命周期状态
    private ActivityState mState = ActivityState.NONE;

    private Toast mInfoToast = null;

    //是否是首次加载页面 作用onResume中使用
    private boolean mIsFirstLoad = true;
    //loading_dialog
    private Dialog mWaitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityThis = this;
        // Subclasses pick one path. A positive onBindLayoutId uses plain setContentView and leaves
        // mBinding and mViewModel null. Otherwise onDataBindLayout must return a real data-binding
        // layout, because both methods default to 0.
        if (onBindLayoutId() > 0) {
            setContentView(onBindLayoutId());
        } else {
            mBinding = DataBindingUtil.setContentView(mActivityThis, onDataBindLayout());
            // ObjectClassUtil derives the ViewModel class from this activity. ViewModelProvider
            // scoped to the activity returns the same instance across configuration changes. The
            // cast to VM is unchecked.
            Class vmClazz = ObjectClassUtil.analysisClassInfo(this);
            mViewModel = (VM) new ViewModelProvider(this).get(vmClazz);
        }
        // Set before the hooks run, so a hook that calls getActivityState sees CREATE.
        mState = ActivityState.CREATE;
        // Order matters: initData runs before initActionBarView and initView, so values read there
        // (for example from the Intent) are ready for them. onObserveData runs last, once the
        // views exist.
        initData();
        onCreateActionBar();
        initView();
        onObserveData();
        // Registers this activity with AsiaActivityManager, whose finishAllActivity is what
        // AppApplication.exitApp calls.
        AsiaActivityManager.getInstance().pushActivity(mActivityThis);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FileLog.i(TAG, "onStart: ");
        mState = ActivityState.START;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FileLog.i(TAG, "onResume: ");
        mState = ActivityState.RESUME;
        // The flag makes onLoadData run once per activity instance, on its first resume. Later
        // resumes after a pause or restart do not reload. A recreated instance starts with the
        // flag true again.
        if (mIsFirstLoad) {
            mIsFirstLoad = false;
            onLoadData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        FileLog.i(TAG, "onPause: ");
        mState = ActivityState.PAUSE;
    }

    @Override
    protected void onStop() {
        super.onStop();
        FileLog.i(TAG, "onStop: ");
        mState = ActivityState.STOP;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileLog.i(TAG, "onDestroy: ");
        mInfoToast = null;
        mState = ActivityState.DESTROY;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two callbacks overwrite the state, so getActivityState can report SAVEINSTANCE or
        // RESTOREINSTANCE instead of the surrounding STOP or START.
        mState = ActivityState.SAVEINSTANCE;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mState = ActivityState.RESTOREINSTANCE;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FileLog.i(TAG, "onRestart: ");
        mState = ActivityState.RESTART;
    }

    /**
     * 初始化Activity数据  比如 Intent设置的值
     */
    protected void initData() {
    }

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化ActionBar 如果不需要可以不做处理
     */
    protected View initActionBarView() {
        return null;
    }

    /**
     * 绑定LayoutId
     *
     * @return
     */
    protected int onBindLayoutId() {
        return 0;
    }

    /**
     * 绑定DataBindingLayoutId
     *
     * @return
     */
    protected int onDataBindLayout() {
        return 0;
    }

    /**
     * 绑定加载数据
     */
    protected void onLoadData() {
    }

    /**
     * 数据绑定
     */
    protected void onObserveData() {
    }

    /**
     * 初始自定义ActionBar
     */
    private void onCreateActionBar() {
        //获取actionbar
        ActionBar actionBar = getSupportActionBar();
        // Called even when there is no support action bar, in which case the returned view is
        // ignored.
        View actionBarView = initActionBarView();
        if (actionBar == null) {
            return;
        }

        // The default null from initActionBarView hides the bar. A returned view becomes the
        // custom view, with title, logo, home and the up arrow switched off.
        if (actionBarView == null) {
            actionBar.hide();
            return;
        }

        //设置actionbar默认的下，左上角如果有android.R.id.home，它默认是有箭头向左有一个app图标的
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        //设置actionbar的标题和logo默认是隐藏的
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        // 当设置返回箭头是否被使用了
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(actionBarView);
        actionBar.show();
    }

    /**
     * 获取当前Activity的状态
     *
     * @return
     */
    public ActivityState getActivityState() {
        return mState;
    }

    /**
     * 全局显示Toast
     *
     * @param msg 显示信息
     */
    public void showToast(String msg) {
        // Uses the application context rather than the activity for the toast.
        ToastUtil.show(getApplicationContext(), msg);
    }

    /**
     * Toast显示的资源id
     *
     * @param StringId
     */
    public void showToast(int StringId) {
        // The lookup goes through the overridden getResources, so it also resets the
        // configuration.
        showToast(getResources().getString(StringId));
    }

    /**
     * 显示软件盘
     *
     * @param view 一定要是一个输入控件
     */
    protected void showKeyBord(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 隐藏软件盘
     */
    protected void hideKeyBord() {
        //隐藏软键盘
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Skipped while finishing or when no view has focus, because the window token comes from
        // the focused view.
        if (!this.isFinishing() && imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 在此方法中兼容app里字体不跟随系统改变
     *
     * @return
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A fresh Configuration after setToDefaults has fontScale 1, and its other fields are also
        // at their defaults. For example, a system font scale of 1.3 is replaced by 1.0, so text
        // keeps its designed size. This runs on every getResources call.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 解决app里字体大小不跟随系统改变
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // For a scale other than 1, such as 1.15, getResources is called to reapply the defaults
        // before the change reaches super.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    protected void showNetErrorToast() {
        showToast("网络异常，请检查网络状态");
    }

    /**
     * 跳转页面
     *
     * @param clazz
     */
    protected void startActivity(Class<? extends Activity> clazz) {
        // Shortcut for starting an activity of the given class with a plain Intent and no extras.
        startActivity(new Intent(this, clazz));
    }


    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Unlike hideKeyBord, this does nothing when the window's soft input mode is
        // SOFT_INPUT_STATE_HIDDEN. It passes HIDE_NOT_ALWAYS and does not check isFinishing.
        if (imm != null && getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
