/*
 * Requests the loading-page ad list. parse turns the response's "list" array into AdInfo objects,
 * one per element and in array order. The result feeds AdLoader, which hands it to AdSaveTask.
 */
package cn.bd.lolmobilebox.load;

import android.content.Context;

import cn.bd.lolmobilebox.api.KeyedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// 加载页广告列表接口

public final class AdListRequest extends KeyedRequest {
    private AdListRequest(Context context) {
        super(context, "https://api.content.example/v1/ad/loading");
    }

    public static AdListRequest create(Context context) {
        return new AdListRequest(context);
    }

    @Override
    protected final Object parse(Object data) throws JSONException {
        List<AdInfo> ads = new ArrayList<AdInfo>();
        // data must be a JSONObject with a "list" array; a missing array throws JSONException and
        // a non-object throws ClassCastException.
        JSONArray array = ((JSONObject) data).getJSONArray("list");
        for (int i = 0; i < array.length(); ++i) {
            JSONObject object = array.getJSONObject(i);
            AdInfo ad = new AdInfo();
            // getInt throws when ggid is missing, failing the whole parse. The other fields use
            // opt getters, which default to an empty string or zero.
            ad.id = object.getInt("ggid");
            ad.subject = object.optString("subject");
            ad.img = object.optString("img");
            ad.stat = object.optInt("stat");
            ad.url = object.optString("url");
            // The server keys are spelled startime and endtime, the same names AdSaveTask writes
            // as loadrecommend columns.
            ad.startTime = object.optLong("startime");
            ad.endTime = object.optLong("endtime");
            ad.pinUrl = object.optString("pinurl");
            ad.clickPingUrl = object.optString("clickpingurl");
            ads.add(ad);
        }
        return ads;
    }
}
