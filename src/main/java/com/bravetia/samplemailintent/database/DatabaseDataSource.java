/*
 * Stores, lists, fetches and deletes rows of the recent-chats table through one writable database
 * handle. open must be called before any other method, because every query uses the database field
 * it sets, and close releases the handle through the helper. Each insert first prunes the oldest
 * row once 20 or more rows exist, which caps the table. Reads turn each cursor row into a Chat by
 * column position, so they rely on allColumnsTablaUltimosChats following the schema's column
 * order.
 */
package com.bravetia.samplemailintent.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bravetia.samplemailintent.model.Chat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatabaseDataSource {

	private SQLiteDatabase database;
	private DbSQLiteHelper dbHelper;
	/**
	 * This order fixes the indices 0 to 5 that cursorToChat and cursorToChatSinAnalisis read;
	 * reordering it would put values into the wrong Chat fields.
	 */
	private String[] allColumnsTablaUltimosChats = { DbSQLiteHelper.COLUMN_UC_ID,
			DbSQLiteHelper.COLUMN_UC_TITULO_CHAT, DbSQLiteHelper.COLUMN_UC_FECHA,
			DbSQLiteHelper.COLUMN_UC_PARTICIPANTES, DbSQLiteHelper.COLUMN_UC_MENSAJES,
			DbSQLiteHelper.COLUMN_UC_JSON_ANALISIS};

	public DatabaseDataSource(Context context) {
		dbHelper = new DbSQLiteHelper(context);
	}

	public void open() throws SQLException {
		
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		
		dbHelper.close();
	}

	public Long createChat(String titulo, Integer numeroParticipantes, 
			Integer numeroMensajes, String jsonAnalisis) {
		
		// Pruning runs before the insert, so with exactly 20 rows the oldest is removed (19 left)
		// and the new row brings the count back to 20.
		deleteChatsMax20();
		
		// The millisecond timestamp becomes fecha, the column that pruning and both list methods
		// sort by.
		long time = Calendar.getInstance().getTimeInMillis();
		
		ContentValues values = new ContentValues();
		
		values.put(DbSQLiteHelper.COLUMN_UC_TITULO_CHAT, titulo);
		values.put(DbSQLiteHelper.COLUMN_UC_FECHA, time);
		values.put(DbSQLiteHelper.COLUMN_UC_PARTICIPANTES, numeroParticipantes);
		values.put(DbSQLiteHelper.COLUMN_UC_MENSAJES, numeroMensajes);
		values.put(DbSQLiteHelper.COLUMN_UC_JSON_ANALISIS, jsonAnalisis);
		
		
		// Android's insert returns the new row id, or -1 when the insert fails, for example when a
		// null titulo or jsonAnalisis breaks a not null column.
		long insertId = database.insert(DbSQLiteHelper.TABLE_ULTIMOS_CHATS, null, values);
		
		Log.d("Chat insertado con id: ", String.valueOf(insertId));
		
		return insertId;
	}
	
	// Keeps at most 20 chats by removing the oldest one when the limit is reached
	private void deleteChatsMax20() {
		
		Cursor cursor = database.query(DbSQLiteHelper.TABLE_ULTIMOS_CHATS, allColumnsTablaUltimosChats, 
				null, null, null, null, DbSQLiteHelper.COLUMN_UC_FECHA);

		Log.d("Total filas", String.valueOf(cursor.getCount()));

		// Only one row is removed per call, so a table already holding 25 rows drops to 24 and
		// then takes the insert back to 25.
		if (cursor.getCount() >= 20) {
			
			cursor.close();
			
			Long idDelete = null;

			// Ascending fecha with a limit of "1" returns just the oldest chat, and the loop keeps
			// its _id from column 0.
			cursor = database.query(DbSQLiteHelper.TABLE_ULTIMOS_CHATS, allColumnsTablaUltimosChats, 
					null, null, null, null, DbSQLiteHelper.COLUMN_UC_FECHA + " ASC", "1");

			cursor.moveToFirst();
			
			while(!cursor.isAfterLast()) {
				
				idDelete = cursor.getLong(0);
				cursor.moveToNext();
			}
			
			// idDelete stays null when the limited query returns no row, and then nothing is
			// deleted.
			if (idDelete != null) {
				
				int filasEliminadas = database.delete(DbSQLiteHelper.TABLE_ULTIMOS_CHATS, DbSQLiteHelper.COLUMN_UC_ID 
						+ " = " + idDelete, null);

				Log.d("Filas eliminadas", String.valueOf(filasEliminadas));
			}
		}
		
		cursor.close();
	}
	
	public void deleteChat(Chat chat) {

		long idChat = chat.getId();

		int filasEliminadas = database.delete(DbSQLiteHelper.TABLE_ULTIMOS_CHATS, DbSQLiteHelper.COLUMN_UC_ID
				+ " = " + idChat, null);

		Log.d("Filas eliminadas", String.valueOf(filasEliminadas));
	}

	public void deleteAllChats() {
		
		int filasEliminadas = database.delete(DbSQLiteHelper.TABLE_ULTIMOS_CHATS, null, null);

		Log.d("Filas eliminadas", String.valueOf(filasEliminadas));
	}

	/**
	 * Sorts by fecha with SQLite's default ascending order, so the oldest chat comes first, and
	 * each Chat includes its analysis JSON.
	 */
	public List<Chat> getAllChats() {

		List<Chat> ultimosChats = new ArrayList<Chat>();

		Cursor cursor = database.query(DbSQLiteHelper.TABLE_ULTIMOS_CHATS, allColumnsTablaUltimosChats, 
				null, null, null, null, "fecha");

		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			
			Chat chat = cursorToChat(cursor);
			ultimosChats.add(chat);
			cursor.moveToNext();
		}

		cursor.close();
		
		return ultimosChats;
	}

	/**
	 * Newest chats come first here, and the analysis column is fetched but not copied into the
	 * Chat.
	 */
	public List<Chat> getAllChatsSinAnalisis() {

		List<Chat> ultimosChats = new ArrayList<Chat>();

		Cursor cursor = database.query(DbSQLiteHelper.TABLE_ULTIMOS_CHATS, allColumnsTablaUltimosChats, 
				null, null, null, null, "fecha DESC");

		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			
			Chat chat = cursorToChatSinAnalisis(cursor);
			ultimosChats.add(chat);
			cursor.moveToNext();
		}

		cursor.close();
		
		return ultimosChats;
	}

	/**
	 * Returns null when no row has this id; a null chatId throws at toString before the query
	 * runs.
	 */
	public Chat getChat(Long chatId) {
		
		Chat chat = null;

		String[] argsWhere = {chatId.toString()};
		
		Cursor cursor = database.query(DbSQLiteHelper.TABLE_ULTIMOS_CHATS, allColumnsTablaUltimosChats, 
				DbSQLiteHelper.COLUMN_UC_ID + "=?", argsWhere, null, null, null);

		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			
			chat = cursorToChat(cursor);
			cursor.moveToNext();
		}
		
		cursor.close();
		
		return chat;
	}

	private Chat cursorToChat(Cursor cursor) {
		
		Chat chat = new Chat();
		chat.setId(cursor.getLong(0));
		chat.setTitulo(cursor.getString(1));
		chat.setFecha(cursor.getLong(2));
		chat.setNumeroParticipantes(cursor.getInt(3));
		chat.setNumeroMensajes(cursor.getInt(4));
		chat.setAnalisis(cursor.getString(5));
		
		return chat;
	}

	/**
	 * Same mapping as cursorToChat except that analisis stays unset.
	 */
	private Chat cursorToChatSinAnalisis(Cursor cursor) {
		
		Chat chat = new Chat();
		chat.setId(cursor.getLong(0));
		chat.setTitulo(cursor.getString(1));
		chat.setFecha(cursor.getLong(2));
		chat.setNumeroParticipantes(cursor.getInt(3));
		chat.setNumeroMensajes(cursor.getInt(4));
		
		return chat;
	}
}
