/*
 * A serializable bean holding the extra open parameters of a carousel entry: id, title and url.
 */
package cn.bd.lolmobilebox.api.bean;

import cn.bd.lolmobilebox.abs.BaseSerializable;

public final class OpenExt extends BaseSerializable {
    public int id;
    public String title;
    public String url;

    public OpenExt() {
    }
}
