package cn.bd.lolmobilebox.load;

import android.content.Context;

import cn.bd.lolmobilebox.LoadingActivity;
import cn.bd.lolmobilebox.lib.protocol.ProtocolResult;
import cn.bd.lolmobilebox.lib.protocol.ResponseCallback;

import java.util.List;

/**
 * 加载页广告: asks the server for the current loading ads; AdSaveTask stores them in
 * loadrecommend and downloads their images, for the splash of a later launch.
 */
public final class AdLoader implements ResponseCallback<List<AdInfo>> {

    private static AdLoader sInstance = null;

    private Context context;

    private AdLoader() {}

    public static AdLoader init(Context context) {
        if (sInstance == null) {
            sInstance = new AdLoader();
        }
        // Keeps the application context, so the static instance does not hold the activity.
        sInstance.context = context.getApplicationContext();
        return sInstance;
    }

    public final void load(LoadingActivity activity) {
        AdListRequest.create(activity).request(this);
    }

    @Override
    public final void onComplete(int source, ProtocolResult<List<AdInfo>> result) {
        // Only source 0 with ret 0 and a body is saved. Saving runs on a new thread because it
        // writes the database and downloads images.
        if (source == 0 && result != null && result.ret == 0 && result.body != null) {
            new Thread(new AdSaveTask(context, result.body)).start();
        }
    }
}
