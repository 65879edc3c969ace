/*
 * Builds the carousel list request for carousel group 3 using the content key, and turns the
 * response data into a CarouselListParser.
 */
package cn.bd.lolmobilebox.api.request;

import android.content.Context;

import cn.bd.lolmobilebox.api.KeyedRequest;
import cn.bd.lolmobilebox.api.parser.CarouselListParser;

// 头条轮播图列表接口

public final class CarouselRequest extends KeyedRequest {
    private CarouselRequest(Context context) {
        super(context, "https://api.content.example/v1/carousel/list");
        this.addIntParam("carousel_id", 3);
    }

    public static CarouselRequest create(Context context) {
        return new CarouselRequest(context);
    }

    @Override
    protected final Object parse(Object data) {
        CarouselListParser parser = new CarouselListParser();
        parser.parse(data);
        return parser;
    }
}
