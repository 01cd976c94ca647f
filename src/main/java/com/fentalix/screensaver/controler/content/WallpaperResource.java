/*
 * Holds one wallpaper's remote picture addresses, its local file paths and a download status
 * string that starts as "undownloaded". Identity rests on getId, which returns the name when no id
 * was set, so equals and hashCode compare the same value.
 */
package com.fentalix.screensaver.controler.content;

/** A wallpaper: its remote pictures, local files and download state. Its id falls back to its name. */
public class WallpaperResource {
	private String id;
	private String name;
	/**
	 * WallpaperDownloadCallback sets this to "downloading" when a download starts.
	 */
	private String downloadStatus = "undownloaded";
	private String bigPicture;
	private String smallPicture;
	private String bigPicturePath;
	private String smallPicturePath;

	public String getId() {
		return id != null ? id : name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(String status) {
		downloadStatus = status;
	}

	public String getBigPicture() {
		return bigPicture;
	}

	public void setBigPicture(String bigPicture) {
		this.bigPicture = bigPicture;
	}

	public String getSmallPicture() {
		return smallPicture;
	}

	public void setSmallPicture(String smallPicture) {
		this.smallPicture = smallPicture;
	}

	public void setBigPicturePath(String path) {
		bigPicturePath = path;
	}

	public String getPath() {
		return bigPicturePath;
	}

	public void setSmallPicturePath(String path) {
		smallPicturePath = path;
	}

	public String getPreviewPath() {
		return smallPicturePath;
	}

	@Override
	public boolean equals(Object o) {
		// A null getId (no id and no name) gives false; otherwise the strings are compared, so a
		// resource with only the name "sea" equals one whose id is "sea".
		return o instanceof WallpaperResource && getId() != null && getId().equals(((WallpaperResource) o).getId());
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0; any other id uses its string hash, as equals does.
		return getId() == null ? 0 : getId().hashCode();
	}
}
