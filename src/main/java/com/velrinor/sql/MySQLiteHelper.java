/*
 * SQLiteOpenHelper for favoritos.db at schema version 1. It creates the favourites table on first
 * open and, when the version is raised, drops the table and creates it again.
 */
package com.velrinor.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Crea la base de datos de favoritos: la tabla "favoritos" con un _id autonumérico y el id del
 * video.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favoritos.db";
    private static final int DATABASE_VERSION = 1;

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table favoritos (_id integer primary key autoincrement, "
                + "video text not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored favourite; raising DATABASE_VERSION is what triggers
        // it.
        db.execSQL("DROP TABLE IF EXISTS favoritos");
        onCreate(db);
    }
}
