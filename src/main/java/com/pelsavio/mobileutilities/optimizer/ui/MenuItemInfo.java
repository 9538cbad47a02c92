/*
 * Holds one menu entry: its id, text, icon and badge resource ids, a type, and an optional click
 * listener. All are set once in the constructor.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class MenuItemInfo {

	private int id;
	private int textResId;
	private int iconResId;
	private int badgeResId;
	private int type;
	private View.OnClickListener clickListener;

	/**
	 * The argument order differs from the field order: type comes third, and the icon and badge
	 * ids come last.
	 */
	public MenuItemInfo(int id, int textResId, int type,
			View.OnClickListener clickListener, int iconResId, int badgeResId) {
		super();
		this.id = id;
		this.clickListener = clickListener;
		this.textResId = textResId;
		this.iconResId = iconResId;
		this.badgeResId = badgeResId;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public int getTextResId() {
		return textResId;
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getBadgeResId() {
		return badgeResId;
	}

	public boolean hasClickListener() {
		return clickListener != null;
	}

	public boolean hasBadge() {
		// A badgeResId of -1 means the entry has no badge.
		return badgeResId != -1;
	}
	
	public int getType() {
		return type;
	}
}
