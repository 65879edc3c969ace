/*
 * Shows a web article in a WebView and can offer a share action button. start packs the target url
 * and a "1"/"0" share flag as string extras. onPreContent unpacks them into url, shareUrl and
 * isNeedShare, and initContent then configures the WebView, sets the srctype cookie and loads the
 * page. The package-level fields are state shared with helper classes: DetailWebViewClient
 * rewrites shareUrl on navigation, JsInterface fills contentId, title and shareTitle from page
 * events, and TitleChromeClient records pageTitle. ShareTask reads these fields when the action
 * button is clicked.
 */
package cn.bd.lolmobilebox.content;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.abs.AbsTitleActivity;
import cn.bd.lolmobilebox.lib.util.ActivityUtils;
import cn.bd.lolmobilebox.lib.util.StringUtils;
import cn.bd.lolmobilebox.share.SharePopupWindow;

import org.apache.http.message.BasicNameValuePair;

public class ContentH5DetailActivity extends AbsTitleActivity {

    private WebView webView;

    private WebSettings webSettings;

    /*
     * 文章详情页url
     */
    private String url;

    /**
     * Set by JsInterface from the page's enter_info event; stays 0 until then.
     */
    int contentId;

    /**
     * Title reported by the WebView through TitleChromeClient; ShareTask falls back to it when
     * shareTitle is empty.
     */
    String pageTitle;

    /**
     * Returned by getTitleText and later pushed to the title bar by ShareInfoTask once JsInterface
     * fills it.
     */
    String title = "";

    /**
     * Title handed to the share popup; JsInterface sets it from share_title, or from title when
     * share_title is empty.
     */
    String shareTitle = "";

    /*
     * 是否显示分享按钮 1显示 0 不显示
     */
    private boolean isNeedShare = true;

    /**
     * Created in initContent, shown by ShareTask and dismissed in onPause.
     */
    SharePopupWindow sharePopupWindow;

    /**
     * Starts as the launch url with s=1 added; DetailWebViewClient replaces it with each followed
     * link's raw url.
     */
    String shareUrl = "";

    /**
     * Cookie string that syncCookie stores for the first url and for every link the page follows.
     */
    String srcTypeParam = "srctype=android";

    /**
     * Extras travel as strings, so the boolean becomes "1" or "0"; onPreContent treats anything
     * other than "0" as true.
     */
    public static void start(Context context, String url, boolean isNeedShare) {
        BasicNameValuePair urlNvp = new BasicNameValuePair("url", url);
        BasicNameValuePair isNeedShareNvp = new BasicNameValuePair("isNeedShare", "1");
        if (!isNeedShare) {
            isNeedShareNvp = new BasicNameValuePair("isNeedShare", "0");
        }
        ActivityUtils.startActivityWithExtras(context, ContentH5DetailActivity.class, urlNvp,
                isNeedShareNvp);
    }

    /**
     * 自动添加app参数
     */
    public static String appendAppParam(String url) {
        // Null or empty input yields an empty string rather than null.
        if (url == null || "".equals(url)) {
            return "";
        }
        // Substring check, so the marker is added only once: "a.html?x=1" becomes
        // "a.html?x=1&app=MobileGameForum", and a second call returns it unchanged.
        if (!url.contains("app=MobileGameForum")) {
            if (url.contains("?")) {
                url = url + "&app=MobileGameForum";
            } else {
                url = StringUtils.normalize(url + "?app=MobileGameForum");
            }
        }
        return url;
    }

    @Override
    protected final int getContentLayoutId() {
        return R.layout.activity_content_h5_detail_layout;
    }

    @Override
    protected final String getTitleText() {
        return title;
    }

    @Override
    protected final void initContent(View view) {
        // Relies on onPreContent having already read isNeedShare from the intent.
        if (isNeedShare) {
            showActionButton();
        }
        sharePopupWindow = new SharePopupWindow(this);
        webView = (WebView) findViewById(R.id.webview_layout);
        webSettings = webView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // url already went through appendAppParam in onPreContent, and the marker check keeps this
        // second pass from adding it twice.
        url = appendAppParam(url);
        // The cookie is stored before loadUrl so that the first request already carries it.
        syncCookie(url, srcTypeParam);

        webView.setWebViewClient(new DetailWebViewClient(this));
        webView.setDownloadListener(new ExternalDownloadListener(this));
        webView.setWebChromeClient(new TitleChromeClient(this));
        // Page scripts reach listenEvent through the global name YueDu.
        webView.addJavascriptInterface(new JsInterface(this), "YueDu");
        webView.loadUrl(url);
    }

    /**
     * Returns without effect if either the url or the cookie string is null or empty. Otherwise it
     * enables cookie acceptance, stores the cookie for that url and syncs. createInstance must run
     * before CookieSyncManager.getInstance, which throws otherwise.
     */
    public final void syncCookie(String remoteUrl, String cookie) {
        if ((remoteUrl == null || "".equals(remoteUrl))
                || (cookie == null || "".equals(cookie))) {
            return;
        }
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(remoteUrl, cookie);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 接受内部参数设置
     */
    @Override
    protected final void onPreContent() {
        super.onPreContent();
        Intent intent = getIntent();
        if (intent != null) {
            // url and shareUrl are both derived from the same "url" extra; only url gets the app
            // marker.
            url = appendAppParam(StringUtils.normalize(intent
                    .getStringExtra("url")));

            String tempShareUrl = StringUtils.normalize(intent
                    .getStringExtra("url"));
            if (tempShareUrl != null && !tempShareUrl.equals("")) {
                // Adds s=1 only when it is absent: "p.html" becomes "p.html?s=1" and "p.html?a=2"
                // becomes "p.html?a=2&s=1".
                if (!tempShareUrl.contains("s=1")) {
                    if (tempShareUrl.contains("?")) {
                        tempShareUrl = tempShareUrl + "&s=1";
                    } else {
                        tempShareUrl = StringUtils.normalize(tempShareUrl + "?s=1");
                    }
                }
            } else {
                tempShareUrl = "";
            }
            shareUrl = tempShareUrl;
            String isNeedShareStr = intent.getStringExtra("isNeedShare");

            // Only an explicit "0" disables sharing; a missing extra keeps the button.
            if ("0".equals(isNeedShareStr)) {
                isNeedShare = false;
            } else {
                isNeedShare = true;
            }

        }
    }

    @Override
    protected final void onActionClick(View v) {
        super.onActionClick(v);
        // The popup is opened by a posted ShareTask, which reads the share fields as they are when
        // it runs.
        postTask(new ShareTask(this, v));
    }

    @Override
    protected void onPause() {
        // Reloads the page on every pause, then closes any open share popup before the superclass
        // pause.
        webView.reload();
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        }
        super.onPause();
    }
}
