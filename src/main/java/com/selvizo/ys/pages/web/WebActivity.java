/*
 * Hosts a WebView that loads the URL from the launching Intent and bridges it to native features.
 * initView configures the WebView and registers JSClass as the "android" script object before
 * loading. It also installs clients that track progress, titles, pop-up windows, downloads and
 * file uploads. Page titles drive both the toolbar and the back key: the three home titles hide
 * the toolbar and make back ask to exit the app. A file chooser request parks its callback in
 * uploadMessageAboveL until the permission and image-picker flow returns a file or null.
 */
package com.selvizo.ys.pages.web;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvizo.ys.AppApplication;
import com.selvizo.ys.BaseActivity;
import com.selvizo.ys.R;
import com.selvizo.ys.databinding.ActivityWebBinding;
import com.selvizo.ys.permission.PermissionCallback;
import com.selvizo.ys.permission.RuntimePermissionUtil;
import com.selvizo.ys.util.FileLog;
import com.selvizo.ys.util.picturehelper.ImageCroppingUtil;
import com.selvizo.ys.util.picturehelper.ImageSelectedCallBack;
import com.selvizo.ys.util.picturehelper.MediaLoader;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class WebActivity extends BaseActivity<WebViewModel, ActivityWebBinding>  {

    /**
     * Page to load, taken from the web_url extra.
     */
    String url;
    /**
     * From the web_to extra, true when absent; false marks a secondary page whose back key closes
     * the activity. This differs from isHome(), which checks the current page title.
     */
    boolean isHome;
    /**
     * Title of the latest page, set in onReceivedTitle and read by isHome().
     */
    String currTitle;


    @Override
    protected void initData() {
        super.initData();
        url = getIntent().getStringExtra("web_url");
        isHome = getIntent().getBooleanExtra("web_to", true);
    }

    @Override
    protected int onDataBindLayout() {
        return R.layout.activity_web;
    }


    @Override
    protected void initView() {
        //初始化一些webview通用属性
        WebSettings webSettings = mBinding.webView.getSettings();

        webSettings.setDomStorageEnabled(true); //打开本地缓存提供JS调用
        webSettings.setDatabaseEnabled(true);  //开启 database storage API 功能
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置 缓存模式
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cacheDirPath); //设置  Application Caches 缓存目录
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setAppCacheEnabled(true); //是否使用缓存

        // Web视图是否支持多个窗口
        // 我们需要让多窗口能够工作，那么我们就必
        // 须实现 WebChromeClient.onCreateWindow(WebView, boolean, boolean, Message) ，
        // 并在消息发送到这个WebView构造函数前，
        // 必须设置这个 WebSettings.setSupportMultipleWindows(boolean) 的值为 true 。
        webSettings.setSupportMultipleWindows(true);
        //开启JS支持
        webSettings.setJavaScriptEnabled(true);
        // JavaScript是否可以打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mBinding.webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);//WebView不滚动到边界之外，不显示边界以外的内容。
        //不显示缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadsImagesAutomatically(true);   //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");

        // Exposed to page scripts as window.android; it is added before loadUrl because a
        // registered interface becomes visible to pages loaded after that point.
        mBinding.webView.addJavascriptInterface(new JSClass(mActivityThis),"android");
        mBinding.webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                FileLog.i(TAG, "onPageFinished: "+url);

                // Runs after every page load, so images wider than the screen are shrunk to fit.
                imageReset();

            }
        });

        //下载链接交给系统处理
        mBinding.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                FileLog.d(TAG,"url = " + url + "\n userAgent = " + userAgent +
                        " \n contentDisposition = " + contentDisposition + " \n mimetype = " +
                        mimetype + " \n contentLength = " + contentLength);

                // The file is not fetched here; the URL goes to whatever app handles ACTION_VIEW,
                // such as a browser.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        WebChromeClient webChromeClient = new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The bar is hidden once loading reaches 100, and nothing here shows it again for
                // later loads.
                if(newProgress>=100){
                    mBinding.webviewProgress.setVisibility(View.GONE);
                }else{
                    mBinding.webviewProgress.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                FileLog.i(TAG,"onReceivedTitle: "+title);
                currTitle = title;

                // The toolbar appears only for non-home pages whose title has at most 10
                // characters; "首页" or any longer title hides it.
                if(!isHome() && title.length()<=10){
                    mBinding.tvTitle.setText(title);
                    mBinding.toolBar.setVisibility(View.VISIBLE);
                }else{
                    mBinding.toolBar.setVisibility(View.GONE);
                }
            }

            // 处理alert弹出框
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                FileLog.i(TAG,"onJsAlert: "+ message);


                return super.onJsAlert(view, url, message, result);
            }
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

                FileLog.i(TAG,"onJsPrompt: ");
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                FileLog.i(TAG,"onJsConfirm: ");
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                FileLog.i(TAG,"onPermissionRequest: ");

            }

            @Override
            public void onCloseWindow(WebView view) {

            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                //新窗口的链接在当前WebView中打开
                WebView newWebView = new WebView(view.getContext());
                // The temporary WebView never shows anything: its first navigation is redirected
                // into the original view, so pop-ups open in place.
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView newView, String newUrl) {
                        view.loadUrl(newUrl);
                        return true;
                    }
                });
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
                // Hands the new WebView back to the engine, which then loads the pop-up URL into
                // it.
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                FileLog.i(TAG,"onShowFileChooser: ");
                // The callback is kept until the picker answers; returning true tells WebView the
                // app will deliver the result.
                uploadMessageAboveL = filePathCallback;
                requestPermission() ;
                return true;
            }
        };

        mBinding.webView.setWebChromeClient(webChromeClient);
        FileLog.i(TAG,url);
        mBinding.webView.loadUrl(url);

        Album.initialize(AlbumConfig.newBuilder(mActivityThis)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build());
    }

    /**
     * Pending file chooser callback, set in onShowFileChooser and nulled after a value is
     * delivered so it is answered only once.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    private void requestPermission() {

        // Asks for both camera and storage read permissions; refusal answers the page with null.
        RuntimePermissionUtil.requestPermission(mActivityThis, new PermissionCallback() {
            @Override
            public void succeed() {
                ImageCroppingUtil.justSelectImage(mActivityThis,1, new ImageSelectedCallBack() {
                    @Override
                    public void selectedResultList(List<String> pathList) {
                        FileLog.i(TAG,"选择了: "+pathList.size()+" 张图片");
                        // Only the first returned path is used; an empty selection delivers
                        // nothing and leaves the callback pending.
                        if (pathList.size()>0) {
                            String imagePath = pathList.get(0);
                            FileLog.i(TAG,"imagePath: "+imagePath);
                            if (uploadMessageAboveL == null)
                                return;
                            Uri[] results = new Uri[]{Uri.fromFile(new File(imagePath))};
                            uploadMessageAboveL.onReceiveValue(results);
                            uploadMessageAboveL = null;
                        }
                    }

                    @Override
                    public void selectedCancel(String cancelTip) {
                        FileLog.i(TAG, cancelTip);
                        if (uploadMessageAboveL != null) {
                            // Null tells the WebView the choice was cancelled, so the page can
                            // open the chooser again.
                            uploadMessageAboveL.onReceiveValue(null);
                            uploadMessageAboveL = null;
                        }
                    }
                });

            }

            @Override
            public void Failure() {
                FileLog.i(TAG,"Failure:  拒绝了权限申请");
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }
        },Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    @Override
    protected void onObserveData() {
        super.onObserveData();

        mBinding.llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // A page opened with web_to false behaves like a normal screen, and back closes it.
        if(!isHome){
            FileLog.i(TAG,"协议页面");
            super.onBackPressed();
        }else{
            if(mBinding.webView.canGoBack()){//检测网页是否可以返回

                // On a home-titled page, back does not walk the history but asks whether to quit.
                if(isHome()) {
                    FileLog.i(TAG,"isHome(): ");
                    exitApp();

                }else{
                    FileLog.i(TAG,"goBack: ");
                    mBinding.webView.goBack(); //返回上个页面
                }
            }else{
                // With no history left, back asks whether to quit instead of closing the activity.
                exitApp();
            }
        }


    }

    private  void imageReset(){
        // The injected script caps each img at the page width and sets height to auto to keep the
        // aspect ratio.
        mBinding.webView.loadUrl(
                "javascript:(function(){"
                        +
                        "var objs = document.getElementsByTagName('img'); "
                        +
                        "for(var i=0;i<objs.length;i++) "
                        +
                        "{"
                        +
                        "var img = objs[i];  "
                        +
                        "img.style.maxWidth = '100%'; img.style.height = 'auto'; "
                        +
                        "}" +
                        "})()");
    }


    protected boolean isHome() {
        // Titles must match exactly; any other title, including null before the first title
        // arrives, counts as non-home.
        return "首页".equals(currTitle)||
                "个人中心".equals(currTitle)||
                "登录".equals(currTitle);
    }

    private void exitApp(){
        new XPopup.Builder(mActivityThis)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asConfirm("提示","您确定要退出APP吗?", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The app exits only after the user confirms; back and outside taps cannot
                        // dismiss the dialog.
                        AppApplication.exitApp();
                    }
                })
                .show();
    }

}
