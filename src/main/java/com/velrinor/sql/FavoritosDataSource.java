package com.velrinor.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.velrinor.favoritos.Favorito;
import com.velrinor.listavideos.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta Clase hace las veces de repositorio de los favoritos almacenados en la base de datos
 * Esta Clase incorpora las funciones de creacion, obtencion y borrado de favoritos.
 */
public class FavoritosDataSource {

    // Referencia a la Base de Datos en la cual se guardan los favoritos.
    private SQLiteDatabase database;

    // Referencia a MySQLiteHelper la cual maneja de forma directa la creacion y modificacion
    // De la base de Datos.
    private MySQLiteHelper dbHelper;

    // Un array de String con la denominacion de cada una de las columnas de la base de datos
    // En la cual son almacenados los datos.
    private String[] allColumns = { "_id",
            "video"};

    // Constructor para la clase FavoritosDataSource el cual recibe como parametro un contexto
    // de la aplicacion, el cual usa para definir la referencia dbHelper
    public FavoritosDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    // Abre la base de Datos y permite modificar los contenidos de la misma
    public void open() throws SQLException {
        // Must run before any other method; until then database is null and every query fails.
        database = dbHelper.getWritableDatabase();
    }

    // Cierra la base de datos para no generar fugas de memoria al cerrarse la app, o no estar
    // ejecutando la misma
    public void close() {
        dbHelper.close();
    }


    /**
     * Funcion createFavorito
     * Funcion que permite ingresar en la base de datos un nuevo favorito con la referencia
     * al video indicado. Si ya existe, devuelve el favorito existente.
     * @param vidId es de tipo String
     * @return un Favorito con el video introducido en la base de datos.
     */
    public Favorito createFavorito(String vidId) {
        // Reads the whole table and compares video ids exactly, so this method stores each video
        // only once.
        List<Favorito> lista = getAllFavoritos();

        for(int i = 0; i < lista.size(); i++){
            // vidId must not be null, since compareTo is called on it.
            if(vidId.compareTo(lista.get(i).getFavId())==0){
                return lista.get(i);
            }
        }

        ContentValues values = new ContentValues();
        values.put("video", vidId);

        // insert returns the new row's _id, which is used to read the row back so the returned
        // Favorito carries its generated id.
        long insertId = database.insert("favoritos", null,
                values);
        Cursor cursor = database.query("favoritos",
                allColumns, "_id = " + insertId, null,
                null, null, null);


        cursor.moveToFirst();
        Favorito nuevoFavorito = cursorToFav(cursor);
        cursor.close();
        return nuevoFavorito;
    }

    /**
     * Funcion deleteFavorito
     * Funcion que permite borrar en la base de datos el favorito al cual hace referencia el video
     * pasado como parámetro
     * @param favorito es del tipo Video al cual se le pasa el video a eliminar de la
     *              base de datos
     */
    public void deleteFavorito(Video favorito) {


        List<Favorito> favoritos = getAllFavoritos();

        for(int i = 0; i < favoritos.size(); i ++){

            // Only the first row matching the video id is deleted; if none matches, nothing
            // changes.
            if((favorito.getVideoId().compareTo(favoritos.get(i).getFavId()))==0){
                long id = favoritos.get(i).getId();

                database.delete("favoritos", "_id"
                        + " = " + id, null);
                break;
            }
        }
    }

    /**
     * Funcion getAllFavoritos
     * Funcion que obtiene todos los favoritos almacenados en la base de datos.
     * @return List<Favorito> con todos los favoritos.
     */
    public List<Favorito> getAllFavoritos() {
        List<Favorito> favoritos = new ArrayList<Favorito>();

        Cursor cursor = database.query("favoritos",
                allColumns, null, null, null, null, null);

        // On an empty table the cursor is already after the last row, so an empty list is
        // returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Favorito favorito = cursorToFav(cursor);
            favoritos.add(favorito);
            cursor.moveToNext();
        }
        // tener que cerrar el cursor
        cursor.close();
        return favoritos;
    }

    /**
     * Funcion cursorToFav
     * Funcion que convierte la fila actual del cursor en un Favorito (id y video).
     * @return Favorito con los datos de la fila actual
     */
    private Favorito cursorToFav(Cursor cursor) {
        Favorito fav = new Favorito();
        // Column indexes follow allColumns order: 0 is _id, 1 is video.
        fav.setId(cursor.getLong(0));
        fav.setFavId(cursor.getString(1));
        return fav;
    }
}
