/*
 * Renders one tool cell and handles taps on it. createView inflates the cell and registers the
 * holder as its click listener. fillView must run before any tap, since it supplies the context
 * and URL that onClick uses. In detail mode a tap opens the item's URL in ContentH5DetailActivity;
 * otherwise it starts UpdateManager.
 */
package cn.bd.lolmobilebox.tool.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.abs.ItemRenderer;
import cn.bd.lolmobilebox.content.ContentH5DetailActivity;
import cn.bd.lolmobilebox.tool.model.ToolItem;
import cn.bd.lolmobilebox.update.UpdateManager;

public final class ToolItemHolder implements View.OnClickListener, ItemRenderer {

    private Context mContext;
    private boolean detailMode;
    private View mItemView;
    private ImageView iconView;
    private TextView nameView;
    private String url;
    
    public ToolItemHolder(boolean detailMode) {
        this.detailMode = detailMode;
    }
    @Override
    public final View createView(Context pContext) {
        View itemView = LayoutInflater.from(pContext).inflate(
                R.layout.view_tool_item, null);
        this.mItemView = itemView;
        this.iconView = (ImageView) itemView.findViewById(R.id.tool_pic);
        this.nameView = (TextView) itemView.findViewById(R.id.tool_name);
        this.mItemView.setOnClickListener(this);
        return itemView;
    }

    @Override
    public final void fillView(Context pContext, Object pData, View pItemView) {
        ToolItem data = (ToolItem) pData;
        this.mContext = pContext;
        // A null item is the filler cell: it only gets a white background, while the icon, name
        // and url keep whatever the holder showed before.
        if (data == null) {
        	mItemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
           this.iconView.setImageDrawable(data.getIcon());
           this.nameView.setText(data.getName());
           this.url = data.getUrl();
        }
    }
    
	@Override
	public final void recycleView(View pItemView) {
	}

	@Override
	public final void onClick(View v) {
		if(detailMode){
			// url stays null until a non-null item is filled, so tapping the filler cell of a
			// fresh holder does nothing.
			if(url != null){
				ContentH5DetailActivity.start(mContext, url, false);
			}
		}else{
			UpdateManager.create(mContext, true).setInstallListener(null);
		}
	}
}
