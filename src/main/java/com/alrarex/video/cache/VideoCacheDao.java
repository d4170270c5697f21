/*
 * Records, for each package, where its cached video file lives and when it was cached, in the
 * videoadfile table of the shared VideoDbHelper database. package_name acts as the key:
 * saveCacheInfo asks isCached and then updates that package's row or inserts a new one. The
 * readers rebuild CacheInfo objects from the three columns, updateCacheTime stamps a row with the
 * current time, and deleteByPackages removes rows by package. Failures become 0, -1, null or
 * nothing, except in isCached, which lets exceptions through.
 */
package com.alrarex.video.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alrarex.video.ads.cache.CacheInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoCacheDao {

	private static VideoCacheDao instance;

	private Context context;

	static {
		VideoAdDao.class.getName();
	}

	/**
	 * Schema of the cache file table; updateCacheTime writes cache_time as
	 * System.currentTimeMillis(), and the readers load it with getLong.
	 */
	public static class VideoCacheFileTable {
		public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS videoadfile (package_name TEXT,"
				+ "file_path TEXT,cache_time INTEGER )";

		public static final String TABLE_NAME = "videoadfile";

		public static final String PACKAGE_NAME = "package_name";

		public static final String FILE_PATH = "file_path";

		public static final String CACHE_TIME = "cache_time";

	}

	private VideoCacheDao(Context context) {
		this.context = context;
	}

	/**
	 * Returns the shared DAO; only the context given on the first call is kept.
	 */
	public static VideoCacheDao getInstance(Context context) {
		if (instance == null) {
			instance = new VideoCacheDao(context);
		}
		return instance;
	}

	/**
	 * Returns 0 for a null record, -1 when the database is missing or a step throws, the updated
	 * row count when the package already has a row, otherwise the row id from insert.
	 */
	public synchronized long saveCacheInfo(CacheInfo fileInfo) {
		try {
			if (fileInfo == null) {
				return 0;
			}

			if (VideoDbHelper.getInstance(context).getWritableDatabase() == null) {
				return -1;
			}

			ContentValues cv = new ContentValues();
			cv.put(VideoCacheFileTable.PACKAGE_NAME, fileInfo.getPackageName());
			cv.put(VideoCacheFileTable.FILE_PATH, fileInfo.getFilePath());
			cv.put(VideoCacheFileTable.CACHE_TIME, fileInfo.getCacheTime());

			// The update matches on package_name alone, so every row for the package gets the new
			// path and time.
			if (isCached(fileInfo.getPackageName())) {
				String whereClause = VideoCacheFileTable.PACKAGE_NAME + " = ?";
				return VideoDbHelper.getInstance(context).getWritableDatabase()
						.update(VideoCacheFileTable.TABLE_NAME, cv, whereClause,
								new String[]{String.valueOf(fileInfo.getPackageName())});
			} else {
				return VideoDbHelper.getInstance(context).getWritableDatabase()
						.insert(VideoCacheFileTable.TABLE_NAME, null, cv);
			}
		} catch (Exception e) {
		}

		return -1;
	}

	/**
	 * True when any row has this package name; a null name is bound as the text "null".
	 */
	public synchronized boolean isCached(String packageName) {
		String sql = "SELECT " + VideoCacheFileTable.PACKAGE_NAME + " FROM "
				+ VideoCacheFileTable.TABLE_NAME + " WHERE "
				+ VideoCacheFileTable.PACKAGE_NAME + "=?";

		Cursor cursor = VideoDbHelper.getInstance(context)
				.getWritableDatabase().rawQuery(sql, new String[]{String.valueOf(packageName)});

		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		if (cursor != null) {
			cursor.close();
		}

		return false;
	}

	/**
	 * Returns every cache record ordered by cache_time ascending, so the oldest entry comes first,
	 * or null when the table is empty or reading fails.
	 */
	public List<CacheInfo> getAllCacheInfos() {
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM " + VideoCacheFileTable.TABLE_NAME
					+ " ORDER BY " + VideoCacheFileTable.CACHE_TIME;
			cursor = VideoDbHelper.getInstance(context).getWritableDatabase()
					.rawQuery(sql, null);

			if (cursor != null && cursor.getCount() > 0) {
				List<CacheInfo> ads = new ArrayList<CacheInfo>();
				CacheInfo fileInfo;
				while (cursor.moveToNext()) {
					fileInfo = new CacheInfo();
					fileInfo.setPackageName(cursor.getString(cursor
							.getColumnIndex(VideoCacheFileTable.PACKAGE_NAME)));
					fileInfo.setFilePath(cursor.getString(cursor
							.getColumnIndex(VideoCacheFileTable.FILE_PATH)));
					fileInfo.setCacheTime(cursor.getLong(cursor
							.getColumnIndex(VideoCacheFileTable.CACHE_TIME)));
					ads.add(fileInfo);
				}
				cursor.close();
				return ads;
			}
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
		} catch (OutOfMemoryError e) {
			if (cursor != null)
				cursor.close();
			System.gc();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Returns a record built from the first matching row, since the loop returns on its first
	 * pass, or null when none matches or reading fails.
	 */
	public CacheInfo getCacheInfo(String packageName) {
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM " + VideoCacheFileTable.TABLE_NAME
					+ " WHERE " + VideoCacheFileTable.PACKAGE_NAME + "=?";
			cursor = VideoDbHelper.getInstance(context).getWritableDatabase()
					.rawQuery(sql, new String[]{String.valueOf(packageName)});

			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					CacheInfo fileInfo = new CacheInfo();
					fileInfo.setPackageName(cursor.getString(cursor
							.getColumnIndex(VideoCacheFileTable.PACKAGE_NAME)));
					fileInfo.setFilePath(cursor.getString(cursor
							.getColumnIndex(VideoCacheFileTable.FILE_PATH)));
					fileInfo.setCacheTime(cursor.getLong(cursor
							.getColumnIndex(VideoCacheFileTable.CACHE_TIME)));
					cursor.close();
					return fileInfo;
				}
			}
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
		} catch (OutOfMemoryError e) {
			if (cursor != null)
				cursor.close();
			System.gc();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Sets the package's cache_time to now and returns the updated row count, which is 0 for a
	 * null or empty name or a package with no row, and -1 when the database is missing or the
	 * update throws.
	 */
	public int updateCacheTime(String pkgName) {

		try {
			if (TextUtils.isEmpty(pkgName))
				return 0;

			if (VideoDbHelper.getInstance(context).getWritableDatabase() == null) {
				return -1;
			}

			ContentValues cv = new ContentValues();
			cv.put(VideoCacheFileTable.CACHE_TIME,
					System.currentTimeMillis());
			String whereClause = VideoCacheFileTable.PACKAGE_NAME + " = ?";
			return VideoDbHelper.getInstance(context).getWritableDatabase()
					.update(VideoCacheFileTable.TABLE_NAME, cv, whereClause, new String[]{pkgName});
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 通过包名删除缓存文件文件信息
	 * 
	 * @param packages
	 */
	public void deleteByPackages(String... packages) {
		try {
			// Builds the placeholder list as in VideoAdDao: three packages give "package_name in
			// (?,?,?)". There is no null check on the database here, so that case ends in the
			// caught exception.
			String packageStr = "";
			String[] args = new String[packages.length];
			for (int i = 0; i < packages.length; i++) {
				args[i] = String.valueOf(packages[i]);
				if (i == packages.length - 1) {
					packageStr += "?";
				} else {
					packageStr += "?,";
				}
			}
			String sqlWhere = VideoCacheFileTable.PACKAGE_NAME + " in "
					+ "(" + packageStr + ")";

			VideoDbHelper
					.getInstance(context)
					.getWritableDatabase()
					.delete(VideoCacheFileTable.TABLE_NAME, sqlWhere, args);

		} catch (Exception e) {
		}

	}
}
