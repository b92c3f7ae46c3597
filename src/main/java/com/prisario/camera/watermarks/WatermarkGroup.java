/*
 * Holds one named, categorised group of watermark items, kept in the order they were added.
 */
package com.prisario.camera.watermarks;

import java.util.ArrayList;
import java.util.List;

public class WatermarkGroup {
	
	/**
	 * Filled only through addItem or through the list that getItems returns.
	 */
	private final List<WatermarkItem> items = new ArrayList<>();
	private String category;
	private String name;
	private String type;
	
	public void addItem(WatermarkItem watermarkItem) {
		items.add(watermarkItem);
	}
	
	public String getCategory() {
		return category;
	}

	/**
	 * Returns the backing list itself, so changes made by callers alter the group.
	 */
	public List<WatermarkItem> getItems() {
		return items;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void skip(String markId) {

	}

}
