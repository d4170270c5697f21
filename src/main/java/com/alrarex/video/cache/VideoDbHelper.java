/*
 * Opens video.db at version 1 through one shared helper and creates both cache tables from the
 * schema strings in VideoAdDao and VideoCacheDao. The overridden getters return null instead of
 * throwing when the database cannot be opened, which is why the DAOs test for null. Any version
 * change, up or down, drops both tables and rebuilds them empty.
 */
package com.alrarex.video.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoDbHelper extends SQLiteOpenHelper {

	private static VideoDbHelper instance;
	
	/**
	 * Synchronized so concurrent first calls build only one helper; the context from the first
	 * call is kept.
	 */
	public static synchronized VideoDbHelper getInstance(Context context){
		if(instance == null){
			instance = new VideoDbHelper(context,
					"video.db", null, 1);
		}
		return instance;
	}
	
	@Override
	public SQLiteDatabase getReadableDatabase(){
		SQLiteDatabase db = null;
		try{
			db = super.getReadableDatabase();
			
		}catch(Exception e){
		}
		
		return db;
	}
	
	@Override
	public synchronized SQLiteDatabase getWritableDatabase(){
		SQLiteDatabase db = null;
		try{
			db = super.getWritableDatabase();
			
		}catch(Exception e){
		}
		
		return db;
	}
	
	public VideoDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropTables(db);
		createTables(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropTables(db);
		createTables(db);
	}

	private static void createTables(SQLiteDatabase db) {
		try{
			//创建广告表
			db.execSQL(VideoAdDao.VideoAdTable.CREATE_TABLE);
			
			//创建缓存文件表
			db.execSQL(VideoCacheDao.VideoCacheFileTable.CREATE_TABLE);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private static void dropTables(SQLiteDatabase db){
		try{
			db.execSQL("DROP TABLE IF EXISTS '"+VideoAdDao.VideoAdTable.TABLE_NAME+"'");
			db.execSQL("DROP TABLE IF EXISTS '"+VideoCacheDao.VideoCacheFileTable.TABLE_NAME+"'");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
