/*
 * Shows two non-scrolling grids of tool shortcuts. The page grid holds eight items built from the
 * tool_item_url and tool_item_name arrays plus one empty cell. The settings grid holds a single
 * tool_bbsj entry. The item lists are built in onCreate and handed to ToolAdapter instances in
 * initViews. Detail mode is on for the page grid, so taps open URLs, and off for the settings
 * grid.
 */
package cn.bd.lolmobilebox.tool;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.abs.AbsFragment;
import cn.bd.lolmobilebox.tool.adapter.ToolAdapter;
import cn.bd.lolmobilebox.tool.model.ToolItem;
import cn.bd.lolmobilebox.tool.view.MaintenGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeToolFragment extends AbsFragment {
	
	private MaintenGridView pageGrid, settingGrid;
	private TextView titleView, settingTitle;
    private List<ToolItem> items, settingItems;

	@Override
	protected final View createContentView(LayoutInflater inflater,
			ViewGroup container) {
		return inflater.inflate(R.layout.fragment_tool_layout, null, false);
	}

	@Override
	protected final void initViews(View view) {
		this.pageGrid = (MaintenGridView) view.findViewById(R.id.tool_page_gv);
		this.settingGrid = (MaintenGridView) view.findViewById(R.id.tool_setting_gv);
		this.titleView = (TextView) view.findViewById(R.id.tool_title);
		this.settingTitle = (TextView) view.findViewById(R.id.tool_setting_title);
		// Fake bold draws both titles heavier without needing a bold typeface.
		TextPaint tp = this.titleView.getPaint();
		TextPaint tp1 = this.settingTitle.getPaint();
		tp.setFakeBoldText(true);
		tp1.setFakeBoldText(true);
		// The lists must already exist here; Android calls onCreate before the fragment's view is
		// created.
		this.pageGrid.setAdapter(new ToolAdapter(getActivity(), items, true));
		this.settingGrid.setAdapter(new ToolAdapter(getActivity(), settingItems, false));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context mContext = getActivity();
		// Lists are filled only once per fragment instance; if onCreate runs again on the same
		// instance, the existing lists are kept.
		if (this.items == null) {
			
			this.items = new ArrayList<ToolItem>();
			List<String> urlsArray = Arrays.asList(mContext.getResources().getStringArray(
					R.array.tool_item_url));
			List<String> nameArray = Arrays.asList(mContext.getResources().getStringArray(
					R.array.tool_item_name));
			// Both arrays need at least eight entries or get(i) throws. Icons are found by name,
			// tool_icon1 through tool_icon8; a missing one gives id 0, which makes getDrawable
			// throw.
			for(int i = 0 ; i < 8 ; i++){
				this.items.add(i, new ToolItem(urlsArray.get(i), nameArray.get(i), 
						mContext.getResources().getDrawable(mContext.getResources().getIdentifier("tool_icon"+(i+1), "drawable", mContext.getPackageName()))));
			}
			
			// Empty cell that fills the last grid slot
			this.items.add(8, null);
			
		}
		
		if (this.settingItems == null) {
			this.settingItems = new ArrayList<ToolItem>();
			// The empty URL is never opened, because holders in the settings grid run the update
			// check instead.
			this.settingItems.add(0, new ToolItem("", this.getResources().getString(R.string.tool_bbsj), mContext.getResources().getDrawable(mContext.getResources().getIdentifier("tool_icon10", "drawable", mContext.getPackageName()))));
		}
	}
}
