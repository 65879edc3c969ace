/*
 * Declares callbacks for a download's lifecycle: start, progress as bytes done against a total,
 * stop, finish and error.
 */
package cn.bd.lolmobilebox.common.callback;

public interface Callbacks {

    public void onDownloadStart();

    public void onProgress(long len, long total);

    public void onDownloadStop();

    public void onFinish();

    public void onError();

}
