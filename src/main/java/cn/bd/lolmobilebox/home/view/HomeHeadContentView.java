/*
 * Builds the carousel adapter inside the base constructor, then fixes the head height at half the
 * screen width and uses it both when adding the view as a list header and when filling it.
 * bindData shows the items or hides the head.
 */
package cn.bd.lolmobilebox.home.view;

import android.content.Context;

import cn.bd.lolmobilebox.abs.AbsHeadAdapter;
import cn.bd.lolmobilebox.abs.DragListviewController;
import cn.bd.lolmobilebox.abs.HeadViewController;
import cn.bd.lolmobilebox.api.bean.CarouselItem;
import cn.bd.lolmobilebox.api.parser.CarouselListParser;
import cn.bd.lolmobilebox.home.adapter.HomeHeadContentAdapter;
import cn.bd.lolmobilebox.lib.util.ScreenUtils;

/**
 * 首页精选轮播图头部
 */
public final class HomeHeadContentView extends HeadViewController<CarouselItem> {
    /**
     * HeadViewController's constructor calls createAdapter before this class's fields are set, so
     * the context is handed over here for that one call.
     */
    private static Context creatingContext;

    private final int height;

    public HomeHeadContentView(Context context) {
        // hold runs as an argument, so before HeadViewController's constructor calls
        // createAdapter; clearing it once super returns leaves the static holding no context.
        super(hold(context));
        creatingContext = null;
        // Half the screen width, e.g. 1080 px wide gives 540.
        this.height = headHeight(context);
    }

    private static Context hold(Context context) {
        creatingContext = context;
        return context;
    }

    private static int headHeight(Context context) {
        return ScreenUtils.getScreenWidth(context) / 2;
    }

    @Override
    protected final AbsHeadAdapter createAdapter() {
        // The height field is still 0 while the base constructor runs, so the height is computed
        // again here.
        return new HomeHeadContentAdapter(creatingContext, headHeight(creatingContext));
    }

    /**
     * 将轮播图放入列表头部
     */
    public final void setDragController(DragListviewController controller) {
        controller.addHeaderView(getView(), height);
    }

    public final void bindData(CarouselListParser parser) {
        // A null parser or an empty list hides the head instead of showing an empty carousel.
        if (parser != null && parser.items.size() > 0) {
            setData(parser.items, height);
        } else {
            hide();
        }
    }
}
