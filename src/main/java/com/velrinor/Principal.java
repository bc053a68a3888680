/*
 * Main activity: sets up a list-navigation spinner in the action bar and a three-page ViewPager,
 * then calls MensajesInfo last. Choosing spinner entry 1 or 2 closes this screen and starts the
 * favourites or playlists screen; entry 0 does nothing. The pager's page count and titles both
 * come from TITULOS, so a new page needs a title there and a case in getItem.
 */
package com.velrinor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.velrinor.favoritos.Fr_Favoritos;
import com.velrinor.mensajes.MensajesInfo;
import com.velrinor.playlists.Fr_PlayLists;

/**
 * Pantalla principal: tres páginas (Inicio, Categorías y Listas) y el spinner de la action bar
 * que lleva a Favoritos y a Playlists.
 */
public class Principal extends SherlockFragmentActivity implements ActionBar.OnNavigationListener {

	/**
	 * Title resources by page position; the array's length is also the page count.
	 */
	private static final int[] TITULOS = { R.string.inicio, R.string.categorias, R.string.listas };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.principal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Spinner entries come from the miMusica_menu array, inflated with the action bar's themed
		// context.
		ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource(getSupportActionBar().getThemedContext(), R.array.miMusica_menu, R.layout.sherlock_spinner_item);
		list.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		getSupportActionBar().setListNavigationCallbacks(list, this);
		// Entry 0 is this screen.
		getSupportActionBar().setSelectedNavigationItem(0);

		ViewPager paginas = (ViewPager) findViewById(R.id.paginas);
		paginas.setAdapter(new Paginas(getSupportFragmentManager()));

		new MensajesInfo(this).mostrarMensaje1(getLayoutInflater());
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Position 0 and any unlisted position fall through untouched, which the selection of
		// entry 0 during onCreate relies on.
		switch (itemPosition) {
		case 1:
			Intent f = new Intent(getApplicationContext(), Fr_Favoritos.class);
			// finish is called before startActivity; the new screen still starts, and this one is
			// not kept behind it.
			finish();
			startActivity(f);
			break;
		case 2:
			Intent p = new Intent(getApplicationContext(), Fr_PlayLists.class);
			finish();
			startActivity(p);
			break;
		}
		// Always reports the selection as not handled.
		return false;
	}

	class Paginas extends FragmentPagerAdapter {

		Paginas(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Position 2, and any higher one, gets the lists fragment.
			switch (position) {
			case 0:
				return new Fr_Inicio();
			case 1:
				return new Fr_MostrarCategorias();
			default:
				return new Fr_MostrarListas.MostrarListasListFragment();
			}
		}

		@Override
		public int getCount() {
			return TITULOS.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(TITULOS[position]);
		}
	}
}
