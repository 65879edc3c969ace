/*
 * A base for OAuth requests; once the parent constructor has run, it switches the key type to the
 * content key.
 */
package cn.bd.lolmobilebox.api;

import android.content.Context;

import cn.bd.lolmobilebox.lib.protocol.KeyType;

public abstract class KeyedRequest<T> extends OAuthRequest<T> {
    public KeyedRequest(Context context, String url) {
        super(context, url);
        this.setKeyType(KeyType.contentkey);
    }
}
