/*
 * Shows the installed version name, asks VersionViewModel for the latest version record, and
 * offers a download when an update is found. The observer fills the new-version label and, when
 * the comparison reports true, stores the bean and raises needUpdate. The check button reads that
 * state, so its dialog only appears after such a result. Confirming the dialog requests storage
 * permission before handing the APK URL to MyDownloadManager.
 */
package com.selvizo.ys.pages.version;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.selvizo.ys.BaseActivity;
import com.selvizo.ys.R;
import com.selvizo.ys.databinding.ActivityVersionBinding;
import com.selvizo.ys.download.MyDownloadManager;
import com.selvizo.ys.entity.VersionBean;
import com.selvizo.ys.permission.PermissionCallback;
import com.selvizo.ys.permission.RuntimePermissionUtil;
import com.selvizo.ys.util.AppUtil;
import com.selvizo.ys.util.CompareVersionUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class VersionActivity extends BaseActivity<VersionViewModel, ActivityVersionBinding> {

    /**
     * Millisecond timestamp taken when a download starts; it prefixes the saved file name.
     */
    long time;


    /**
     * Set to true by the observer and never reset while this activity lives.
     */
    private boolean needUpdate = false;
    /**
     * Holds the bean that raised needUpdate; null until then, so read it only when needUpdate is
     * true.
     */
    private VersionBean mVersionBean;
    @Override
    protected void initView() {
        mBinding.llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBinding.tvTitle.setText("版本更新");
        mBinding.tvVersion.setText(String.format("v%s", AppUtil.getVersionName(mActivityThis)));
    }

    @Override
    protected void initData() {

        super.initData();
        mViewModel.getVersion();
    }

    @Override
    protected void onObserveData() {
        super.onObserveData();

        mViewModel.getVersionBean().observe(this, new Observer<VersionBean>() {
            @Override
            public void onChanged(VersionBean versionBean) {

                if(versionBean!=null){
                    String version = versionBean.getVersion();
                    String currVersion = AppUtil.getVersionName(mActivityThis);
                    // An empty or null version leaves the label unchanged and flags no update.
                    if (TextUtils.isEmpty(version)) {
                        return;
                    }
                    mBinding.tvNew.setText("v"+version);

                    // Only a true result from compareVersionName(remote, installed) flags the
                    // update; the label above is filled either way.
                    if (CompareVersionUtil.compareVersionName(version,currVersion)){
                        needUpdate = true;
                        mVersionBean = versionBean;
                    }
                }
            }
        });

        mBinding.tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a result arrives, or when no update was flagged, a tap does nothing.
                if(needUpdate){

                    // The dialog closes only through its buttons; cancel does nothing and confirm
                    // starts the download.
                    new XPopup.Builder(mActivityThis)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .asConfirm("版本更新", mVersionBean.getUpdateContent(), "取消", "立即更新",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            downloadApk(mVersionBean);
                                        }
                                    }, new OnCancelListener() {
                                        @Override
                                        public void onCancel() {

                                        }
                                    }, false)

                            .show();

                }
            }
        });

    }

    private void downloadApk(VersionBean versionBean) {
        // The download runs only after storage permission is granted; on refusal nothing happens.
        RuntimePermissionUtil.requestSDCard(mActivityThis, new PermissionCallback() {
            @Override
            public void succeed() {
                time = System.currentTimeMillis();
                // Saved as <timestamp>-know.apk, e.g. a time of 123456 gives 123456-know.apk.
                MyDownloadManager.getInstance().download(versionBean.getDownloadUrl(), time + "-know.apk");

            }

            @Override
            public void Failure() {

            }
        });
    }

    @Override
    protected int onDataBindLayout() {
        return R.layout.activity_version;
    }
}
