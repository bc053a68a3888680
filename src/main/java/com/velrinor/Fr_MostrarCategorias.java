/*
 * Shows a screen of 17 music-category image buttons and opens the generic video list filtered by
 * the category that was tapped. The view is inflated from categorias_layout in onCreateView. Each
 * time the fragment starts, onStart looks up every button and attaches one shared click listener.
 * The listener builds an intent for ListaVideosGenerica with the category search type and the
 * category constant that matches the clicked button's id.
 */
package com.velrinor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.velrinor.listavideos.ServicioVideo;

public class Fr_MostrarCategorias extends SherlockFragment {

	String mCurFilter;
	capturaClicks captura= new capturaClicks();
	
	//declaración de las variables que hacen referencia a los botones
	ImageButton b_toda,b_pop,b_rock,b_jazz,b_hiphop,b_reggae,b_rb,b_dance,
	b_electro,b_metal,b_latina,b_country,b_clasica,b_covers,b_tutos,b_blues,
	b_religiosa;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		// sin contenedor no se crea la vista
		if (container == null) {
			// Without a container there is no parent to attach the layout to, so no view is built.
			return null;
		}

		// This has menu  
		setHasOptionsMenu(true);

		return inflater.inflate(
				R.layout.categorias_layout, container, false);
	}

	@Override
	public void onStart()
	{
		// The buttons are found through the activity's view hierarchy, which already holds this
		// fragment's inflated layout by the time onStart runs.
		super.onStart();
		
		b_blues = (ImageButton) getActivity().findViewById(R.id.catBlues);
		b_clasica = (ImageButton) getActivity().findViewById(R.id.catClasica);
		b_country = (ImageButton) getActivity().findViewById(R.id.catCountry);
		b_dance = (ImageButton) getActivity().findViewById(R.id.catDance);
		b_electro = (ImageButton) getActivity().findViewById(R.id.catElectro);
		b_hiphop = (ImageButton) getActivity().findViewById(R.id.catHipHop);
		b_latina = (ImageButton) getActivity().findViewById(R.id.catLatina);
		b_metal = (ImageButton) getActivity().findViewById(R.id.catMetal);
		b_pop = (ImageButton) getActivity().findViewById(R.id.catPop);
		b_reggae = (ImageButton) getActivity().findViewById(R.id.catReggae);
		b_religiosa = (ImageButton) getActivity().findViewById(R.id.catReligiosa);
		b_rock = (ImageButton) getActivity().findViewById(R.id.catRock);
		b_toda = (ImageButton) getActivity().findViewById(R.id.catAll);
		b_jazz = (ImageButton) getActivity().findViewById(R.id.catJazz);
		b_covers = (ImageButton) getActivity().findViewById(R.id.catCovers);
		b_tutos = (ImageButton) getActivity().findViewById(R.id.catTutoriales);
		b_rb = (ImageButton) getActivity().findViewById(R.id.catRB);
		
		
		// All buttons share the single captura instance, which tells them apart by view id.
		b_blues.setOnClickListener(captura);
		b_clasica.setOnClickListener(captura);
		b_country.setOnClickListener(captura);
		b_dance.setOnClickListener(captura);
		b_electro.setOnClickListener(captura);
		b_hiphop.setOnClickListener(captura);
		b_latina.setOnClickListener(captura);
		b_metal.setOnClickListener(captura);
		b_pop.setOnClickListener(captura);
		b_reggae.setOnClickListener(captura);
		b_religiosa.setOnClickListener(captura);
		b_rock.setOnClickListener(captura);
		b_toda.setOnClickListener(captura);
		b_jazz.setOnClickListener(captura);
		b_covers.setOnClickListener(captura);
		b_tutos.setOnClickListener(captura);
		b_rb.setOnClickListener(captura);
	}	

	class capturaClicks implements View.OnClickListener
	{

		@Override
		public void onClick(View v) 
		{
			Log.d("Categorias","entro en listener");
			
			// Every category click uses the same target screen and search type; only the
			// "categoria" extra differs.
			Intent i= new Intent (getActivity(), ListaVideosGenerica.class);            
	    	i.putExtra("tipoBusqueda", ServicioVideo.TBUSQUEDA_CAT);
	    	
	    	
			// Each of the 17 registered button ids has its own case, so every click sets a
			// "categoria" value before the activity starts.
			switch(v.getId())
			{
				
			case R.id.catAll:
				
				i.putExtra("categoria", ServicioVideo.C_TODA);
				
				break;
				
			case R.id.catPop:
				
				i.putExtra("categoria", ServicioVideo.C_POP);
			
				break;
				
			case R.id.catRock:
				
				i.putExtra("categoria", ServicioVideo.C_ROCK);
				
				break;
				
			case R.id.catHipHop:
				
				i.putExtra("categoria", ServicioVideo.C_HIPHOP);
				
				break;
				
			case R.id.catReggae:
				
				i.putExtra("categoria", ServicioVideo.C_REGGAE);
				
				break;
				
			case R.id.catJazz:
				
				i.putExtra("categoria", ServicioVideo.C_JAZZ);
				
				break;
				
			case R.id.catRB:
				
				i.putExtra("categoria", ServicioVideo.C_RB);
				
				break;
				
			case R.id.catDance:
				
				i.putExtra("categoria", ServicioVideo.C_DANCE);
				
				break;
				
			case R.id.catElectro:
				
				i.putExtra("categoria", ServicioVideo.C_ELECTRO);
				
				break;
				
			case R.id.catMetal:
				
				i.putExtra("categoria", ServicioVideo.C_METAL);
				
				break;
				
			case R.id.catLatina:
				
				i.putExtra("categoria", ServicioVideo.C_LATINA);
				
				break;
				
			case R.id.catCountry:
				
				i.putExtra("categoria", ServicioVideo.C_COUNTRY);
				
				break;
				
			case R.id.catClasica:
				
				i.putExtra("categoria", ServicioVideo.C_CLASICA);
				
				break;
				
			case R.id.catCovers:
				
				i.putExtra("categoria", ServicioVideo.C_COVERS);
				
				break;
				
			case R.id.catTutoriales:
				
				i.putExtra("categoria", ServicioVideo.C_TUTORIALES);
				
				break;
				
			case R.id.catBlues:
				
				i.putExtra("categoria", ServicioVideo.C_BLUES);
				
				break;
				
			case R.id.catReligiosa:
				
				i.putExtra("categoria", ServicioVideo.C_RELIGIOSA);
				
				break;
			}
			
			// The activity starts after the switch, so it always receives the category chosen
			// above.
			startActivity(i);
			
		}
		
	}



}
