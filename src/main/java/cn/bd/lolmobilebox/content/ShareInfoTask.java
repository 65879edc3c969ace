/*
 * Runnable that copies the activity's title field into its title bar when the task is run.
 */
package cn.bd.lolmobilebox.content;

final class ShareInfoTask implements Runnable {
    final JsInterface jsInterface;
    ShareInfoTask(JsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public final void run() {
        jsInterface.activity.setTitleText(jsInterface.activity.title);
    }
}
