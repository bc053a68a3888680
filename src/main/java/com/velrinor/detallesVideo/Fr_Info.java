package com.velrinor.detallesVideo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.velrinor.R;

/**
 * Shows the details of the video last chosen in a list. The data is read from the "vid_sel"
 * preferences that the list screens write before opening the details.
 */
public class Fr_Info extends SherlockFragment{	
	OnInfoFragmentListener mCallback;
	TextView t_titulo;
	TextView t_autor;
	TextView t_fecha;
	TextView t_reproducciones;
	TextView t_puntuacion;
	TextView t_descripcion;
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // These views are looked up through the activity, so they are found only once this
        // fragment's layout is in the activity's view hierarchy. That holds by the time
        // onActivityCreated runs.
        t_titulo = (TextView)getActivity().findViewById(R.id.t_titulo_detalles);
        t_autor = (TextView)getActivity().findViewById(R.id.t_autor_detalles);
        t_fecha = (TextView)getActivity().findViewById(R.id.t_fecha_detalles);
        t_reproducciones = (TextView)getActivity().findViewById(R.id.t_repr_detalles);
        t_puntuacion = (TextView)getActivity().findViewById(R.id.t_punt_detalles);
        t_descripcion = (TextView)getActivity().findViewById(R.id.t_desc_detalles);
        
        // The texts are filled before the activity is notified, so the listener receives a
        // fragment that already shows the data.
        leerDatos();
        
        // Envío el fragment a la actividad para que lo gestione si es necesario
        mCallback.onInfoCreada(Fr_Info.this);
        
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
        // With no container the fragment is not being shown, so no view is inflated.
        if (container == null) {
            return null;
        }
        else {
        	setHasOptionsMenu(true); // Necesario para el overflow (3 puntitos)

            // Este es el view principal de este fragmento, que se compondrá de
        	// un LinearLayout y su orientación (horizontal o vertical)
        	View mainLayout = inflater.inflate(R.layout.info_video, container, false);
        
        // The view was inflated with attachToRoot false because the fragment manager adds the
        // returned view itself.
        return mainLayout;
        }
	}
	
	@Override
    public void onStart() {
        super.onStart();

    }
	
	//Interfaz para poder llamar desde la actividad a métodos de este fragment
	public interface OnInfoFragmentListener{
		public void onInfoCreada(Fr_Info fragment);
	}
	
	//Asegurarnos de que la actividad implementa este interfaz
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			// mCallback is set here, before onActivityCreated uses it.
			mCallback = (OnInfoFragmentListener) activity;

		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()
					+ " must implement OnInfoFragmentListener");
		}
	}
	
	public void leerDatos(){
		// Leer datos de las Shared Preferences donde se guardará el vídeo
		// seleccionado de cara a reproducirlo y obtener su info concreta
	    Context context = getActivity().getApplicationContext();
	    // The same "vid_sel" file that the list fragments write with commit().
	    SharedPreferences video_sel = context.getSharedPreferences("vid_sel", Context.MODE_PRIVATE);
	    
	    if (video_sel!=null) { // Si hay Shared Preferences del usuario
	    	// Each key falls back to a readable placeholder when no video has been stored yet.
	    	String titulo = video_sel.getString("titulo", "Sin título");
	    	String autor = video_sel.getString("autor", "Sin autor");
	    	String fecha = video_sel.getString("fecha", "Sin fecha");
	    	String repro = video_sel.getString("reproducciones", "Sin visitas");
	    	String puntu = video_sel.getString("puntuacion", "No valorada");
	    	String descrip = video_sel.getString("descripcion", "Sin descripción");
	   	        
	    	t_titulo.setText(titulo);
		    t_autor.setText(autor);
		    t_fecha.setText(getString(R.string.publicadoEl) + " " + fecha);
		    t_fecha.setTextColor(getResources().getColorStateList(R.color.colorGris));
		    t_reproducciones.setText(repro);
		    t_reproducciones.setTextColor(getResources().getColorStateList(R.color.colorGris));
		    try { // Para evitar cortes si la puntuación fuera demasiado corta...
		    	// Only the first three characters are shown, so "4.5678" becomes "4.5". A value
		    	// shorter than three characters throws here and is shown as "-".
		    	t_puntuacion.setText(puntu.substring(0, 3));
		    }
		    catch (Exception e){
		    	t_puntuacion.setText("-"); // ... la mostramos como "-"
		    }
		    t_descripcion.setText(descrip);
	    }
	}
}
