/*
 * Plain data holder for one share entry: its platform, icon resource, title, key and resolve info,
 * with equality decided by the key alone.
 */
package cn.bd.lolmobilebox.share;

import android.content.pm.ResolveInfo;

public final class ShareItem {

    public SharePlatform platform;

    /* 表示应用的资源ID */
    public int iconRes;

    /* 表示文本标题 */
    public String title;

    /* 表示该应用的key */
    public String key;

    /* 表示该应用的信息 */
    public ResolveInfo resolveInfo;

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ShareItem) {
            ShareItem info = (ShareItem) o;
            if (key.equals(info.key)) {
                return true;
            }
        }
        return false;
    }
}
