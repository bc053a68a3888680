/*
 * Lets the user pick a playlist to receive a video whose title and id arrive as intent extras. The
 * hosted fragment loads playlists from MemoriaApp into the activity's lista and miAdaptador,
 * disables accept until a row is chosen, and toggles between the empty message and the list. A row
 * click records seleccionada and enables accept; accept appends a Video_Playlist to that playlist,
 * saves it and finishes. button1 opens a dialog that creates, saves and appends a new named
 * playlist. The fragment reads aceptar, noPlaylists and listaEncontradas, which onCreate assigns.
 */
package com.velrinor.playlists;

import Memoria.MemoriaApp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListFragment;
import com.velrinor.R;

import java.util.ArrayList;

public class Dialog_PlayLists extends SherlockFragmentActivity implements
		View.OnClickListener {

	ArrayList<Playlist> lista;
	private boolean Playlists_cargado = false;
	ListaPlayListsFragment newFragment;
	AdaptadorListaPlaylists miAdaptador;
	int seleccionada = -1;
	Button nueva;
	Button aceptar;
	Button cancelar;
	String SelTitulo, SelId;
	private boolean saliendo = false;
	LinearLayout noPlaylists;
	FrameLayout listaEncontradas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogo_playlists_activity);

		// Only on first creation; after recreation the fragment manager restores the retained
		// fragment, and newFragment stays null in the new activity.
		if (savedInstanceState == null) {
			// Create a new Fragment to be placed in the activity layout
			newFragment = new ListaPlayListsFragment();
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// Add the fragment to the 'frame_playlists' FrameLayout
			ft.add(R.id.frame_playlists, newFragment).commit();
		}
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.busqueda_actionbar);
		View actual = getSupportActionBar().getCustomView();

		TextView titulo1 = (TextView) actual.findViewById(R.id.textViewRow);
		TextView titulo2 = (TextView) actual.findViewById(R.id.busqueda_cadena);

		titulo1.setText("Listas de reproducción disponibles");
		titulo2.setText("Seleccione una lista");

		getSupportActionBar().setDisplayUseLogoEnabled(false);

		aceptar = (Button) findViewById(R.id.playlists_aceptar);
		cancelar = (Button) findViewById(R.id.playlists_cancel);
		aceptar.setOnClickListener(this);
		cancelar.setOnClickListener(this);

		nueva = (Button) findViewById(R.id.button1);
		nueva.setOnClickListener(this);

		/*
		 * Obtenemos los datos que se le pasan al dialog (titulo e id del video)
		 */
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry "titulo" and "id"; they become the new video's title and
		// id on accept.
		SelTitulo = bundle.getString("titulo");
		SelId = bundle.getString("id");

		noPlaylists = (LinearLayout) findViewById(R.id.noPlaylistsLayout);
		listaEncontradas = (FrameLayout) findViewById(R.id.frame_playlists);
	}

	/**
	 * lista must already be filled by the fragment; zero playlists shows the empty layout,
	 * otherwise the list frame.
	 */
	public void intercabioVentanas() {
		if (lista.size() == 0) {
			noPlaylists.setVisibility(View.VISIBLE);
			listaEncontradas.setVisibility(View.GONE);
		} else {
			noPlaylists.setVisibility(View.GONE);
			listaEncontradas.setVisibility(View.VISIBLE);
		}
	}

	public static class ListaPlayListsFragment extends SherlockListFragment {

		View anterior = null;

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			// The retained fragment survives rotation, but this method runs again for the new
			// activity, reloading the list from storage.
			setRetainInstance(true);

			setHasOptionsMenu(true);

			// The fragment fills the lista and miAdaptador fields of the activity it is attached
			// to (a new one after a rotation), which onClick relies on.
			Dialog_PlayLists actividad = (Dialog_PlayLists) getActivity();
			actividad.lista = new MemoriaApp(actividad.getApplicationContext()).cargarPlayLists();

			actividad.miAdaptador = new AdaptadorListaPlaylists(getActivity(), actividad.lista);
			setListAdapter(actividad.miAdaptador);

			/**
			 * Deshabilitamos el boton aceptar mientras no se haya
			 * seleccionado nada de la lista
			 */
			if (actividad.seleccionada < 0) {
				actividad.aceptar.setEnabled(false);
			}

			actividad.intercabioVentanas();

		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {

			Dialog_PlayLists actividad = (Dialog_PlayLists) getActivity();
			actividad.aceptar.setEnabled(true);
			// position indexes lista directly because the adapter shows that same list in order.
			actividad.seleccionada = position;
			actividad.miAdaptador.seleccionado(position);

		}

	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button1:
			/*
			 * Alertdialog de añadir una nueva playlist
			 */
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			final View viewDialog = this.getLayoutInflater().inflate(
					R.layout.dialogo_nueva_playlist, null);
			alt_bld.setView(viewDialog);
	
			alt_bld.setTitle(getString(R.string.tituloDialogoAnadirPlaylists));
			alt_bld.setIcon(R.drawable.add_video_g);
	
			alt_bld.setPositiveButton(getString(R.string.botonOK),
					new DialogInterface.OnClickListener() {
	
						public void onClick(DialogInterface dialog, int id) {
							TextView text = (TextView) viewDialog
									.findViewById(R.id.newPlayList);
							String nueva = text.getText().toString();
							// Empty names are ignored and nothing is saved.
							if (nueva.length() > 0) {
								Playlist playlist = new Playlist();
								playlist.setNombre(nueva);
								new MemoriaApp(getApplicationContext())
										.guardarPlayList(playlist);
								// Added to the list the adapter holds, so the notify shows the new
								// row; intercabioVentanas then swaps out the empty message if this
								// was the first playlist.
								lista.add(playlist);
								miAdaptador.notifyDataSetChanged();
								dialog.dismiss();
								intercabioVentanas();
							}
						}
					});
			alt_bld.setNegativeButton(getString(R.string.botonCancel),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
	
						}
					});
			AlertDialog alert = alt_bld.create();
			alert.show();
			break;

		case R.id.playlists_aceptar:

			// seleccionada is at least 0 here because accept is enabled only by a row click.
			Playlist sel = lista.get(seleccionada);
			Video_Playlist vid = new Video_Playlist();
			vid.Titulo = SelTitulo;
			vid.idVideo = SelId;

			sel.addVideo(vid);
			// The whole playlist, now including the new video, is saved again.
			new MemoriaApp(this).guardarPlayList(sel);

			finish();
			break;

		case R.id.playlists_cancel:
			finish();
			break;

		default:
			break;

		}

	}
}
