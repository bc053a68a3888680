/*
 * Adapter for an expandable list. grupos holds the group names, and hijos holds, at the same
 * index, that group's lists. addItem keeps the two in step. Each row is a new TextView showing a
 * name and an icon, with children indented further than groups.
 */
package com.velrinor.listaExpandible;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Listas de éxitos agrupadas por país: cada grupo muestra su nombre y su imagen, y cada hijo el
 * nombre y el icono de su lista.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final ArrayList<String> grupos;
	private final ArrayList<ArrayList<Lista>> hijos;

	public ExpandableListAdapter(Context context, ArrayList<String> grupos,
			ArrayList<ArrayList<Lista>> hijos) {
		this.context = context;
		this.grupos = grupos;
		this.hijos = hijos;
	}

	/**
	 * Añade la lista al grupo de su mismo nombre, que se crea si aún no existe.
	 */
	public void addItem(Lista lista) {
		// Groups are matched by equal name. Adding lists in groups A, B, A gives grupos [A, B] and
		// hijos [[first, third], [second]].
		int g = grupos.indexOf(lista.getGrupo());
		// The name and its empty child list are appended together, so the two indexes stay
		// aligned.
		if (g < 0) {
			grupos.add(lista.getGrupo());
			hijos.add(new ArrayList<Lista>());
			g = grupos.size() - 1;
		}
		hijos.get(g).add(lista);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return hijos.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		Lista lista = (Lista) getChild(groupPosition, childPosition);
		return fila(lista.getNombre(), lista.getImageLista(), 64);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return hijos.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return grupos.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return grupos.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// The group's icon is read from its first child. addItem gives each new group a child at
		// once, so groups built that way are never empty.
		return fila(grupos.get(groupPosition), hijos.get(groupPosition).get(0).getImageGrup(), 48);
	}

	/**
	 * sangria is the left padding in dp: 48 for groups, 64 for children. At density 2.0 a child
	 * gets 128 px on the left and 16 px top and bottom.
	 */
	private TextView fila(String texto, int imagen, int sangria) {
		TextView fila = new TextView(context);
		fila.setText(texto);
		fila.setTextSize(18);
		// A resource id of 0 leaves that side without a drawable.
		fila.setCompoundDrawablesWithIntrinsicBounds(imagen, 0, 0, 0);
		fila.setCompoundDrawablePadding(12);
		float dp = context.getResources().getDisplayMetrics().density;
		fila.setPadding((int) (sangria * dp), (int) (8 * dp), 0, (int) (8 * dp));
		return fila;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
