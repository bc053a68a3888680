/*
 * Row view for one Video: it inflates the item_lista layout into itself and keeps the child views
 * found by id. setDatos copies a Video's title, author, index, rating, views, thumbnail and
 * formatted duration into those views. lista_adaptador reuses rows, so setDatos sets every view it
 * touches on each call.
 */
package com.velrinor.listavideos;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrinor.R;

public class item_clase extends LinearLayout {

	private TextView item_titulo,item_visitas,item_valoracion,item_autor,item_duracion,item_indice;
	private LinearLayout lay_previ;
	public item_clase(Context context){
		super(context);
		// The child views can only be found after inflate attaches the layout to this row.
		inflate(context,R.layout.item_lista,this);
		item_titulo = (TextView)findViewById(R.id.item_titulo);
		item_autor = (TextView)findViewById(R.id.item_autor);
		item_visitas = (TextView)findViewById(R.id.item_visitas);
		item_valoracion = (TextView)findViewById(R.id.item_val);
		item_duracion = (TextView)findViewById(R.id.item_duracion);
		lay_previ = (LinearLayout) findViewById(R.id.layout_previsualizacion);
		item_indice = (TextView) findViewById(R.id.item_ind);
	}
	
	public void setDatos(Video nuevo) {
		String valoracion = "-";
		String visitas = "-";
		String duracion = "-";

		//Control del tamaño del nombre
    	String titulo = nuevo.GetTitulo().substring(0, Math.min(45, nuevo.GetTitulo().length()));
    	if(nuevo.GetTitulo().length()>45)
    		titulo+="...";
		item_titulo.setText(titulo);
		item_autor.setText(nuevo.getAutor());
		// Only positive indices are shown; a recycled row hides the index of its previous video.
		if(nuevo.getIndice()>0){
			item_indice.setTextColor(getResources().getColorStateList(R.color.colorBlanco));
			item_indice.setVisibility(VISIBLE);
			item_indice.setText((""+nuevo.getIndice()));
		}else
			item_indice.setVisibility(GONE);
		// Video id "-1" marks a row with no video: it gets the no_video background and keeps "-"
		// for rating, views and duration. Any other id needs non-null rating, views and duration
		// strings and a non-null thumbnail list.
		if(nuevo.getVideoId().compareTo("-1")==0)
			lay_previ.setBackgroundResource(R.drawable.no_video);
		else{
			// A video with no thumbnail gets an empty image.
			BitmapDrawable im = new BitmapDrawable(getResources(),
					nuevo.miniaturas.isEmpty() ? null : nuevo.miniaturas.get(0).miniatura);
			lay_previ.setBackgroundDrawable(im);
			// The rating keeps at most 4 characters, so "4.873" shows as "4.87" and "-" stays "-".
			valoracion = nuevo.getValoracion().substring(0, Math.min(4, nuevo.getValoracion().length()));
			visitas = nuevo.getVisitas();
			
			String cadena = "";
			// The duration must be a whole number of seconds as text, or parseInt throws. For
			// example, 3725 gives min 62 and sec 5, then hor 1 and min 2, shown as 1:02:05; 125
			// gives 2:05, and 45 gives 0:45.
			int sec = Integer.parseInt(nuevo.getDuracion());
			int min = sec/60;
	        sec -= (min*60);
	        //Segundos siempre con dos cifras
	        String segundos = (sec<10?"0":"")+sec;
			if(min>0){
	            int hor = min/60;
	            min -= (hor*60);
	            if(hor>0)
	                cadena += hor+":"+(min<10?"0":"")+min+":"+segundos;
	            else
	                cadena += min+":"+segundos;
	        }else
	            cadena = "0:"+segundos;
			duracion = cadena;
		}
		item_valoracion.setText(valoracion);
		item_visitas.setText(visitas);
		item_duracion.setText(duracion);
		item_duracion.setTextColor(Color.RED);
	}
}
