/*
 * Shows one web page in a WebView with a share button, driven by the title, url and type extras.
 * onPreContent reads the extras. initContent then configures the WebView, attaches WebPageClient,
 * WebDownloadHandler and WebChromeHandler, writes the extraParams cookie and loads the URL with
 * the app parameter added. Later navigation goes through WebPageClient, which updates url and
 * loads pages the same way. File picks return through onActivityResult, which turns media-store
 * content Uris into file Uris where it can.
 */
package cn.bd.lolmobilebox.common;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.abs.AbsTitleActivity;
import cn.bd.lolmobilebox.lib.util.ActivityUtils;
import cn.bd.lolmobilebox.lib.util.LogUtils;
import cn.bd.lolmobilebox.lib.util.StringUtils;
import cn.bd.lolmobilebox.share.SharePopupWindow;

import java.io.File;

import org.apache.http.message.BasicNameValuePair;

public class WebViewActivity extends AbsTitleActivity {

    private WebSettings webSettings;

    /**
     * Package-private so WebChromeHandler can show, hide and fill it.
     */
    ProgressBar progressBar;
    WebView webView;
    private String currentUrl;
    /**
     * Set by WebChromeHandler's simpler openFileChooser forms and cleared once onActivityResult
     * has delivered a Uri.
     */
    ValueCallback<Uri> filePathCallback;
    FileChooser fileChooser;

    private String title = "";
    /**
     * The current page address without the app parameter; WebPageClient overwrites it on each
     * followed link and the share popup reads it.
     */
    String url = "";

    private SharePopupWindow sharePopup;
    /**
     * The share type from the type extra; it stays 0 if that extra is missing or not a number.
     */
    private int type = 0;

    private boolean needLogin = false;

    /**
     * Set as a cookie for every URL that this activity and WebPageClient pass to syncCookies.
     */
    String extraParams = "srctype=android";

    public static void start(Context context, String title, String url, String type) {
        // type travels as a string and is parsed in onPreContent; is_need_login is fixed at 0, so
        // activities opened here keep needLogin false.
        ActivityUtils.startActivityWithExtras(context, WebViewActivity.class,
                new BasicNameValuePair("title", title),
                new BasicNameValuePair("url", url),
                new BasicNameValuePair("type", type),
                new BasicNameValuePair("is_need_login", "0"));
    }

    @Override
    protected final void initContent(View rootView) {
        // Enables the title-bar action that onActionClick turns into the share popup.
        showActionButton();
        sharePopup = new SharePopupWindow(this);

        progressBar = (ProgressBar) findViewById(R.id.progressbar_layout);
        webView = (WebView) findViewById(R.id.webview_layout);
        webSettings = webView.getSettings();

        // 设置浏览器允许访问文件
        webSettings.setAllowFileAccess(true);

        // 文件页面中的脚本不可读取其他文件或跨源内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // 设置浏览器打开JavaScript使能标志
        webSettings.setJavaScriptEnabled(true);

        // 设置浏览器打开变焦控制器标志
        webSettings.setBuiltInZoomControls(true);

        // 设置浏览器打开dom存储标志
        webSettings.setDomStorageEnabled(true);

        // 设置浏览器打开数据库存储标志
        webSettings.setDatabaseEnabled(true);

        // 设置浏览器打开应用缓存标志
        webSettings.setAppCacheEnabled(true);

        // 设置浏览器打开webivew调整到适当比例标志
        webSettings.setUseWideViewPort(true);

        // 设置浏览器以概览模式加载页面
        webSettings.setLoadWithOverviewMode(true);

        // 设置打开浏览器变焦控制器
        webSettings.setBuiltInZoomControls(true);

        // 设置浏览器使能变焦支持
        webSettings.setSupportZoom(true);

        // 设置浏览器应用缓存容量
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);

        // 设置浏览器应用程序缓存地址
        String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE)
                .getPath();
        webSettings.setAppCachePath(appCacheDir);

        // 设置浏览器缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 设置浏览器打开Plugin
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // 设置WebView主机客户端支持
        webView.setWebViewClient(new WebPageClient(this));

        // 设置WebView文件下载监听器
        webView.setDownloadListener(new WebDownloadHandler(this));

        // 设置WebView加载进度及文件选取处理
        webView.setWebChromeClient(new WebChromeHandler(this));

        // URL追加应用参数
        currentUrl = appendAppParam(url);
        // url was filled from the intent in onPreContent; the cookie is written before loadUrl so
        // the first request carries it.
        LogUtils.info(WebViewActivity.class, "src loadUrl:" + currentUrl);

        // 同步Cookie
        syncCookies(currentUrl, extraParams);

        // 加载WebView地址
        webView.loadUrl(currentUrl);
    }

    public final void syncCookies(String url, String cookies) {
        // Does nothing when either the URL or the cookie text is empty.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(cookies)) {
            LogUtils.debug(WebViewActivity.class, "synCookies:" + url);
            // CookieSyncManager.getInstance throws unless createInstance has run, so
            // createInstance is called first on every call.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            LogUtils.debug(WebViewActivity.class, "cookie:" + cookies);
            // The whole text is set as one cookie string for that URL, for example
            // srctype=android.
            cookieManager.setCookie(url, cookies);
            CookieSyncManager.getInstance().sync();
            LogUtils.debug(WebViewActivity.class, "cookie synced:" + url);
        }
    }

    /**
     * Adds app=MobileGameForum once. Null or empty input gives an empty string, and page.php?id=1
     * becomes page.php?id=1&app=MobileGameForum. page.php becomes page.php?app=MobileGameForum and
     * is then normalized, and a URL that already holds the marker is returned unchanged.
     */
    public static String appendAppParam(String url) {
        if (url == null || "".equals(url)) {
            url = "";
        } else if (!url.contains("app=MobileGameForum")) {
            if (url.contains("?")) {
                url = url + "&app=MobileGameForum";
            } else {
                // Only the no-query branch passes through normalize.
                url = StringUtils.normalize(url + "?app=MobileGameForum");
            }
        }
        return url;
    }

    @Override
    protected final void onPreContent() {
        super.onPreContent();
        Intent intent = this.getIntent();
        if (intent != null) {
            // A missing title extra leaves title null, and getTitleText then returns null.
            title = intent.getStringExtra("title");
            url = StringUtils.normalize(intent.getStringExtra("url"));
            try {
                // A null or non-numeric extra throws here, and type keeps its earlier value, which
                // is 0 on first use.
                type = Integer.parseInt(intent.getStringExtra("type"));
            } catch (Exception e) {
                // 无操作
            }

            if ("1".equals(intent.getStringExtra("is_need_login"))) {
                needLogin = true;
            }
        }
    }

    @Override
    protected final void onActionClick(View v) {
        super.onActionClick(v);
        // Shares url as WebPageClient last stored it, without the app parameter.
        this.sharePopup.show(v, title, url, type);
    }

    @Override
    protected final String getTitleText() {
        return title;
    }

    @Override
    protected final int getContentLayoutId() {
        return R.layout.activity_webview_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for a FileChooser go only to it and never touch filePathCallback.
        if (requestCode == FileChooser.REQUEST_CODE) {
            if (fileChooser != null) {
                fileChooser.onResult(resultCode, data);
            }
            return;
        }

        if (filePathCallback != null) {
            // A cancelled or empty pick yields null, which is still delivered below so the page's
            // pending chooser completes.
            Uri mUri = (data != null && resultCode == RESULT_OK) ? data.getData() : null;

            // 4.4及以上版本将文档Uri转换为文件Uri
            if (mUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Cursor cursor = null;
                try {
                    // Only the media provider's documents have ids from the images table.
                    if (DocumentsContract.isDocumentUri(this, mUri)
                            && "com.android.providers.media.documents".equals(mUri.getAuthority())) {
                        String docId = DocumentsContract.getDocumentId(mUri);
                        String[] idArray = docId.split(":");
                        docId = idArray[1];

                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn,
                                MediaStore.Images.Media._ID + "=?", new String[]{docId}, null);

                        int idx = cursor.getColumnIndex(filePathColumn[0]);
                        String imgPath;
                        if (cursor.moveToFirst()) {
                            imgPath = cursor.getString(idx);
                            File file = new File(imgPath);
                            // The file Uri is used only if the path exists on disk; otherwise the
                            // content Uri is kept.
                            if (file.exists()) {
                                mUri = Uri.fromFile(file);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.info(WebViewActivity.class.getSimpleName(), e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            // Catches content Uris under the external images table; a Uri already turned into a
            // file Uri above no longer matches.
            if (mUri != null
                    && mUri.toString().startsWith(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                Cursor cursor = null;
                try {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    cursor = MediaStore.Images.Media.query(getContentResolver(), mUri,
                            filePathColumn);

                    if (cursor.moveToFirst()) {
                        int idx = cursor.getColumnIndex(filePathColumn[0]);
                        String imgPath = cursor.getString(idx);
                        File file = new File(imgPath);
                        if (file.exists()) {
                            mUri = Uri.fromFile(file);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.info(WebViewActivity.class.getSimpleName(), e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            // Cleared after one delivery so each WebView callback gets a single value.
            filePathCallback.onReceiveValue(mUri);
            filePathCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        // An unfinished FileChooser is answered with a cancel so its callback is not left waiting
        // after the activity is gone.
        if (fileChooser != null && !fileChooser.isDone()) {
            fileChooser.onResult(RESULT_CANCELED, null);

            fileChooser = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Reloads the current page every time the activity is paused.
        webView.reload();
        super.onPause();
    }
}
