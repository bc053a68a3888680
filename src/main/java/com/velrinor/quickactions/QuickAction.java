/*
 * Popup panel of tappable rows. Each added action becomes a TextView in a vertical LinearLayout
 * inside a focusable PopupWindow, and show places it under an anchor view.
 */
package com.velrinor.quickactions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Panel de acciones que se muestra junto a una fila. Cada acción añadida queda con el título y el
 * icono que tenía al añadirla; al pulsarla se avisa al listener con su posición (en el orden en
 * que se añadieron) y el panel se cierra.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(int pos);
	}

	private final Context context;
	private final LinearLayout acciones;
	private final PopupWindow popup;
	private OnActionItemClickListener listener;

	public QuickAction(Context context) {
		this.context = context;
		acciones = new LinearLayout(context);
		acciones.setOrientation(LinearLayout.VERTICAL);
		popup = new PopupWindow(acciones, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		popup.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		popup.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		// The index is the child count before adding, so the first action is 0 and the next is 1.
		final int pos = acciones.getChildCount();
		TextView item = new TextView(context);
		item.setText(action.getTitle());
		item.setTextColor(Color.WHITE);
		item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		item.setCompoundDrawablePadding(12);
		item.setPadding(16, 12, 16, 12);
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener is read at tap time, so it may be set after the items are added.
				// With none set, a tap only closes the panel.
				popup.dismiss();
				if (listener != null)
					listener.onItemClick(pos);
			}
		});
		acciones.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		popup.showAsDropDown(anchor);
	}
}
