/*
 * Splash screen that fades in its content and then requires privacy consent and an update check
 * before opening the web page. When the two-second fade ends, a stored flag decides between
 * showing the full-screen agreement popup and requesting version data; agreeing saves the flag and
 * also requests the version. The observed version bean either opens an update dialog or moves on
 * to the web page and finishes this activity. Confirming an update asks for storage permission and
 * downloads the APK under a timestamped name. The download callback then opens the installer for
 * that same file, so the time field ties download and install together.
 */
package com.selvizo.ys.pages.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;

import com.selvizo.ys.AppApplication;
import com.selvizo.ys.BaseActivity;
import com.selvizo.ys.R;
import com.selvizo.ys.constant.MMKVConstant;
import com.selvizo.ys.databinding.ActivitySplashBinding;
import com.selvizo.ys.download.DownloadObserver;
import com.selvizo.ys.download.MyDownloadManager;
import com.selvizo.ys.entity.VersionBean;
import com.selvizo.ys.pages.web.WebActivity;
import com.selvizo.ys.permission.PermissionCallback;
import com.selvizo.ys.permission.RuntimePermissionUtil;
import com.selvizo.ys.util.AppUtil;
import com.selvizo.ys.util.CompareVersionUtil;
import com.selvizo.ys.util.FileLog;
import com.selvizo.ys.util.MMKVUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.File;

public class SplashActivity extends BaseActivity<SplashViewModel, ActivitySplashBinding> implements DownloadObserver {

    private static final String ANIMATOR_STYLE = "alpha";
    private static final int ANIMATOR_DURATION = 2000;
    private static final float ANIMATOR_VALUE_START = 0f;
    private static final float ANIMATOR_VALUE_END = 1f;

    private ObjectAnimator alphaAnimIn;


    @Override
    protected void initView() {
        // Registers this activity as the download state receiver so onSuccess and onFailed below
        // get the download results.
        MyDownloadManager.getInstance().init(mActivityThis);
        MyDownloadManager.getInstance().setDownloadStateReceiver(this);
        alphaAnimIn = ObjectAnimator.ofFloat(mBinding.clContent, ANIMATOR_STYLE, ANIMATOR_VALUE_START, ANIMATOR_VALUE_END);
        alphaAnimIn.setDuration(ANIMATOR_DURATION);
        alphaAnimIn.start();
        alphaAnimIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The consent flag defaults to false, so a first launch shows the agreement popup
                // before any version request.
                if (!MMKVUtil.getInstance().getValue(MMKVConstant.AGREE_PRIVACY_POLICY, false)) {
                    showAgreementDialog();
                } else {
                    initAppData();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Animator.cancel also calls onAnimationEnd on listeners while the fade is running, so
        // leaving the screen mid-fade still runs the consent check above.
        if (alphaAnimIn != null) {
            alphaAnimIn.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listeners and clearing the field drops the animator's reference to the
        // anonymous listener and, through it, to this activity.
        if (alphaAnimIn != null) {
            alphaAnimIn.cancel();
            alphaAnimIn.removeAllListeners();
            alphaAnimIn = null;
        }
    }

    @Override
    protected void onObserveData() {
        super.onObserveData();
        mViewModel.getVersionBean().observe(this, versionBean -> {
            if (versionBean != null) {
                // When the comparison of the server version with the installed version name
                // returns true, an update dialog is shown; otherwise the app moves straight on.
                if (CompareVersionUtil.compareVersionName(versionBean.getVersion(), AppUtil.getVersionName(mActivityThis))) {
                    // Outside touches and back presses can't close the dialog, so one of its
                    // buttons must be chosen. isForceUpdate is XPopup's hide-cancel flag, so a
                    // forced update leaves only the update button.
                    new XPopup.Builder(mActivityThis)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .asConfirm("版本更新", versionBean.getUpdateContent(), "取消", "立即更新", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            downloadApk(versionBean);
                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            toNext();
                        }
                    }, versionBean.isForceUpdate()).show();
                } else {
                    toNext();
                }
            } else {
                toNext();
            }

        });


    }

    /**
     * webTo travels as the web_to extra: the main page passes true and the two terms pages pass
     * false.
     */
    private void toWeb(String url, boolean webTo) {
        Intent intent = new Intent(mActivityThis, WebActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_to", webTo);
        startActivity(intent);
    }

    /**
     * Finishing right after the start removes the splash from the back stack, so pressing back on
     * the web page doesn't return here.
     */
    private void toNext() {
        toWeb("https://b2b.shop.example/admin/h5/index.html#/pages/index/index", true);
        finish();
    }

    private void initAppData() {
        mViewModel.getVersion();
    }

    // 下载apk
    private void downloadApk(VersionBean versionBean) {
        RuntimePermissionUtil.requestSDCard(mActivityThis, new PermissionCallback() {
            @Override
            public void succeed() {
                // The timestamp is kept in a field so install() can rebuild the same name; for
                // example, time 123 gives 123-know.apk.
                time = System.currentTimeMillis();
                MyDownloadManager.getInstance().download(versionBean.getDownloadUrl(), time + "-know.apk");
            }

            @Override
            public void Failure() {
                //未授权时再次显示更新弹窗
                mViewModel.getVersionBean().setValue(versionBean);
            }
        });
    }

    //    安装
    long time;

    public void install(Activity activity) {
        // Looks for the APK in the public Downloads directory under the name built from time. If
        // no download has set time, the name starts with 0.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), time + "-know.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(activity, "com.selvizo.ys.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }

    /**
     * A successful download goes straight to the system installer for the file named from time.
     */
    @Override
    public void onSuccess() {
        install(mActivityThis);
    }

    @Override
    public void onFailed() {
        showToast("下载失败");
    }

    /**
     * The popup's buttons decide what happens next: confirm saves consent and starts the version
     * check, cancel asks once more before the app exits.
     */
    private void showAgreementDialog() {
        AgreementPopup agreementPopup = new AgreementPopup(mActivityThis);
        BasePopupView basePopupView = new XPopup.Builder(mActivityThis)
                .asCustom(agreementPopup);
        if (!basePopupView.isShow()) {
            basePopupView.show();
        }
    }

    @Override
    protected int onDataBindLayout() {
        return R.layout.activity_splash;
    }


    /**
     * Inner, non-static class, so its click handlers can reach the activity's toWeb, initAppData
     * and mActivityThis.
     */
    public class AgreementPopup extends FullScreenPopupView {
        public AgreementPopup(Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            TextView tvCancel = findViewById(R.id.tv_cancel);
            TextView tvConfirm = findViewById(R.id.tv_confirm);
            TextView tvPrivacy = findViewById(R.id.tv_privacy);
            TextView tvAgreement = findViewById(R.id.tv_agreement);
            tvPrivacy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toWeb("https://b2b.shop.example/admin/asia/app/privacy_policy.html", false);
                }
            });
            tvAgreement.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toWeb("https://b2b.shop.example/admin/asia/app/user_protocol.html", false);
                }
            });
            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In this follow-up dialog the confirm button does nothing, which leaves the
                    // agreement popup open underneath for another choice. Only the cancel button
                    // exits the app.
                    new XPopup.Builder(mActivityThis)
                            .asConfirm("温馨提示", "您需要同意才能继续使用我们的服务哦。", "暂不", "去同意",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                        }
                                    }, new OnCancelListener() {
                                        @Override
                                        public void onCancel() {
                                            AppApplication.exitApp();
                                        }
                                    }, false)
                            .show();
                }
            });
            tvConfirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is saved before initAppData, so later launches skip the popup and
                    // go straight to the version check when the fade ends.
                    dismiss();
                    FileLog.i(SplashActivity.this.TAG, "同意了协议");
                    MMKVUtil.getInstance().saveValue(MMKVConstant.AGREE_PRIVACY_POLICY, true);
                    initAppData();
                }
            });
        }

        @Override
        protected void onShow() {
            super.onShow();
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_view_agreement;
        }
    }
}
