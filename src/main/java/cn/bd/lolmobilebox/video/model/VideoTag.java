/*
 * Holds one video tag from the tag list: its id, cover image URL and display name.
 */
package cn.bd.lolmobilebox.video.model;

import cn.bd.lolmobilebox.abs.BaseSerializable;

/**
 * <h1>视频标签数据</h1>
 */
public final class VideoTag extends BaseSerializable {
	public int tagId;
	public String cover;
	public String name;
}
