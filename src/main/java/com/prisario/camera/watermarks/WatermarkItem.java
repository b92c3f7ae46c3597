/*
 * A mutable data holder for one watermark: its identifiers, display text, thumbnail and download
 * links, selection state and whether its text is formatted. WatermarkRenderer uses markId to find
 * the watermark's downloaded folder.
 */
package com.prisario.camera.watermarks;

public class WatermarkItem {

	private String title;
	private String name;
	private int id;
	/**
	 * Appended to the download root after "/mark" to form the folder that holds layout.xml and its
	 * assets.
	 */
	private String markId;
	/**
	 * A plain flag; nothing in this class keeps a single item of a group selected.
	 */
	private boolean selected;
	private String thumbUrl;
	private String downloadUrl;
	private boolean formatted;
	private int pagePosition;

	public int getId() {
		return id;
	}

	public String getMarkId() {
		return markId;
	}

	public String getTitle() {
		return title;
	}
	
	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setMarkId(String markId) {
		this.markId = markId;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFormatted(boolean formatted) {
		this.formatted = formatted;
	}

	/** A watermark with a "format" attribute has editable time/location text. */
	public boolean isEditable() {
		return formatted;
	}

	/** The watermark pager page the item was chosen on. */
	public int getPagePosition() {
		return pagePosition;
	}

	public void setPagePosition(int pagePosition) {
		this.pagePosition = pagePosition;
	}
}
