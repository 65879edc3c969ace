/*
 * Keeps one process-wide application object and a data store built by the subclass. onCreate
 * records this object in the static instance field and calls createStore only the first time.
 * Until the platform has run onCreate, both getInstance and getStore return null.
 */
package cn.bd.lolmobilebox.lib.app;

import android.app.Application;

import cn.bd.lolmobilebox.lib.store.DataStore;

public abstract class AbsApplication<B extends DataStore> extends Application {

    protected static AbsApplication instance = null;

    public static AbsApplication getInstance() {
        return instance;
    }

    private boolean initialized = false;
    private B store = null;

    public abstract B createStore();

    public final DataStore getStore() {
        return this.store;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            if (!initialized) {
                this.instance = this;
                this.store = createStore();
            }
            initialized = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
