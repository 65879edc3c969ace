/*
 * Parses a JSON array of carousel entries into CarouselItem objects and appends them, in array
 * order, to the public items list. An open_ext object, when present, becomes the item's OpenExt.
 * Calling parse more than once appends to the same list.
 */
package cn.bd.lolmobilebox.api.parser;

import cn.bd.lolmobilebox.api.bean.CarouselItem;
import cn.bd.lolmobilebox.api.bean.OpenExt;
import cn.bd.lolmobilebox.abs.SerializableHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CarouselListParser extends SerializableHolder {
    public List<CarouselItem> items = new ArrayList<CarouselItem>();

    public CarouselListParser() {
    }

    public final void parse(Object data) {
        // The data must be a JSONArray: any other type throws ClassCastException, and null fails
        // at length().
        JSONArray array = (JSONArray) data;

        for (int i = 0; i < array.length(); ++i) {
            CarouselItem item = new CarouselItem();
            // Every element must be a JSON object, since a non-object element yields null here and
            // the reads below then fail.
            JSONObject object = array.optJSONObject(i);
            // Missing keys default to 0 for ints and to an empty string for strings through the
            // opt getters.
            item.carouselId = object.optInt("carousel_id");
            item.title = object.optString("title");
            item.desc = object.optString("desc");
            item.imageUrl = object.optString("img_url");
            item.openType = object.optInt("open_type");
            JSONObject extObject = object.optJSONObject("open_ext");
            // When open_ext is missing or is not an object, openExt stays null.
            if (extObject != null) {
                item.openExt = new OpenExt();
                OpenExt openExt = item.openExt;
                openExt.id = extObject.optInt("id");
                openExt.title = extObject.optString("title");
                openExt.url = extObject.optString("url");
            }

            this.items.add(item);
        }

    }
}
