/*
 * Every authenticated request gets an OAuth Authorization header built from the request key, plus
 * a curver parameter holding the app version code. onResponse intercepts certain ret codes once
 * per request: it resends on expired-key codes and reports token errors, and otherwise lets normal
 * handling continue. The static helpers turn a failure source or a server result into a user
 * message and show it as a toast.
 */
package cn.bd.lolmobilebox.api;

import android.content.Context;
import android.text.TextUtils;

import cn.bd.lolmobilebox.AppContext;
import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.lib.protocol.BaseProtocol;
import cn.bd.lolmobilebox.lib.protocol.ProtocolResult;
import cn.bd.lolmobilebox.lib.protocol.ResponseCallback;
import cn.bd.lolmobilebox.lib.util.ResourceUtils;
import cn.bd.lolmobilebox.lib.util.ToastUtils;
import cn.bd.lolmobilebox.lib.util.LogUtils;
import cn.bd.lolmobilebox.lib.util.PackageUtils;

// HTTP请求

public abstract class OAuthRequest<T> extends BaseProtocol<T> {
    public OAuthRequest(Context context, String url) {
        super(context, url);
    }

    @Override
    protected final boolean onResponse(ResponseCallback callback, ProtocolResult<T> result) {
        // The result is true unless one of the cases below has taken over this result.
        boolean proceed = true;
        // For ret -11 with a callback, the key is treated as expired and the request is resent.
        // Clearing ready before reRequest means that, unless something resets it, a repeated -11
        // is not retried again.
        if (callback != null && result.ret == -11 && this.ready) {
            this.ready = false;
            LogUtils.e("Du91Protocal", "key失效重新请求...");
            this.reRequest(callback);
            proceed = false;
        } else if (callback != null && result.ret == 1000 && this.ready) {
            this.ready = false;
            LogUtils.e("Du91Protocal", "key失效重新请求...");
            this.reRequest(callback);
            proceed = false;
        } else if ((result.ret == 13 || result.ret == 41004 || result.ret == 9 || result.ret == 14) && this.ready) {
            this.ready = false;
            LogUtils.e("Du91Protocal", "令牌出错，跳转到登录页面...");
            Context context = this.contextRef.get();
            if (context != null && callback != null) {
                callback.onComplete(0, result);
            }
            proceed = false;
        }
        return proceed;
    }

    @Override
    protected final void buildHeaders() {
        // A null key, or the literal string "null" in any case, produces an empty token:
        // usertoken="".
        this.addHeader("Authorization", "OAuth usertoken=\"" + (this.requestKey != null && !"null".equalsIgnoreCase(this.requestKey) ? this.requestKey : "") + "\"");
    }

    @Override
    protected final void addCommonParams() {
        this.addIntParam("curver", PackageUtils.getVersionCode(AppContext.getInstance()));
    }

    public static String getErrorMessage(Context context, int source, ProtocolResult<?> result, int defResId) {
        String msg = null;
        // A nonzero source means the call did not yield a usable response. Source 1 maps to
        // error_notnet, 2 to error_net and 3 to error_protocol; any other value maps to defResId.
        if (0 != source) {
            if (2 == source) {
                msg = ResourceUtils.getStringByName(context, "error_net");
            } else if (1 == source) {
                msg = ResourceUtils.getStringByName(context, "error_notnet");
            } else if (3 == source) {
                msg = ResourceUtils.getStringByName(context, "error_protocol");
            } else {
                msg = ResourceUtils.getStringById(context, defResId);
            }
        } else if (result != null) {
            // 接口访问成功，返回错误信息
            if (result.ret != 0) {
                if (!TextUtils.isEmpty(result.msg)) {
                    msg = result.msg;
                } else {
                    msg = ResourceUtils.getStringById(context, defResId);
                }
            }
        }
        return msg;
    }

    /**
     * Returns true when a message was found and a toast was attempted; an exception thrown while
     * showing the toast is swallowed and still counts as handled.
     */
    public static boolean handleError(Context context, int source, ProtocolResult<?> result) {
        boolean res = true;
        String msg = getErrorMessage(context, source, result, R.string.error_updateinfo);
        if (msg == null) {
            res = false;
        } else {
            try {
                ToastUtils.show(context, msg);
            } catch (Exception e) {
            }
        }
        return res;
    }
}
