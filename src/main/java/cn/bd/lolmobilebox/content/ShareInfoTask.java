package cn.bd.lolmobilebox.content;

final class ShareInfoTask implements Runnable {
    final ContentH5DetailActivity$jsInterface jsInterface;
    ShareInfoTask(ContentH5DetailActivity$jsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public final void run() {
        jsInterface.activity.setTitleText(jsInterface.activity.title);
    }
}
