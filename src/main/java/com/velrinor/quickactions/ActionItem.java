/*
 * Plain holder for an action's title and icon; QuickAction copies both into a row when the item is
 * added.
 */
package com.velrinor.quickactions;

import android.graphics.drawable.Drawable;

/**
 * Una acción del panel QuickAction: su título y su icono.
 */
public class ActionItem {
	private String title;
	private Drawable icon;

	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public Drawable getIcon() {
		return icon;
	}
}
