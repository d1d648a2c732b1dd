/*
 * Holds one drawer row's title, icon resource, counter text and whether that counter shows; all
 * four are set only in the constructor.
 */
package com.peltenor.dailyvoc.model;

/**
 * A row of the navigation drawer.
 */
public class NavDrawerItem {
	private String title, count;
	private int icon;
	private boolean isCounterVisible;

	public NavDrawerItem(String title, int icon, boolean isCounterVisible, String count) {
		this.title = title;
		this.icon = icon;
		this.isCounterVisible = isCounterVisible;
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public boolean getCounterVisibility() {
		return isCounterVisible;
	}

	public String getCount() {
		return count;
	}
}
