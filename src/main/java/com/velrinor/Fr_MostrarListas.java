/*
 * Shows the available music charts as an expandable list and opens the chosen one. The activity
 * adds MostrarListasListFragment to its content area once. The fragment inflates listas_layout,
 * then in onActivityCreated builds an empty ExpandableListAdapter, fills it through anadirListas
 * with one Lista per chart (group name, group icon, chart id, chart icon), and binds it to the
 * ExpandableListView with itself as child-click listener. A child click reads the Lista back from
 * the adapter by group and child position and starts Fr_lista with that item's id, icon, name and
 * url as extras. The int constants are the chart ids those items carry.
 */
package com.velrinor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;

/**
 * Hosts the fragment that lists the available charts.
 */
public class Fr_MostrarListas extends SherlockFragmentActivity{

	/**
	 * Chart ids, 0 to 17, each distinct. anadirListas stores one on each item with setId and
	 * onChildClick sends it on unchanged as the idLista extra, so renumbering a constant changes
	 * the id that Fr_lista receives for that chart.
	 */
	public static final int LOS_40PRINCIPALES = 0;
	public static final int BILLBOARD_HOT100 = 1;
	public static final int TOP40_UK = 2;
	public static final int BILLBOARD_CANADIAN_HOT100 = 3;
	public static final int MEDIACONTROL_TOP100_ALEMANIA = 4;
	public static final int ARIA_CHARTS_AUSTRALIA = 5;
	public static final int HOT100_BRASIL = 6;
	public static final int FIMI_ITALIA = 7;
	public static final int BB_POPSONGS = 8;
	public static final int BB_HOTCOUNTRY_SONGS = 9;
	public static final int BB_HOTROCK_SONGS = 10;
	public static final int BB_HOT_RB_HIPHOP = 11;
	public static final int BB_RAPSONGS = 12;
	public static final int BB_DANCE_ELECTRO = 13;
	public static final int BB_HOTLATIN_SONGS = 14;
	public static final int BB_UKSINGLES = 15;
	public static final int OFFICIAL_UKTOP100 = 16;
	public static final int EUROPAFMRADIO = 17;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first so the fragment manager has restored any saved fragments
		// before the null check below decides whether to add a new one.
		super.onCreate(savedInstanceState);
		// The chart list fills the content area; after a recreation the fragment manager restores it.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new MostrarListasListFragment()).commit();
	}
	
    /**
     * Static nested class, so the fragment manager can re-instantiate it after a configuration
     * change without an enclosing activity instance. It serves as its own child-click listener,
     * which is why onChildClick is a member here.
     */
    public static class MostrarListasListFragment extends SherlockFragment 
    						implements ExpandableListView.OnChildClickListener{

    	/**
    	 * Built in onActivityCreated and only read afterwards by onChildClick; no click can reach
    	 * it earlier because the listener is registered in that same method.
    	 */
    	private com.velrinor.listaExpandible.ExpandableListAdapter mAdapter; 
    	
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            setHasOptionsMenu(true);

            // A new, empty adapter is created on every onActivityCreated call, so rebuilding the
            // fragment's view refills it from anadirListas instead of appending a second copy of
            // every chart.
            mAdapter = new com.velrinor.listaExpandible.ExpandableListAdapter(getActivity(), new ArrayList<>(),
					 new ArrayList<>());
            
            // Incluímos las listas en el Adapter
            anadirListas();

            // The list is looked up through the activity rather than getView(); this finds it
            // because onCreateView has already returned listas_layout and it is attached by the
            // time onActivityCreated runs. The cast throws ClassCastException if that id ever
            // names another view type.
            View v = getActivity().findViewById(R.id.listas_expandible);
            ((ExpandableListView) v).setOnChildClickListener(this);
            ((ExpandableListView) v).setAdapter(mAdapter);
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            return inflater.inflate(R.layout.listas_layout,
            										container, 
            										false);
        }

        @Override
        public void onStart() {
            super.onStart();
        }
        
        /**
         * groupPosition and childPosition index into mAdapter, so the Lista read here is the one
         * anadirListas added for the tapped row.
         */
        @Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			Intent i = new Intent(getActivity(), 
								  com.velrinor.listaExpandible.Fr_lista.class);
			// Pasamos la información sobre el ítem pulsado
			com.velrinor.listaExpandible.Lista seleccionada = (com.velrinor.listaExpandible.Lista) mAdapter.getChild(groupPosition, childPosition);
			// idLista is one of the chart constants above and idIcon a drawable resource id, both
			// ints; nombreLista is the name already localized through getString.
			i.putExtra("idLista",seleccionada.getId());
			i.putExtra("idIcon", seleccionada.getImageLista());
			i.putExtra("nombreLista", seleccionada.getNombre());
			i.putExtra("urlLista", seleccionada.getUrl());
			
			startActivity(i);
			
			// Returning false reports the click as not handled, so the ExpandableListView's own
			// default click handling still runs after Fr_lista is started.
			return false;
		}
        
        /**
         * Adds one Lista per chart, 17 in all, in call order. Every item repeats its country's
         * group string and group icon, e.g. R.string.estados_unidos with R.drawable.expand_us for
         * Billboard Hot 100 and the seven Billboard genre charts, so a new chart for an existing
         * country should copy both values from a sibling item.
         */
        private void anadirListas(){
        	// Ítem los40 principales
        	com.velrinor.listaExpandible.Lista nueva = new com.velrinor.listaExpandible.Lista();
        	nueva.setGrupo(getString(R.string.espana));
        	nueva.setNombre(getString(R.string.nom_Los40Principales));
        	nueva.setImageGrup(R.drawable.expand_spain);
        	nueva.setId(LOS_40PRINCIPALES);
        	nueva.setImageLista(R.drawable.icon_los40);
        	mAdapter.addItem(nueva);
        	
        	// Ítem BillBoard Hot 100
        	nueva = new com.velrinor.listaExpandible.Lista();
        	nueva.setGrupo(getString(R.string.estados_unidos));
        	nueva.setNombre(getString(R.string.nom_BillBoardHot100));
        	nueva.setImageGrup(R.drawable.expand_us);
        	nueva.setId(BILLBOARD_HOT100);
        	nueva.setImageLista(R.drawable.icon_billboard);
        	mAdapter.addItem(nueva);
        	
        	// Ítem Top40 UK
        	nueva = new com.velrinor.listaExpandible.Lista();
        	nueva.setGrupo(getString(R.string.reino_unido));
        	nueva.setNombre(getString(R.string.nom_Top40UK));
        	nueva.setImageGrup(R.drawable.expand_uk);
        	nueva.setId(TOP40_UK);
        	nueva.setImageLista(R.drawable.icon_top40uk);
        	mAdapter.addItem(nueva);
        	
        	// Ítem BillBoard Canadian Hot 100
        	nueva = new com.velrinor.listaExpandible.Lista();
        	nueva.setGrupo(getString(R.string.canada));
        	nueva.setNombre(getString(R.string.nom_BillBoardCanadianHot100));
        	nueva.setImageGrup(R.drawable.expand_canada);
        	nueva.setId(BILLBOARD_CANADIAN_HOT100);
        	nueva.setImageLista(R.drawable.icon_billboard);
        	mAdapter.addItem(nueva);
        	
        	// Ítem MediaControl Alemania
        	nueva = new com.velrinor.listaExpandible.Lista();
        	nueva.setGrupo(getString(R.string.alemania));
        	nueva.setNombre(getString(R.string.nom_MediaControlTop100Alemania));
        	nueva.setImageGrup(R.drawable.expand_alemania);
        	nueva.setId(MEDIACONTROL_TOP100_ALEMANIA);
        	nueva.setImageLista(R.drawable.icon_media_control);
        	mAdapter.addItem(nueva);
        	
        	// Ítem Aria Chart Australia
        	nueva = new com.velrinor.listaExpandible.Lista();
        	nueva.setGrupo(getString(R.string.australia));
        	nueva.setNombre(getString(R.string.nom_AriaChart));
        	nueva.setImageGrup(R.drawable.expand_australia);
        	nueva.setId(ARIA_CHARTS_AUSTRALIA);
        	nueva.setImageLista(R.drawable.icon_aria);
        	mAdapter.addItem(nueva);

        	// Ítem Fimi Italia
        	nueva = new com.velrinor.listaExpandible.Lista();
        	nueva.setGrupo(getString(R.string.italia));
        	nueva.setNombre(getString(R.string.nom_FimiTop));
        	nueva.setImageGrup(R.drawable.expand_italia);
        	nueva.setId(FIMI_ITALIA);
        	nueva.setImageLista(R.drawable.icon_toplist_generico);
        	mAdapter.addItem(nueva);
        	
        	// Ítem BB Pop Songs
        	nueva = new com.velrinor.listaExpandible.Lista();
        	nueva.setGrupo(getString(R.string.estados_unidos));
        	nueva.setNombre(getString(R.string.nom_BBPopSongs));
        	nueva.setImageGrup(R.drawable.expand_us);
        	nueva.setId(BB_POPSONGS);
        	nueva.setImageLista(R.drawable.icon_billboard);
        	mAdapter.addItem(nueva);
        	
        	// Ítem BB Country Songs
        	nueva = new com.velrinor.listaExpandible.Lista();
        	nueva.setGrupo(getString(R.string.estados_unidos));
        	nueva.setNombre(getString(R.string.nom_BBCountrySongs));
        	nueva.setImageGrup(R.drawable.expand_us);
        	nueva.setId(BB_HOTCOUNTRY_SONGS);
        	nueva.setImageLista(R.drawable.icon_billboard);
        	mAdapter.addItem(nueva);
        	
        	// Ítem BB Rock Songs
        	nueva = new com.velrinor.listaExpandible.Lista();
        	nueva.setGrupo(getString(R.string.estados_unidos));
        	nueva.setNombre(getString(R.string.nom_BBRockSongs));
        	nueva.setImageGrup(R.drawable.expand_us);
        	nueva.setId(BB_HOTROCK_SONGS);
        	nueva.setImageLista(R.drawable.icon_billboard);
        	mAdapter.addItem(nueva);
        	
        	// Ítem BB Hot RB/Hip-Hop Songs
        	nueva = new com.velrinor.listaExpandible.Lista();
        	nueva.setGrupo(getString(R.string.estados_unidos));
        	nueva.setNombre(getString(R.string.nom_BBRBHipHopSongs));
        	nueva.setImageGrup(R.drawable.expand_us);
        	nueva.setId(BB_HOT_RB_HIPHOP);
        	nueva.setImageLista(R.drawable.icon_billboard);
        	mAdapter.addItem(nueva);
        	
        	// Ítem BB Rap Songs
        	nueva = new com.velrinor.listaExpandible.Lista();
        	nueva.setGrupo(getString(R.string.estados_unidos));
        	nueva.setNombre(getString(R.string.nom_BBRapsongs));
        	nueva.setImageGrup(R.drawable.expand_us);
        	nueva.setId(BB_RAPSONGS);
        	nueva.setImageLista(R.drawable.icon_billboard);
        	mAdapter.addItem(nueva);
        	
        	// Ítem BB Dance/Electro
        	nueva = new com.velrinor.listaExpandible.Lista();
        	nueva.setGrupo(getString(R.string.estados_unidos));
        	nueva.setNombre(getString(R.string.nom_BBDance_Electro));
        	nueva.setImageGrup(R.drawable.expand_us);
        	nueva.setId(BB_DANCE_ELECTRO);
        	nueva.setImageLista(R.drawable.icon_billboard);
        	mAdapter.addItem(nueva);
        	
        	// Ítem BB Hot Latin Songs
        	nueva = new com.velrinor.listaExpandible.Lista();
        	nueva.setGrupo(getString(R.string.estados_unidos));
        	nueva.setNombre(getString(R.string.nom_BBHotLatin));
        	nueva.setImageGrup(R.drawable.expand_us);
        	nueva.setId(BB_HOTLATIN_SONGS);
        	nueva.setImageLista(R.drawable.icon_billboard);
        	mAdapter.addItem(nueva);
        	
        	// Ítem BB United Kingdom Singles
        	nueva = new com.velrinor.listaExpandible.Lista();
        	// The group comes from setGrupo and setImageGrup and the row icon from setImageLista,
        	// independently, which is how this Billboard chart sits under the UK group while
        	// keeping the Billboard icon.
        	nueva.setGrupo(getString(R.string.reino_unido));
        	nueva.setNombre(getString(R.string.nom_BBUKSingles));
        	nueva.setImageGrup(R.drawable.expand_uk);
        	nueva.setId(BB_UKSINGLES);
        	nueva.setImageLista(R.drawable.icon_billboard);
        	mAdapter.addItem(nueva);
        	
        	// Ítem Official UK Top 100
        	nueva = new com.velrinor.listaExpandible.Lista();
        	nueva.setGrupo(getString(R.string.reino_unido));
        	nueva.setNombre(getString(R.string.nom_OfficialUKTop100));
        	nueva.setImageGrup(R.drawable.expand_uk);
        	nueva.setId(OFFICIAL_UKTOP100);
        	nueva.setImageLista(R.drawable.icon_top40uk);
        	mAdapter.addItem(nueva);

        	
        	// Ítem Europa FM
        	nueva = new com.velrinor.listaExpandible.Lista();
        	// Europa FM is added last yet gets the same group string and group icon as Los 40
        	// Principales, which is added first.
        	nueva.setGrupo(getString(R.string.espana));
        	nueva.setNombre(getString(R.string.nom_EuropaFMExitos));
        	nueva.setImageGrup(R.drawable.expand_spain);
        	nueva.setId(EUROPAFMRADIO);
        	nueva.setImageLista(R.drawable.icon_europafm);
        	mAdapter.addItem(nueva);        	
        	
        }
    }
}
