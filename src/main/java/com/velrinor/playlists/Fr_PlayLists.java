/*
 * Lists the stored playlists, with action-bar list navigation to other screens, a
 * press-back-twice-to-exit guard and the one-time info message 3. The retained fragment loads
 * playlists once and keeps them across rotations. A tap opens Fr_PlayLists_Sel for that playlist's
 * name. A long press records the row in the activity's seleccionada and shows a quick action that
 * deletes the playlist after confirmation. comprobarVacia updates the activity's vacia flag and
 * empty-message view, then invalidates the options menu.
 */
package com.velrinor.playlists;

import Memoria.MemoriaApp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListFragment;
import com.velrinor.Principal;
import com.velrinor.R;
import com.velrinor.favoritos.Fr_Favoritos;
import com.velrinor.mensajes.MensajesInfo;
import com.velrinor.quickactions.ActionItem;
import com.velrinor.quickactions.QuickAction;

import java.util.ArrayList;

public class Fr_PlayLists extends SherlockFragmentActivity implements
		ActionBar.OnNavigationListener {

	// Volatile: Saliendo resets it from its background thread.
	private volatile boolean saliendo = false;

	/**
	 * Written by the fragment's long-click handler and read when deletion is confirmed.
	 */
	int seleccionada = -1;
	LinearLayout listaVacia;
	FrameLayout contenedorList;
	TextView textoVacia;
	/**
	 * Updated by comprobarVacia before it invalidates the options menu.
	 */
	boolean vacia = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		setContentView(R.layout.lista_playlists);

		listaVacia = (LinearLayout) findViewById(R.id.contMensaje);
		contenedorList = (FrameLayout) findViewById(R.id.frame_playlists);
		textoVacia = (TextView) findViewById(R.id.textView1);
		textoVacia.setText(getString(R.string.noPlaylists));

		getSupportActionBar().setDisplayShowTitleEnabled(false);

		if (savedInstanceState == null) {
			// Create a new Fragment to be placed in the activity layout
			ListasReproduccionFragment newFragment = new ListasReproduccionFragment();

			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// Add the fragment to the 'frame_playlists' FrameLayout
			ft.add(R.id.frame_playlists, newFragment).commit();
		}

		/*
		 * Añado el spinner al action bar
		 */
		ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource(
				getSupportActionBar().getThemedContext(),
				R.array.miMusica_menu, R.layout.sherlock_spinner_item);
		list.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);

		getSupportActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_LIST);
		getSupportActionBar().setListNavigationCallbacks(list, this);
		// Position 2 has no case in onNavigationItemSelected, so selecting it does not navigate
		// away.
		getSupportActionBar().setSelectedNavigationItem(2);

		// Shows only while the key "mensaje3" is absent from preferences.
		MensajesInfo mens = new MensajesInfo(this);

		mens.mostrarMensaje3(this.getLayoutInflater());

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean respuesta;
		// The first back press shows a toast and opens a window; a second press inside it
		// finishes. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			respuesta = true;

			if (saliendo) {
				this.finish();
			} else {
				saliendo = true;
				Toast.makeText(this, getString(R.string.vuelveAPulsar),
						Toast.LENGTH_SHORT).show();
				new Saliendo().execute();
			}

		} else {
			respuesta = super.onKeyDown(keyCode, event);
		}
		return respuesta;
	}

	private class Saliendo extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// The window lasts about 2000 ms; if the thread is interrupted it ends early and
				// the flag is still reset.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			saliendo = false;

			return null;
		}

	}

	/**
	 * Static, so the fragment manager can re-create it; it works on the activity it is attached
	 * to, a new one after a rotation.
	 */
	public static class ListasReproduccionFragment extends SherlockListFragment {

		String mCurFilter;

		/**
		 * Kept in the retained fragment, so after rotation the in-memory list is reused instead of
		 * reloading.
		 */
		private ArrayList<Playlist> playlists;
		private int itemListElegido = -1;

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			/*
			 * Guardar Fragment para controlar cambios de orientacion
			 */
			setRetainInstance(true);
			setHasOptionsMenu(true);

			/*
			 * Cargar lista.
			 */
			if (playlists == null) {
				MemoriaApp memoria = new MemoriaApp(getActivity().getApplicationContext());
				playlists = memoria.cargarPlayLists();
			}

			// A new adapter is built on each call around the same list, and the delete listener
			// below captures this one.
			final AdaptadorListaPlaylists adaptador = new AdaptadorListaPlaylists(
					getActivity(), playlists);

			setListAdapter(adaptador);

			comprobarVacia();

			/*
			 * Borrar Playlist
			 */
			final QuickAction mQuickAction = new QuickAction(getActivity());

			ActionItem addAction = new ActionItem();
			addAction.setTitle(getString(R.string.borrarPlaylistquick));
			addAction.setIcon(getResources().getDrawable(R.drawable.del_playlist));

			// The single item gets index 0, which the switch below handles.
			mQuickAction.addActionItem(addAction);

			mQuickAction
					.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

						@Override
						public void onItemClick(int pos) {

							switch (pos) {
							case 0:
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										getActivity());
								// set title
								alertDialogBuilder.setTitle(getActivity()
										.getString(R.string.alerta));
								alertDialogBuilder.setIcon(R.drawable.del_playlist);

								// set dialog message
								alertDialogBuilder
										.setMessage(
												getActivity().getString(
														R.string.borrarPlaylist))
										.setCancelable(false)
										.setPositiveButton(
												getActivity().getString(
														R.string.botonOK),
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														// The index is read from the current activity at
														// confirmation time; the playlist is removed from
														// storage, then from the list, and the adapter is
														// refreshed before the empty check.
														int seleccionada = ((Fr_PlayLists) getActivity()).seleccionada;
														new MemoriaApp(
																getActivity().getApplicationContext())
																.borrarPlayList(playlists
																		.get(seleccionada));
														Toast.makeText(
																getActivity(),
																getString(R.string.borradoDePlaylist),
																Toast.LENGTH_SHORT)
																.show();
														playlists
																.remove(seleccionada);
														adaptador
																.notifyDataSetChanged();
														comprobarVacia();
													}
												})
										.setNegativeButton(
												getActivity().getString(
														R.string.botonCancel),
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														dialog.cancel();
													}
												});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder
										.create();

								// show it
								alertDialog.show();
								break;

							}
						}
					});

			/*
			 * Detectar long click
			 */
			this.getListView().setOnItemLongClickListener(
					new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> arg0,
								View v, int pos, long arg3) {
							// muestra la quickAction haciendo referencia a la
							// vista en la que se ha realizado el longclick
							((Fr_PlayLists) getActivity()).seleccionada = pos;
							// The position is recorded before the popup shows, so the confirmation
							// deletes this row.
							mQuickAction.show(v);
							// Returning true consumes the long press.
							return true;
						}

					});

		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			// Cargar la actividad con la playList
			Intent i = new Intent(getActivity().getApplicationContext(),
					Fr_PlayLists_Sel.class);
			// Only the playlist's name is passed to the next screen.
			i.putExtra("nombre", playlists.get(position).getNombre());
			startActivity(i);

		}

		private void comprobarVacia() {
			Fr_PlayLists actividad = (Fr_PlayLists) getActivity();

			// When empty, the message shows and the list hides; when not, only the flag changes
			// and the view visibilities are left as they are.
			if (playlists.size() == 0) {
				actividad.vacia = true;
				actividad.listaVacia.setVisibility(View.VISIBLE);
				actividad.contenedorList.setVisibility(View.GONE);
				actividad.invalidateOptionsMenu();
			} else {
				actividad.vacia = false;
				actividad.invalidateOptionsMenu();
			}
		}

	}

	public void clickPlay(View v) {

	}

	public boolean onNavigationItemSelected(int itemPosition, long itemId) {

		// Positions 0 and 1 finish this activity and start Principal or Fr_Favoritos; the return
		// value is always false.
		switch (itemPosition) {
		case 0:
			Intent i = new Intent(getApplicationContext(), Principal.class);
			finish();
			startActivity(i);
			break;

		case 1:
			Intent f = new Intent(getApplicationContext(), Fr_Favoritos.class);
			finish();
			startActivity(f);
			break;

		}
		return false;
	}
}
