package cn.bd.lolmobilebox.common.callback;

public interface Callbacks {

    public void onStart();

    public void onProgress(long len, long total);

    public void onStop();

    public void onFinish();

    public void onError();

}
