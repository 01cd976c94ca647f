/*
 * Holds the fields of one ad as plain strings, filled through the setters and read by the ad code;
 * nothing is checked or converted, so unset fields stay null.
 */
package com.fentalix.controler.tools.entry.ads;

import java.util.ArrayList;
import java.util.List;

/** One ad_item of the ad server's getAd.xml. */
public class AdInfo {
	private String id;
	private String name;
	/**
	 * The download address, which getApk and getDownloadUrl both return.
	 */
	private String apk;
	private String icon;
	private String title;
	private String info;
	private String poster;
	private String packageName;
	private String versions;
	private String space;
	/**
	 * Starts empty and is never replaced, so getImages is never null, and callers add the ad's
	 * images to the list it returns.
	 */
	private List<String> images = new ArrayList<String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApk() {
		return apk;
	}

	public void setApk(String apk) {
		this.apk = apk;
	}

	/** The APK's address, as getApk. */
	public String getDownloadUrl() {
		return apk;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersions() {
		return versions;
	}

	public void setVersions(String versions) {
		this.versions = versions;
	}

	public String getSpace() {
		return space;
	}

	public void setSpace(String space) {
		this.space = space;
	}

	public List<String> getImages() {
		return images;
	}
}
