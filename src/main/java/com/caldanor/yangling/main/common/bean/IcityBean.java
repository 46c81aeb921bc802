/*
 * Serializable holder for one entry's share URL, type code, source, click-through URL, id, share
 * flag, name and type, with one plain getter and setter per field and no other logic.
 */
package com.caldanor.yangling.main.common.bean;

import java.io.Serializable;

public class IcityBean implements Serializable {

	/**
	 * 分享url
	 */
	private String shareUrl;
	/**
	 * 类型标签
	 */
	private String code;
	/**
	 * 信息来源
	 */
	private String comefrom;
	/**
	 * 点击后的url
	 */
	private String gotoUrl;

	/**
	 * Starts at 0, so an instance whose id is never set reads back as 0; unlike the other fields
	 * it is a primitive and cannot be null.
	 */
	private int id = 0;
	/**
	 * 是否可以分享
	 */
	private String isShare;
	/**
	 * 名称
	 */
	private String name;

	private String type;

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getComefrom() {
		return comefrom;
	}

	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}

	public String getGotoUrl() {
		return gotoUrl;
	}

	public void setGotoUrl(String gotoUrl) {
		this.gotoUrl = gotoUrl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIsShare() {
		return isShare;
	}

	/**
	 * The share flag is kept as text, so callers compare strings rather than a boolean, and it
	 * stays null until set.
	 */
	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
