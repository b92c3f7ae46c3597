package com.prisario.camera.watermarks;

import java.util.ArrayList;
import java.util.List;

/**
 * Watermark items under one category. getItems returns the live list, not a copy.
 */
public class WatermarkGroup {
	
	private final List<WatermarkItem> items = new ArrayList<>();
	private String category;
	
	public void addItem(WatermarkItem watermarkItem) {
		items.add(watermarkItem);
	}
	
	public String getCategory() {
		return category;
	}

	public List<WatermarkItem> getItems() {
		return items;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}

	public void skip(String markId) {

	}

}
