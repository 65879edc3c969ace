/*
 * An immutable value for one tool cell: its URL, display name and icon. compareTo returns 0 for
 * every argument, so all items compare equal and a stable sort leaves their order unchanged.
 */
package cn.bd.lolmobilebox.tool.model;

import android.graphics.drawable.Drawable;

public final class ToolItem implements Comparable<Object>{
    
	private String name;
	private Drawable icon;
	private String url;

    public ToolItem(String url, String name, Drawable drawable) {
    	this.url = url;
    	this.name = name;
    	this.icon = drawable;
    }
    
    public String getUrl() {
    	return url;	
    }
    
    public String getName() {
        return this.name;
    }
    
    public Drawable getIcon() {
        return this.icon;
    }

	@Override
	public int compareTo(Object another) {
		return 0;
	}

}
