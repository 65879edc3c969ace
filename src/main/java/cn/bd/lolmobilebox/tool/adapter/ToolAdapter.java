/*
 * Feeds a list of ToolItem to the AbsAdapter base and gives every cell a ToolItemHolder with the
 * same detailMode flag. The flag decides whether a tap opens the item's URL or starts the update
 * check.
 */
package cn.bd.lolmobilebox.tool.adapter;

import android.content.Context;

import cn.bd.lolmobilebox.abs.AbsAdapter;
import cn.bd.lolmobilebox.abs.ItemRenderer;
import cn.bd.lolmobilebox.tool.holder.ToolItemHolder;
import cn.bd.lolmobilebox.tool.model.ToolItem;

import java.util.List;

public final class ToolAdapter extends AbsAdapter<ToolItem> {

     private boolean detailMode;
     public ToolAdapter(Context pContext, List<ToolItem> pDataList, boolean detailMode) {
         super(pContext, pDataList);
         this.detailMode = detailMode;
     }

     @Override
     public final ItemRenderer<ToolItem> createViewHolder() {
         return new ToolItemHolder(this.detailMode);
     }
     
}
