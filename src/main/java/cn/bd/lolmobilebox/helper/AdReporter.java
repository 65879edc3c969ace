/*
 * Fills the placeholders of an ad tracking URL and sends it as a fire-and-forget GET: reportAdPin
 * uses a PinRequestThread and reportAdClick uses a ClickRequestThread. Both make the same
 * substitutions. {time} becomes Unix seconds, {codeid} becomes the device id followed by the
 * device code, {appid} is filled in, {resolution} becomes width x height, and {uid} is removed. An
 * empty url sends nothing.
 */
package cn.bd.lolmobilebox.helper;

import cn.bd.lolmobilebox.AppContext;
import cn.bd.lolmobilebox.lib.util.DeviceUtils;
import cn.bd.lolmobilebox.lib.util.LogUtils;
import cn.bd.lolmobilebox.lib.util.ScreenUtils;
import cn.bd.lolmobilebox.lib.util.StringUtils;

public final class AdReporter {

    public static void reportAdPin(String url) {
        if (!StringUtils.isEmpty(url)) {
            // Dropping the last three digits turns milliseconds into seconds: 12345678 becomes
            // 12345.
            String t = System.currentTimeMillis() + "";
            url = url.replaceAll("\\{time\\}", t.substring(0, t.length() - 3))
                    .replaceAll("\\{codeid\\}", DeviceUtils.getDeviceId(AppContext.getInstance()) + DeviceUtils.getDeviceCode(AppContext.getInstance()))
                    .replaceAll("\\{appid\\}", "YOUR_APP_ID")
                    .replaceAll("\\{resolution\\}", ScreenUtils.getScreenWidth(AppContext.getInstance()) + "x" + ScreenUtils.getScreenHeight(AppContext.getInstance()))
                    .replaceAll("\\{uid\\}", "");

            LogUtils.debug("AD-PIN:" + url);

            new PinRequestThread(url).start();
        }
    }

    public static void reportAdClick(String url) {

        if (!StringUtils.isEmpty(url)) {
            String t = System.currentTimeMillis() + "";
            // Same substitutions as reportAdPin; String.valueOf gives the same text as plain
            // concatenation.
            url = url.replaceAll("\\{time\\}", t.substring(0, t.length() - 3))
                    .replaceAll("\\{codeid\\}", DeviceUtils.getDeviceId(AppContext.getInstance()) + String.valueOf(DeviceUtils.getDeviceCode(AppContext.getInstance())))
                    .replaceAll("\\{appid\\}", "YOUR_APP_ID")
                    .replaceAll("\\{resolution\\}", ScreenUtils.getScreenWidth(AppContext.getInstance()) + "x" + ScreenUtils.getScreenHeight(AppContext.getInstance()))
                    .replaceAll("\\{uid\\}", "");

            LogUtils.debug("AD-CLICK:" + url);

            new ClickRequestThread(url).start();
        }
    }
}
