/*
 * Shows one-time info dialogs, each tied to a key in the private "MensajesApp" shared preferences.
 * A dialog appears only while its key is absent, or whenever debug is true. Ticking the dialog's
 * checkbox sets the noMostrarMas flag, and pressing OK then stores the key as "1" so later calls
 * skip that dialog. The flag is shared by all three methods of one instance, and each method needs
 * an inflater from the caller to build its dialog with the constructor's context.
 */
package com.velrinor.mensajes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velrinor.R;

public class MensajesInfo {
	
	final int mode=Context.MODE_PRIVATE;
	final String MODMEM = "MensajesApp";
	private Context context;
	private SharedPreferences mySharedPreferences;
	/**
	 * Obtained once in the constructor and reused for every commit below.
	 */
	private SharedPreferences.Editor myEditor;
	/**
	 * When true, dialogs show regardless of stored keys; nothing in this class sets it.
	 */
	private boolean debug=false;
	/**
	 * Only ever set to true here, so once checked in any dialog of this instance it stays true for
	 * later dialogs too.
	 */
	private boolean noMostrarMas=false;
	
	public MensajesInfo(Context cont){
		context=cont;
		mySharedPreferences = context.getSharedPreferences(MODMEM, mode);
		myEditor = mySharedPreferences.edit();
	}
	
	public void mostrarMensaje1(LayoutInflater inflater){
		
		// Only the presence of the key is tested; its stored value is never read.
		if( (!mySharedPreferences.contains("mensaje1")) || debug){
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
			
			View viewDialog = inflater.inflate(R.layout.mensaje_info_1, null);
			alt_bld.setView(viewDialog);
			alt_bld.setTitle(context.getString(R.string.tituloInfo));
			alt_bld.setIcon(R.drawable.icon_info);
			alt_bld.setPositiveButton(context.getString(R.string.botonOK), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id){
						// The key is written only when OK is pressed with the box checked;
						// otherwise it stays absent and the dialog shows again on the next call.
						if(noMostrarMas){
							myEditor.putString("mensaje1", "1");
							// commit writes synchronously before the click handler returns.
							myEditor.commit();						
						}
					}}); 
			AlertDialog mens_info = alt_bld.create();
			mens_info.show();
			
			// Looked up on the same inflated view passed to setView, so attaching the listener
			// after show still affects the visible checkbox.
			CheckBox checkbox= (CheckBox)viewDialog.findViewById(R.id.checkBox1);
			
			checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
					// Unchecking does not clear the flag.
					if(isChecked){
						noMostrarMas=true;
					}
				}
			});
		}
	}
	
	/**
	 * Same flow as mostrarMensaje1, using key "mensaje2" and layout mensaje_info_2.
	 */
	public void mostrarMensaje2(LayoutInflater inflater){
			
		if((!mySharedPreferences.contains("mensaje2")) || debug){
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
			
			View viewDialog = inflater.inflate(R.layout.mensaje_info_2, null);
			alt_bld.setView(viewDialog);
			alt_bld.setTitle(context.getString(R.string.tituloInfo));
			alt_bld.setIcon(R.drawable.icon_info);
			alt_bld.setPositiveButton(context.getString(R.string.botonOK), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id){						
						if(noMostrarMas){
							myEditor.putString("mensaje2", "1");
							myEditor.commit();						
						}
					}}); 
			AlertDialog mens_info = alt_bld.create();
			mens_info.show();
			
			CheckBox checkbox= (CheckBox)viewDialog.findViewById(R.id.checkBox1);
			
			checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
					if(isChecked){
						noMostrarMas=true;
					}
				}
			});

		}
	}
	
	/**
	 * Same flow again, using key "mensaje3" and layout mensaje_info_3.
	 */
	public void mostrarMensaje3(LayoutInflater inflater){
			
		if((!mySharedPreferences.contains("mensaje3")) || debug){
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
			
			View viewDialog = inflater.inflate(R.layout.mensaje_info_3, null);
			alt_bld.setView(viewDialog);
			alt_bld.setTitle(context.getString(R.string.tituloInfo));
			alt_bld.setIcon(R.drawable.icon_info);
			alt_bld.setPositiveButton(context.getString(R.string.botonOK), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id){						
						if(noMostrarMas){
							myEditor.putString("mensaje3", "1");
							myEditor.commit();						
						}
					}}); 
			AlertDialog mens_info = alt_bld.create();
			mens_info.show();
			
			CheckBox checkbox= (CheckBox)viewDialog.findViewById(R.id.checkBox1);
			
			checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
					if(isChecked){
						noMostrarMas=true;
					}
				}
			});

		}
	}
}
