/*
 * A serializable bean for one carousel entry: its group, display text, image URL, open type and
 * optional extra open parameters.
 */
package cn.bd.lolmobilebox.api.bean;

import cn.bd.lolmobilebox.abs.BaseSerializable;

public final class CarouselItem extends BaseSerializable {
    public int carouselId; // 轮播图分组
    public String title; // 轮播图标题
    public String desc;
    public String imageUrl;
    public int openType;
    public OpenExt openExt; // 额外参数

    public CarouselItem() {
    }
}
