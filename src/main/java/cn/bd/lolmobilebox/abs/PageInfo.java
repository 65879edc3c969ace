/*
 * One pager page: its title and the Fragment class ViewPagerAdapter instantiates for it, stored
 * from a raw Class.
 */
package cn.bd.lolmobilebox.abs;

import android.support.v4.app.Fragment;

/**
 * 一个Pager页的定义
 * 
 */
@SuppressWarnings("rawtypes")
public final class PageInfo {
	public String title;
	public Class<Fragment> fragmentClass;

	public PageInfo(String title, Class fragmentClass) {
		this.title = title;
		this.fragmentClass = fragmentClass;
	}
}
