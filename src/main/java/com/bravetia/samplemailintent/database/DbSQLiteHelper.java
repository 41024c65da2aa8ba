/*
 * Defines the ultimos_chats schema and opens guasap.db through SQLiteOpenHelper. The helper calls
 * onCreate the first time the file is created and calls onUpgrade when DATABASE_VERSION is higher
 * than the version stored in the file. An upgrade drops the table and builds it again, which
 * discards every stored chat.
 */
package com.bravetia.samplemailintent.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbSQLiteHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "guasap.db";
	/**
	 * Raising this number makes the next open run onUpgrade, which erases all rows.
	 */
	private static final int DATABASE_VERSION = 1;
	
	public static final String TABLE_ULTIMOS_CHATS = "ultimos_chats";
	/**
	 * Declared integer primary key autoincrement, so SQLite never reuses the id of a deleted chat.
	 */
	public static final String COLUMN_UC_ID = "_id";
	public static final String COLUMN_UC_TITULO_CHAT = "titulo_chat";
	public static final String COLUMN_UC_FECHA = "fecha";
	public static final String COLUMN_UC_PARTICIPANTES = "participantes";
	public static final String COLUMN_UC_MENSAJES = "mensajes";
	public static final String COLUMN_UC_JSON_ANALISIS = "json_analisis";
	
	// Sentencia para la creacion de la tabla ultimos_chats
	private static final String DATABASE_CREATE_ULTIMOS_CHATS = "create table if not exists "
	        + TABLE_ULTIMOS_CHATS + "(" + COLUMN_UC_ID + " integer primary key autoincrement, " 
	        + COLUMN_UC_TITULO_CHAT + " text not null, " + COLUMN_UC_FECHA + " integer not null, "
	        + COLUMN_UC_PARTICIPANTES + " integer not null, " 
	        + COLUMN_UC_MENSAJES + " integer not null, " 
	        + COLUMN_UC_JSON_ANALISIS + " text not null);";

	public DbSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		
		// "if not exists" lets this statement run again without failing when the table is already
		// there.
		database.execSQL(DATABASE_CREATE_ULTIMOS_CHATS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		Log.w(DbSQLiteHelper.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		
		// The drop must come before onCreate; otherwise "if not exists" would keep the old table
		// and its data.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ULTIMOS_CHATS);
		onCreate(db);
	}
}
