/*
 * Adapts a list of Video to a list view: each position gets a new item_clase row or reuses the one
 * passed back, and setDatos fills it.
 */
package com.velrinor.listavideos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class lista_adaptador extends BaseAdapter {
	 
	private ArrayList<Video> lista_titulos;
		
	public lista_adaptador(ArrayList<Video> lista) {
		// Keeps the caller's list itself, not a copy; it must not be null, because getCount reads
		// its size.
		lista_titulos = lista;
		notifyDataSetChanged(); //refresca el screen
	}
    @Override
    public int getCount() {   	
        return lista_titulos.size();
    }
 
    @Override
    public Object getItem(int arg0) {
        return lista_titulos.get(arg0);
    }
 
    @Override
    public long getItemId(int arg0) {
        // Every row reports the same id, 0.
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Video v = lista_titulos.get(position);
 
        item_clase view;
        if(convertView==null)   //Si no se ha usado se crea, sino se reutiliza
            view = new item_clase(parent.getContext());
        else
            view = (item_clase)convertView;
 
        view.setDatos(v);
        
        return view;
    }
}
