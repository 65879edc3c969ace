/*
 * Holds one version-check response and fills itself from a JSON object with the opt getters, so a
 * missing key gives an empty string or zero rather than an exception.
 */
package cn.bd.lolmobilebox.update.model;

import cn.bd.lolmobilebox.abs.SerializableHolder;

import org.json.JSONObject;

/**
 * 客户端版本信息
 */
public final class VersionInfo extends SerializableHolder {

	/**
	 * 包名
	 */
	public String packageName;
	/**
	 * 版本号
	 */
	public int version;
	/**
	 * APK更新名称
	 */
	public String title;
	/**
	 * 发布时间
	 */
	public long pubDate;
	/**
	 * 新版本应用下载地址
	 */
	public String downUrl;
	/**
	 * 安装包的大小，字节为单位
	 */
	public long size;
	/**
	 * 更新提示图
	 */
	public String litPic;
	/**
	 * 更新说明
	 */
	public String info;
	/**
	 * 版本状态： 0为不需升级，1为提示升级，2为强制用户升级
	 */
	public int status;
	/**
	 * 版本名称
	 */
	public String versionName;

	public final void parse(Object json) {
		// An argument that is not a JSONObject throws ClassCastException here.
		JSONObject data = (JSONObject) json;
		packageName = data.optString("pagename");
		version = data.optInt("version");
		title = data.optString("title");
		pubDate = data.optLong("pubdate");
		downUrl = data.optString("downurl");
		size = data.optLong("size");
		litPic = data.optString("litpic");
		info = data.optString("info");
		// A missing status parses as 0, which VersionCheckCallback treats as no update needed.
		status = data.optInt("status");
		versionName = data.optString("versionname");
	}
}
