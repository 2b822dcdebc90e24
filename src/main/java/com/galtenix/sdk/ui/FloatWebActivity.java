/*
 * Runs the SDK's floating web panel: an Activity that sizes a side panel, loads a web page into a
 * WebView and registers itself with that page as the JavaScript object "xfsdk". Links go through
 * the WebViewClient, which hands app-scheme links to other apps and reloads every other URL with a
 * Referer header. Each page start records mPageUrl, which the account, password and phone bridge
 * methods check with isOwnPage before acting. File inputs run from the WebChromeClient through
 * selectImage, openCamera, openAlbum, recordVideo or openFileInput to onActivityResult, which
 * answers the pending ValueCallback through handleFile or onReceiveValue. Most bridge actions end
 * in closeWeb, and onDestroy tears down the WebView, shows the float again and clears the static
 * sUrl.
 */
package com.galtenix.sdk.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.util.EncodeUtils;
import com.galtenix.sdk.util.FileUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FloatWebActivity extends Activity {

    /**
     * Set in init and nulled in onDestroy, so doGoBack, doRefresh, onPause and onStop check it for
     * null first.
     */
    private WebView mWebView;

    /**
     * Request codes matched in onActivityResult. REQ_CHOOSE serves both the album picker and the
     * generic file picker, since both return a content Uri in the result Intent.
     */
    private static final int REQ_CAMERA = 1;
    private static final int REQ_CHOOSE = 2;
    private static final int VIDEO_REQUEST = 120;

    /**
     * Full path of the photo the camera is asked to write. openCamera sets it and the REQ_CAMERA
     * branch of onActivityResult reads it back, because the camera returns no data when
     * EXTRA_OUTPUT is given.
     */
    private String imageName;
    /**
     * Computed once when the class loads. It ends with a separator, so openCamera only appends a
     * file name.
     */
    private static final String FLOAT_VIEW_CACHE_PATH = FileUtils.getSDKCacheDir().getAbsolutePath() + File.separator + "floatview" + File.separator;

    /**
     * Pending file-chooser callbacks. mUploadMessage comes from the older openFileChooser forms
     * and mUploadMessageArray from onShowFileChooser. Each is set to null once it has been
     * answered, so no callback gets a second answer.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;

    public LinearLayout mLinearLayout;
    /**
     * Optional start URL that replaces the default in init. onDestroy resets it to null, so it
     * applies to one opening of the panel only.
     */
    public static String sUrl = null;
    // The page now shown, read by the bridge methods on the JavaBridge thread.
    private volatile String mPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName("xfgame_web_activity"));

        // The panel is as tall as the screen and aligned left. Its width is 4/5 of the screen in
        // portrait. For example, 1080 px gives 864 px.
        if (mLinearLayout == null) {
            mLinearLayout = findViewById(ResourceUtils.getIdByName("xfgame_plate_content"));
        }
        if (mLinearLayout != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = (metrics.widthPixels * 4 / 5);
            // In landscape the width is getFloatWidth percent of the screen, defaulting to 50. For
            // example, "60" on 2340 px gives 0.6 and a width of 1404 px. "150" gives 1.5, which is
            // outside (0, 1], so it falls back to 0.5.
            if ("landscape".equals(SDKUtils.getConfig(this, "xy_screen_orientation"))) {
                float rate = 0.5f;
                if (!Utils.isSpace(SDKUtils.sSDKUserData.getFloatWidth())) {
                    rate = Float.parseFloat(SDKUtils.sSDKUserData.getFloatWidth()) / 100;
                    if (!(rate > 0 && rate <= 1)) {
                        rate = 0.5f;
                    }
                }
                width = (int) (metrics.widthPixels * rate);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mLinearLayout.setLayoutParams(layoutParams);
        }

        // A click that reaches the outer parent layout finishes the activity.
        findViewById(ResourceUtils.getIdByName("xfgame_web_parent_layout")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWebActivity.this.finish();
            }
        });
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @JavascriptInterface
    private void init() {

        // A non-null sUrl wins over the URL from SDKGetUrlHelper.
        String url = SDKGetUrlHelper.getWebUrl();
        if (sUrl != null) {
            url = sUrl;
        }

        mWebView = findViewById(ResourceUtils.getIdByName("xfgame_web_show_url"));

        // JavaScript has to be on for the page to reach the "xfsdk" object added at the end of
        // init.
        mWebView.getSettings().setJavaScriptEnabled(true);// 打开js通道
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setDomStorageEnabled(true);

        // setMixedContentMode exists from API 21. The strict comparison applies it from API 22 on,
        // blocking HTTP subresources on HTTPS pages.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadWaitDialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded on every page start, so the bridge checks see the page now shown rather
                // than the first URL.
                mPageUrl = url;
                // Paired with the dismiss in onPageFinished and in onDestroy.
                LoadWaitDialog.show(FloatWebActivity.this);
            }

            @SuppressLint("UseValueOf")
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
                if (urlString == null) {
                    return false;
                }

                LogUtils.i("shouldOverrideUrlLoading: " + urlString);
                // App-scheme links are handed to an external app instead of being loaded in the
                // WebView.
                if (urlString.startsWith("weixin://") || urlString.startsWith("alipays://") ||
                        urlString.startsWith("alipay://") || urlString.startsWith("mqqwpa://")) {
                    try {
                        // The same scheme URL twice in a row is swallowed until onResume clears
                        // mUri. This lets the link work again after the user comes back from the
                        // other app.
                        if (urlString.equals(mUri)) {
                            return true;
                        } else {
                            mUri = urlString;
                        }
                        LogUtils.i("start#shouldOverrideUrlLoading: " + urlString);
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(urlString));
                        // NEW_TASK is needed because the Intent is started from the application
                        // context, not from this Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Utils.getApp().startActivity(intent);
                        if (urlString.startsWith("mqqwpa://")) {
                            closeWeb();
                        }
                        return true;
                    } catch (ActivityNotFoundException e) {
                        if (urlString.startsWith("weixin://")) {
                            ToastUtils.showShort("请先安装微信");
                        } else if (urlString.startsWith("alipays://") || urlString.startsWith("alipay://")) {
                            ToastUtils.showShort("请先安装支付宝");
                        } else if (urlString.startsWith("mqqwpa://")) {
                            ToastUtils.showShort("请先安装QQ");
                        }
                        return true;
                    }
                }

                // Every other URL is reloaded here, with the current page as Referer when there is
                // one. Returning true tells the WebView this load has been handled.
                Map<String, String> extraHeaders = new HashMap<>();
                if (webView.getUrl() != null) {
                    extraHeaders.put("Referer", webView.getUrl());
                }
                webView.loadUrl(urlString, extraHeaders);
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            // The older chooser entry points have no @Override. This one-argument form defaults
            // the accept type to images.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "image/*");

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                LogUtils.i("openFileChooser");
                // When an image callback is already pending, that older one is answered with null.
                // The method then returns without storing uploadMsg.
                if (acceptType.equals("image/*")) {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);

                        return;
                    }
                    mUploadMessage = uploadMsg;
                    selectImage();
                } else {
                    // Non-image types are not served by these forms: any pending callback is
                    // cleared and this one gets null.
                    onReceiveValue();
                    uploadMsg.onReceiveValue(null);
                }
            }

            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null &&
                        fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("image/*")) {

                    String[] groupPermissions = new String[]{Manifest.permission.CAMERA};
                    // Without camera permission it requests it and returns false, so the callback
                    // is not kept and the page has to ask again after the grant.
                    if (!SDKManager.existPermission(FloatWebActivity.this, groupPermissions)) {
                        SDKManager.getPermission(FloatWebActivity.this, groupPermissions);
                        return false;
                    }
                    // A still-pending callback is answered with null before the new one replaces
                    // it.
                    if (mUploadMessageArray != null) {
                        mUploadMessageArray.onReceiveValue(null);
                    }
                    mUploadMessageArray = filePathCallback;
                    selectImage();
                } else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null &&
                        fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("video/*")) {

                    // Video capture needs camera and audio permissions. The same
                    // request-and-return-false path applies when any of them is missing.
                    String[] groupPermissions = new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO};
                    if (!SDKManager.existPermission(FloatWebActivity.this, groupPermissions)) {
                        SDKManager.getPermission(FloatWebActivity.this, groupPermissions);
                        return false;
                    }

                    if (mUploadMessageArray != null) {
                        mUploadMessageArray.onReceiveValue(null);
                    }
                    mUploadMessageArray = filePathCallback;
                    recordVideo();
                } else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null &&
                        fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("*/*")) {
                    if (mUploadMessageArray != null) {
                        mUploadMessageArray.onReceiveValue(null);
                    }
                    mUploadMessageArray = filePathCallback;
                    openFileInput();
                } else {
                    onReceiveValue();
                    filePathCallback.onReceiveValue(null);
                }

                // True means the callback is either held for onActivityResult or has already been
                // answered.
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {

                // From API 23, camera or microphone requests are granted in full only for pages
                // whose scheme and authority match the SDK's own URL. All other requests are
                // denied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isOwnPage(request.getOrigin().toString())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

        });

        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only http(s) download links are passed to an external viewer. Others are
                // ignored.
                if (null != url && url.startsWith("http")) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        LogUtils.e("Couldn't find activity to view mimetype: " + mimetype + " " + url);
                    }
                }
            }
        });

        // Set before the first load so the bridge checks work even before onPageStarted fires.
        mPageUrl = url;
        mWebView.loadUrl(url);
        LogUtils.i("float web url: " + url);
        // The Activity itself is the bridge object, so every public @JavascriptInterface method
        // below can be called as window.xfsdk.name(...).
        mWebView.addJavascriptInterface(FloatWebActivity.this, "xfsdk");
    }

    /**
     * True for a page of the SDK's own server (scheme and host of getWebUrl). Only such pages may
     * use the bridge's account, password and call methods, or the camera and microphone.
     */
    private static boolean isOwnPage(String url) {
        // getAuthority includes the port and user info. A page on the same host with a different
        // port or scheme therefore does not count as own.
        Uri own = Uri.parse(SDKGetUrlHelper.getWebUrl());
        Uri page = Uri.parse(url == null ? "" : url);
        return TextUtils.equals(own.getScheme(), page.getScheme()) && TextUtils.equals(own.getAuthority(), page.getAuthority());
    }

    private void selectImage() {
        // Item 0 opens the camera and item 1 the album. Cancelling the dialog answers the pending
        // callback with null, so the page's file input is not left waiting.
        String[] options = new String[]{"拍摄", "从相册中选择"};
        new AlertDialog.Builder(this).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onReceiveValue();
            }
        }).setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openAlbum();
                        break;
                }
            }
        }).show();
    }


    private void openAlbum() {
        // hasSDcard has already answered the pending callback when it returns false.
        if (!hasSDcard()) {
            return;
        }
        // ACTION_PICK on image media returns the chosen item's Uri in the result data, handled
        // under REQ_CHOOSE.
        Intent pickImage = new Intent();
        pickImage.setType("image/*");
        pickImage.setAction(Intent.ACTION_PICK);
        pickImage.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickImage, REQ_CHOOSE);
    }


    private void openCamera() {
        if (!hasSDcard()) {
            return;
        }
        Intent getImageFromCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        // The millisecond timestamp gives each shot a new file name under the cache folder.
        imageName = FLOAT_VIEW_CACHE_PATH + System.currentTimeMillis() + ".jpg";
        LogUtils.d("imageName: " + imageName);
        File file = new File(imageName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // With EXTRA_OUTPUT the camera writes to this file. onActivityResult then reads imageName
        // instead of the result Intent.
        getImageFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriByPath(imageName));
        // From API 24 a read grant flag is added for the URI passed to the camera app.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getImageFromCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(getImageFromCamera, REQ_CAMERA);
    }

    private boolean hasSDcard() {
        // Storage counts as present only when its state is MEDIA_MOUNTED. Otherwise a toast is
        // shown and the pending callback is answered with null.
        boolean hasSDcard = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (!hasSDcard) { // 内存卡不存在时候
            Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
            onReceiveValue();
        }
        return hasSDcard;
    }

    private void onReceiveValue() {
        // Which callback is answered depends on the API level: on 21 and above only the array
        // callback, below that only the single one. handleFile follows the same split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mUploadMessageArray != null) {
                mUploadMessageArray.onReceiveValue(null);
                mUploadMessageArray = null;
            }
        } else {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    private void openFileInput() {
        // CATEGORY_OPENABLE limits the picker to items that can be opened as streams. The result
        // comes back under REQ_CHOOSE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(i, ""), REQ_CHOOSE);
    }

    private void recordVideo() {
        LogUtils.i("recordVideo");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 asks for high quality, and the duration limit is in seconds, so recordings
        // stop at 10 s.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        startActivityForResult(intent, VIDEO_REQUEST);
    }

    private boolean addDirectory(String path) {
        try {
            File f = new File(path);
            // True only when the directory did not exist and was created. An existing directory
            // gives false.
            return !f.exists() && f.mkdirs();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 注入一个无参无返回值的函数, 给js调用
     * onClick()
     * {
     * window.xfsdk.noParameterFunction();
     * }
     */
    @JavascriptInterface
    public void noParameterFunction() {
        Toast.makeText(this, "noParameterFunction", Toast.LENGTH_SHORT).show();
    }

    /**
     * 注入一个带参无返回值的函数, 给js调用
     * <p>
     * onClick()
     * {
     * window.xfsdk.parameterFunction('this is javascript call');
     * }
     */
    @JavascriptInterface
    public void parameterFunction(String para) {
        Toast.makeText(this, "parameterFunction : " + para, Toast.LENGTH_SHORT).show();
    }

    /**
     * 注销账号
     */
    @JavascriptInterface
    public void cancel_account() {
        // Calls from any page other than the SDK's own are ignored. The stored data of the current
        // user is removed and the logout callback fired on the main thread. The panel is closed
        // right away, without waiting for that work.
        if (!isOwnPage(mPageUrl)) {
            return;
        }
        SDKUtils.runMainThread(new Runnable() {
            @Override
            public void run() {
                SDKDBUtils.getInstance().deleteUserData(SDKManager.getActivity(), SDKUtils.sSDKUserData.getCurUserName());
                SDKManager.logoutCallback();
            }
        });
        closeWeb();
    }


    /**
     * 退出登录
     */
    @JavascriptInterface
    public void logout() {
        // Same origin check, then the SDK's logout runs on the main thread while the panel closes.
        if (!isOwnPage(mPageUrl)) {
            return;
        }
        SDKUtils.runMainThread(new Runnable() {
            @Override
            public void run() {
                SDKManager.getInstance().logout(SDKManager.getActivity());
            }
        });
        closeWeb();
    }


    /**
     * 修改密码
     */
    @JavascriptInterface
    public void resetPassword(final String password) {
        // The new password arrives Base64-encoded. It is decoded and turned into a String with the
        // platform default charset, saved for the current user name, and the logout callback is
        // fired.
        if (!isOwnPage(mPageUrl)) {
            return;
        }

        SDKUtils.runMainThread(new Runnable() {
            @Override
            public void run() {
                SDKDBUtils.getInstance().saveUserData(SDKManager.getActivity(), SDKUtils.sSDKUserData.getCurUserName(), new String(EncodeUtils.base64Decode(password)));
                SDKManager.logoutCallback();
            }
        });

        closeWeb();
    }

    /**
     * 调起手Q聊天
     */
    @JavascriptInterface
    public void openQQ(String qq) {
        try {
            // The number is appended to the chat URI as given. If no app can open the URI, the
            // exception is caught and a toast is shown.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("未安装手Q或安装的版本不支持");
        }
    }

    /**
     * 实名认证成功
     */
    @JavascriptInterface
    public void realNameSuccess() {
        // Only sets the real-name flag in the shared user data.
        SDKUtils.sSDKUserData.setRealNameCertificationState(true);
    }

    /**
     * 微信绑定
     */
    @JavascriptInterface
    public void bindWX(String id) {
        LogUtils.i("bindWX:" + id);
        // A logged-in user id is required. Every exit path closes the panel.
        if (Utils.isSpace(SDKUtils.sSDKUserData.getCurUserId())) {
            ToastUtils.showShort("请先登录");
            closeWeb();
            return;
        }

        // The app id comes Base64-encoded. An id that decodes to blank or whitespace is rejected.
        id = new String(EncodeUtils.base64Decode(id));
        if (Utils.isSpace(id)) {
            ToastUtils.showShort("微信参数异常");
            closeWeb();
            return;
        }
        // The decoded id is stored in the shared SDK info before the API object is created with
        // it.
        SDKUtils.sSDKInfo.setWxAppID(id);

        IWXAPI api = WXAPIFactory.createWXAPI(Utils.getApp(), id, false);
        api.registerApp(id);
        if (api.isWXAppInstalled()) {
            // Sends an auth request with the userinfo scope and a fixed state string. This method
            // does not wait for the reply.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "galtenix_wechat_auth";
            api.sendReq(req);
        } else {
            ToastUtils.showShort("请先安装微信");
        }

        closeWeb();
    }


    /**
     * 跳转至系统浏览器
     */
    @JavascriptInterface
    public void openBrowser(String link) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        // resolveActivity checks that some app can open the link before startActivity, which
        // avoids ActivityNotFoundException. The panel closes only when a browser was offered.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
            closeWeb();
        } else {
            //提示错误
            Toast.makeText(this, "链接错误或无浏览器", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The app-scheme URL launched last, used by shouldOverrideUrlLoading to drop repeats and
     * cleared in onResume.
     */
    private String mUri;  // 记录URI

    @SuppressLint({"NewApi", "UseValueOf"})
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.i("onActivityResult : " + requestCode + " : " + resultCode);

        // A cancelled or failed pick answers the pending callback with null, so the page can open
        // its chooser again.
        if (resultCode != RESULT_OK) {
            onReceiveValue();
            return;
        }

        switch (requestCode) {
            case VIDEO_REQUEST:
                // The recorder's Uri is sent as a one-element array to the newer callback, or as a
                // single Uri to the older one. Each callback is cleared after use.
                if (mUploadMessage != null || mUploadMessageArray != null) {
                    Uri uri = null;
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        uri = data.getData();
                    }
                    if (mUploadMessageArray != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            mUploadMessageArray.onReceiveValue(new Uri[]{uri});
                            mUploadMessageArray = null;
                        } else {
                            mUploadMessageArray.onReceiveValue(new Uri[0]);
                            mUploadMessageArray = null;
                        }
                    } else if (mUploadMessage != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            mUploadMessage.onReceiveValue(uri);
                            mUploadMessage = null;
                        } else {
                            mUploadMessage.onReceiveValue(Uri.EMPTY);
                            mUploadMessage = null;
                        }
                    }
                }
                break;

            case REQ_CHOOSE:
                // A picker that returns no Uri counts as cancelled.
                if (data == null || data.getData() == null) {
                    onReceiveValue();
                    break;
                }
                Uri uri = data.getData();
                LogUtils.d("REQ_CHOOSE = " + uri.getAuthority());
                LogUtils.d("REQ_CHOOSE = " + uri.getEncodedPath());
                handleFile(uri);
                break;

            case REQ_CAMERA:
                // The camera reports no data, so the file written to imageName is what gets
                // checked and sent.
                File file = new File(imageName);
                LogUtils.d("REQ_CAMERA = " + imageName);
                handleFile(file);
                break;
        }
    }

    /**
     * Returns quietly when no callback for this API level is pending.
     */
    private void handleFile(Uri uri) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mUploadMessageArray == null) {
                return;
            }
            Uri[] results = new Uri[]{uri};
            mUploadMessageArray.onReceiveValue(results);
            mUploadMessageArray = null;
        } else {
            if (mUploadMessage == null) {
                return;
            }
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
    }

    private void handleFile(File file) {
        // isFile is false when the camera wrote nothing, and then the pending callback gets null.
        if (file.isFile()) {
            Uri uri;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mUploadMessageArray == null) {
                    return;
                }
                Uri[] results = new Uri[]{FileUtils.getUriByFile(file)};

                mUploadMessageArray.onReceiveValue(results);
                mUploadMessageArray = null;
            } else {
                if (mUploadMessage == null) {
                    return;
                }
                uri = FileUtils.getUriByFile(file);
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }
        } else {
            onReceiveValue();
        }
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void callTellPhone(final String tel) {
        // Blank numbers and calls from other pages are ignored. Without call-phone permission it
        // only requests it, so the page has to call again after the grant.
        if (TextUtils.isEmpty(tel.trim()) || !isOwnPage(mPageUrl)) {
            return;
        }

        if (!SDKManager.existCallPhonePermission()) {
            SDKManager.getCallPhonePermission();
            return;
        }

        Intent intent = new Intent();
        // ACTION_DIAL opens the dialer with the number filled in. It does not place the call.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + tel));
        startActivity(intent);
        closeWeb();
    }

    /**
     * SDK 实名认证
     */
    @JavascriptInterface
    public void openCertificationWindow() {
        LogUtils.i("openCertificationWindow");
        // The shared SDKUtils.sActivityType is set before SDKActivity starts. The next three
        // methods follow the same pattern with other types, and all of them close the panel.
        SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_CERTIFICATION_FLOAT;
        Intent intent = new Intent(getBaseContext(), SDKActivity.class);
        startActivity(intent);

        closeWeb();
    }

    /**
     * SDK 绑定手机号
     */
    @JavascriptInterface
    public void openBindPhoneWindow() {
        LogUtils.i("openBindPhoneWindow");
        SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_BIND_PHONE;
        Intent intent = new Intent(getBaseContext(), SDKActivity.class);
        startActivity(intent);

        closeWeb();
    }

    /**
     * SDK 联系管家
     */
    @JavascriptInterface
    public void openConactGMWindow() {
        LogUtils.i("openConactGMWindow");
        SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_CONTACT_GM;
        Intent intent = new Intent(getBaseContext(), SDKActivity.class);
        startActivity(intent);

        closeWeb();
    }

    /**
     * SDK 找回修改密码
     */
    @JavascriptInterface
    public void openFindPasswordWindow() {
        LogUtils.i("openFindPasswordWindow");
        SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_FIND_PASSWORD;
        Intent intent = new Intent(getBaseContext(), SDKActivity.class);
        startActivity(intent);

        closeWeb();
    }

    /**
     * Back steps through the WebView history first and closes the panel only when there is none.
     */
    public void doGoBack() {
        if (mWebView != null && mWebView.canGoBack())
            mWebView.goBack();
        else
            closeWeb();
    }

    /**
     * Called from the bridge methods as well as from the UI.
     */
    public void closeWeb() {
        finish();
    }

    public void doRefresh() {
        if (mWebView != null)
            mWebView.reload();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so it never reaches the default Activity handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // back键
            doGoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            try {
                // WebView.onPause is called by name. Any failure is printed and not rethrown.
                mWebView.getClass().getMethod("onPause").invoke(mWebView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing mUri lets the same app-scheme link launch again after the user returns.
        mUri = null;
        try {
            mWebView.getClass().getMethod("onResume").invoke(mWebView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Pending loads are stopped before the Activity leaves view.
        if (mWebView != null)
            mWebView.stopLoading();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        try {
            if (mWebView != null) {
                // A blank page is loaded, child views removed and the view hidden before destroy.
                // The field is then nulled so later lifecycle calls skip it.
                mWebView.loadUrl("about:blank");
                mWebView.removeAllViews();
                mWebView.clearView();
                mWebView.setVisibility(View.GONE);
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closes the wait dialog in case a page was still loading.
        LoadWaitDialog.dismiss();

        // The floating view is shown again and sUrl reset, so the next opening starts from the
        // default URL.
        SDKManager.showFloat();
        sUrl = null;
        super.onDestroy();
    }
}
