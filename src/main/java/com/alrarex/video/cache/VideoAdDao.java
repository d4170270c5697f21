/*
 * Stores video ads in the videoad SQLite table of the shared VideoDbHelper database and reads them
 * back, with rows identified by ad id, placement and ads_id. Writers check that the database
 * opened and catch exceptions, so callers get 0, -1, null or nothing instead of a throw; the two
 * exists checks do not catch. saveAd asks existsWithAdsId whether the id, placement and ads_id
 * triple is present and then updates or inserts, so re-saving an ad with a non-null id and
 * placement rewrites its row instead of adding another. queryAll maps rows back into AdInfo by the
 * column names in VideoAdTable, so a new field has to be added to CREATE_TABLE, saveAd and
 * queryAll together.
 */
package com.alrarex.video.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alrarex.core.ads.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoAdDao {

	/**
	 * Single shared DAO, created by the first getInstance call.
	 */
	private static VideoAdDao instance;

	/**
	 * Context from the first getInstance call, used only to reach VideoDbHelper.
	 */
	private Context context;

	static {
		VideoAdDao.class.getName();
	}

	/**
	 * Schema and column names of the videoad table; each constant must match a column in
	 * CREATE_TABLE, because saveAd writes and queryAll reads by these names.
	 */
	public static class VideoAdTable{
		/**
		 * IF NOT EXISTS leaves an existing table unchanged, so a column added here reaches an
		 * existing database only when a version change in VideoDbHelper drops and rebuilds the
		 * tables.
		 */
		public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS videoad (id TEXT,placementid TEXT,package_name TEXT,title TEXT,body TEXT,"
				+ "app_size TEXT,image_size TEXT,icon_a TEXT,image_a TEXT,impression_url TEXT,n_url TEXT,click_url TEXT,only_im TEXT,ifpc INTEGER,lktype INTEGER,cltype TEXT,"
				+ "uct INTEGER,pct INTEGER,star TEXT,ads_id INTEGER,ica INTEGER,cta TEXT,ts INTEGER,offer_type INTEGER,impressionAdv TEXT,videoLength INTEGER,videoSize INTEGER,"
				+ "videoReslution TEXT,videoTracking TEXT,videourl TEXT,hasplay INTEGER,imua INTEGER,clua INTEGER,dl_st_track TEXT,dl_ed_track TEXT,il_track TEXT )";
		
		public static final String TABLE_NAME = "videoad";

		public static final String ID = "id";
		
		public static final String PLACEMENT_ID = "placementid";
		
		public static final String PACKAGE_NAME = "package_name";
		
		public static final String TITLE = "title";
		
		public static final String BODY = "body";
		
		public static final String APP_SIZE = "app_size";
		
		public static final String IMAGE_SIZE = "image_size";
		
		public static final String ICON_URL = "icon_a";
		
		public static final String IMAGE_URL = "image_a";
		
		public static final String IMPRESSION_URL = "impression_url";
		
		public static final String N_URL = "n_url";
		
		public static final String CLICK_URL = "click_url";
		
		public static final String ONLY_IMAGE = "only_im";
		
		public static final String IFPC = "ifpc";
		
		public static final String LK_TYPE = "lktype";
		
		public static final String CL_TYPE = "cltype";
		
		/**
		 * Rating kept as text; queryAll parses it back with Double.parseDouble.
		 */
		public static final String STAR = "star";
		
		public static final String UCT = "uct";
		
		public static final String PCT = "pct";
		
		/**
		 * Ad timestamp; queryAll sorts on it, newest first.
		 */
		public static final String TS = "ts";
		
		/**
		 * Integer that, with id and placementid, forms the key saveAd uses to find an existing
		 * row.
		 */
		public static final String ADS_ID = "ads_id";
		
		public static final String CTA = "cta";
		
		public static final String ICA = "ica";
		
		public static final String IMUA = "imua";
		
		public static final String CLUA = "clua";

		public static final String OFFER_TYPE = "offer_type";
		
		public static final String IMPRESSION_ADV = "impressionAdv";
		
		public static final String VIDEO_LENGTH = "videoLength";
		
		public static final String VIDEO_SIZE = "videoSize";
		
		public static final String VIDEO_RESOLUTION = "videoReslution";
		
		public static final String VIDEO_TRACKING = "videoTracking";

		public static final String VIDEO_URL = "videourl";

		/**
		 * Written as 1 or 0 from a boolean.
		 */
		public static final String HAS_PLAY = "hasplay";

		public static final String DL_START_TRACK = "dl_st_track";
		public static final String DL_END_TRACK = "dl_ed_track";
		public static final String IL_TRACK = "il_track";

	}
	
	private VideoAdDao(Context context){
		this.context = context;
	}
	
	/**
	 * Returns the shared DAO, creating it on the first call; contexts passed on later calls are
	 * ignored.
	 */
	public static VideoAdDao getInstance(Context context){
		if(instance == null){
			instance = new VideoAdDao(context);
		}
		return instance;
	}
	
	/**
	 * Deletes every row of the videoad table; returns quietly when the database cannot be opened
	 * or the delete fails.
	 */
	public synchronized void clearAll(){
		try{
			if(VideoDbHelper.getInstance(context).getWritableDatabase() == null){
				return;
			}
			
			VideoDbHelper.getInstance(context)
				.getWritableDatabase()
				.delete(VideoAdTable.TABLE_NAME, null, null);
		}catch(Exception e){
		}
	}
	
	/**
	 * Deletes the ads saved for one placement whose ads_id equals type. A null placementId is
	 * bound as the text "null", so it matches only rows holding that text, not SQL NULL.
	 */
	public synchronized void deleteByPlacement(String placementId, int type){
		try{
			String sqlWhere = VideoAdTable.PLACEMENT_ID + " = ? AND "
					+ VideoAdTable.ADS_ID+ " = ?";
			
			if(VideoDbHelper.getInstance(context).getWritableDatabase() == null){
				return;
			}
			
			VideoDbHelper.getInstance(context)
				.getWritableDatabase()
				.delete(VideoAdTable.TABLE_NAME, sqlWhere,
						new String[]{String.valueOf(placementId), String.valueOf(type)});
		}catch(Exception e){
		}
	}
	
	/**
	 * Deletes the rows with this ad id under this placement, whatever their ads_id.
	 */
	public synchronized void deleteById(String id, String placementId){
		try{
			String sqlWhere = VideoAdTable.ID + " = ? "
					+ "AND "
					+ VideoAdTable.PLACEMENT_ID + " = ?";
			
			if(VideoDbHelper.getInstance(context).getWritableDatabase() == null){
				return;
			}
			
			VideoDbHelper.getInstance(context)
				.getWritableDatabase()
				.delete(VideoAdTable.TABLE_NAME, sqlWhere,
						new String[]{String.valueOf(id), String.valueOf(placementId)});
		}catch(Exception e){
		}
	}

	/**
	 * 通过包名删除广告
	 * @param packages
	 */
	public synchronized void deleteByPackages(String... packages){
		// Builds one placeholder per package: packages "a" and "b" give "package_name in (?,?)"
		// with args {"a","b"}, and a null element is bound as the text "null".
		try{
			String packageStr = "";
			String[] args = new String[packages.length];
			for(int i=0; i<packages.length; i++){
				args[i] = String.valueOf(packages[i]);
				// The last placeholder gets no trailing comma.
				if(i == packages.length-1){
					packageStr += "?";
				}else{
					packageStr += "?,";
				}
			}
			
			String sqlWhere = VideoAdTable.PACKAGE_NAME + " in " + "(" + packageStr + ")";

			if(VideoDbHelper.getInstance(context).getWritableDatabase() == null){
				return;
			}
			
			VideoDbHelper.getInstance(context)
				.getWritableDatabase()
				.delete(VideoAdTable.TABLE_NAME, sqlWhere, args);
		}catch(Exception e){
		}
	}
	
	/**
	 * Inserts or updates one ad under a placement. Returns 0 for a null ad, -1 when the database
	 * is missing or any step throws, the count of updated rows when a matching row exists,
	 * otherwise the row id from insert, which is itself -1 if the insert fails.
	 */
	public synchronized long saveAd(AdInfo ad, String placementId){
		try{
			if(ad == null){
				return 0;
			}
			
			if(VideoDbHelper.getInstance(context).getWritableDatabase() == null){
				return -1;
			}
			
			ContentValues cv = new ContentValues();
			cv.put(VideoAdTable.ID, ad.getId());
			cv.put(VideoAdTable.PLACEMENT_ID, placementId);
			cv.put(VideoAdTable.PACKAGE_NAME, ad.getPackageName());
			
			cv.put(VideoAdTable.TITLE, ad.getTitle());
			cv.put(VideoAdTable.BODY, ad.getBody());
			cv.put(VideoAdTable.APP_SIZE, ad.getAppSize());
			cv.put(VideoAdTable.IMAGE_SIZE, ad.getImageSize());
			
			cv.put(VideoAdTable.ICON_URL, ad.getIconUrl());
			cv.put(VideoAdTable.IMAGE_URL, ad.getImageUrl());
			cv.put(VideoAdTable.IMPRESSION_URL, ad.getImpressionUrl());
			cv.put(VideoAdTable.N_URL, ad.getNUrl());
			
			cv.put(VideoAdTable.CLICK_URL, ad.getClickUrl());
			cv.put(VideoAdTable.ONLY_IMAGE, ad.getOnlyImage());
			cv.put(VideoAdTable.TS, ad.getTimestamp());
			cv.put(VideoAdTable.CL_TYPE, ad.getClType());
			
			cv.put(VideoAdTable.LK_TYPE, ad.getLkType());
			cv.put(VideoAdTable.STAR, ad.getRating());			
			cv.put(VideoAdTable.UCT, ad.getUct());
			cv.put(VideoAdTable.PCT, ad.getPct());
			
			// queryAll reads this column back as true only when it holds 1.
			cv.put(VideoAdTable.IFPC, ad.isIfpc());
			cv.put(VideoAdTable.ADS_ID, ad.getAdsId());
			cv.put(VideoAdTable.CTA, ad.getCta());
			cv.put(VideoAdTable.ICA, ad.getIca());
			cv.put(VideoAdTable.TS, ad.getTimestamp());
			cv.put(VideoAdTable.OFFER_TYPE, ad.getOfferType());
			cv.put(VideoAdTable.VIDEO_URL, ad.getVideoUrl());
			cv.put(VideoAdTable.HAS_PLAY, ad.isHasPlay()?1:0);
			cv.put(VideoAdTable.IMPRESSION_ADV,ad.getImpressionAdv());
			cv.put(VideoAdTable.VIDEO_LENGTH,ad.getVideoLength());
			cv.put(VideoAdTable.VIDEO_SIZE,ad.getVideoSize());
			cv.put(VideoAdTable.VIDEO_RESOLUTION,ad.getVideoResolution());
			cv.put(VideoAdTable.VIDEO_TRACKING,ad.getVideoTracking());

			cv.put(VideoAdTable.IMUA, ad.getImua());
			cv.put(VideoAdTable.CLUA, ad.getClua());

			cv.put(VideoAdTable.DL_START_TRACK, ad.getDlStartTrack());
			cv.put(VideoAdTable.DL_END_TRACK, ad.getDlEndTrack());
			cv.put(VideoAdTable.IL_TRACK, ad.getIlTrack());
			// The check and the update use the same three keys, so the update rewrites the rows
			// the check found; a new id, placement or ads_id leads to an insert. A null
			// placementId is stored as SQL NULL but looked up as "null", so it always inserts.
			if(existsWithAdsId(ad.getId(), placementId, ad.getAdsId())){
				String whereClause = VideoAdTable.ID + " = ?"
						+ " AND " 
						+ VideoAdTable.PLACEMENT_ID + " = ?"
						+ " AND " + VideoAdTable.ADS_ID + " = ?";
				
				return VideoDbHelper.getInstance(context)
					.getWritableDatabase()
					.update(VideoAdTable.TABLE_NAME, cv, whereClause,
							new String[]{String.valueOf(ad.getId()), String.valueOf(placementId), String.valueOf(ad.getAdsId())});
			}else{
				return VideoDbHelper.getInstance(context)
					.getWritableDatabase()
					.insert(VideoAdTable.TABLE_NAME, null, cv);
			}
		}catch(Exception e){
		}
		
		return -1;
	}
	
	/**
	 * Saves each ad in list order through saveAd and ignores the results; saveAd catches its own
	 * failures, so one bad ad does not stop the rest. A null or empty list does nothing.
	 */
	public synchronized void saveAll(List<AdInfo> ads, String placementId){
		if(ads == null || ads.size() == 0){
			return;
		}
		for(AdInfo ad : ads){
			saveAd(ad, placementId);
		}
	}
	
	/**
	 * True when at least one row has this id and placement, whatever its ads_id. No exception is
	 * caught here, so a database that fails to open or query reaches the caller as an exception.
	 */
	public synchronized boolean existsById(String id, String placementId){
		String sql = "SELECT " + VideoAdTable.ID + " FROM " + VideoAdTable.TABLE_NAME
				+ " WHERE " + VideoAdTable.ID + "=? AND " 
				+ VideoAdTable.PLACEMENT_ID + " = ?";
		
		Cursor cursor = VideoDbHelper.getInstance(context).getWritableDatabase().rawQuery(sql,
				new String[]{String.valueOf(id), String.valueOf(placementId)});
		
		// The cursor is closed on both paths before returning.
		if(cursor != null && cursor.getCount() > 0){
			cursor.close();
			return true;
		}
		if(cursor != null){
			cursor.close();
		}
		
		return false;
	}

	/**
	 * Like existsById but also requires ads_id to equal type; saveAd calls it inside its own try
	 * block to choose between update and insert.
	 */
	public synchronized boolean existsWithAdsId(String id, String placementId, int type){
		String sql = "SELECT " + VideoAdTable.ID + " FROM " + VideoAdTable.TABLE_NAME
				+ " WHERE " + VideoAdTable.ID + "=? AND " 
				+ VideoAdTable.PLACEMENT_ID + " = ? AND "
				+ VideoAdTable.ADS_ID + " = ?";

		Cursor cursor = VideoDbHelper.getInstance(context).getWritableDatabase().rawQuery(sql,
				new String[]{String.valueOf(id), String.valueOf(placementId), String.valueOf(type)});
		
		if(cursor != null && cursor.getCount() > 0){
			cursor.close();
			return true;
		}
		if(cursor != null){
			cursor.close();
		}
		
		return false;
	}
	
	/**
	 * Returns every ad for one placement and ads_id, newest ts first, or null when nothing matches
	 * or reading fails; it never returns an empty list.
	 */
	public synchronized List<AdInfo> queryAll(String placementId, int adsId){
		String sqlWhere = " WHERE " + VideoAdTable.PLACEMENT_ID + " = ?"
				+ " AND " + VideoAdTable.ADS_ID + " = ?";
		String sql = "SELECT * FROM " + VideoAdTable.TABLE_NAME + sqlWhere + " ORDER BY " + VideoAdTable.TS + " DESC";
		Cursor cursor = null;   
		try{
			cursor = VideoDbHelper
					.getInstance(context)
					.getWritableDatabase()
					.rawQuery(sql, new String[]{String.valueOf(placementId), String.valueOf(adsId)});
			
			if(cursor != null && cursor.getCount() > 0){
				List<AdInfo> ads = new ArrayList<AdInfo>();
				AdInfo ad;
				// Each row becomes a new AdInfo; placementid is not set on it, as the caller
				// already passed that value.
				while(cursor.moveToNext()){
					ad = new AdInfo();
					ad.setId(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.ID)));
					ad.setPackageName(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.PACKAGE_NAME)));
					ad.setTitle(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.TITLE)));
					ad.setBody(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.BODY)));
					
					ad.setAppSize(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.APP_SIZE)));
					ad.setImageSize(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.IMAGE_SIZE)));
					ad.setIconUrl(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.ICON_URL)));
					ad.setImageUrl(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.IMAGE_URL)));
					
					ad.setImpressionUrl(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.IMPRESSION_URL)));
					ad.setNUrl(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.N_URL)));
					ad.setClickUrl(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.CLICK_URL)));
					ad.setOnlyImage(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.ONLY_IMAGE)));
					
					// ifpc becomes true only for a stored 1; any other integer gives false.
					int iFpc = cursor.getInt(cursor
							.getColumnIndex(VideoAdTable.IFPC));
					ad.setIfpc(iFpc == 1 ? true : false);
					ad.setLkType(cursor.getInt(cursor
							.getColumnIndex(VideoAdTable.LK_TYPE)));
					ad.setClType(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.CL_TYPE)));
					
					// A null or non-numeric star makes parseDouble throw, which ends the loop and
					// makes the whole query return null.
					String star = cursor.getString(cursor
							.getColumnIndex(VideoAdTable.STAR));
					ad.setRating(Double.parseDouble(star));		
					ad.setUct(cursor.getInt(cursor
							.getColumnIndex(VideoAdTable.UCT)));
					ad.setPct(cursor.getInt(cursor
							.getColumnIndex(VideoAdTable.PCT)));
					ad.setTimestamp(cursor.getLong(cursor
							.getColumnIndex(VideoAdTable.TS)));
					ad.setAdsId(cursor.getInt(cursor
							.getColumnIndex(VideoAdTable.ADS_ID)));
					ad.setCta(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.CTA)));
					ad.setIca(cursor.getInt(cursor
							.getColumnIndex(VideoAdTable.ICA)));
					ad.setOfferType(cursor.getInt(cursor
							.getColumnIndex(VideoAdTable.OFFER_TYPE)));
					ad.setVideoUrl(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.VIDEO_URL)));
					ad.setHasPlay(cursor.getInt(cursor
							.getColumnIndex(VideoAdTable.HAS_PLAY)) == 1);
					ad.setImpressionAdv(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.IMPRESSION_ADV)));
					ad.setVideoLength(cursor.getLong(cursor
							.getColumnIndex(VideoAdTable.VIDEO_LENGTH)));
					ad.setVideoSize(cursor.getLong(cursor
							.getColumnIndex(VideoAdTable.VIDEO_SIZE)));
					ad.setVideoResolution(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.VIDEO_RESOLUTION)));
					ad.setVideoTracking(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.VIDEO_TRACKING)));

					ad.setImua(cursor.getInt(cursor
							.getColumnIndex(VideoAdTable.IMUA)));
					ad.setClua(cursor.getInt(cursor
							.getColumnIndex(VideoAdTable.CLUA)));

					ad.setDlStartTrack(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.DL_START_TRACK)));
					ad.setDlEndTrack(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.DL_END_TRACK)));
					ad.setIlTrack(cursor.getString(cursor
							.getColumnIndex(VideoAdTable.IL_TRACK)));

					ads.add(ad);
				}
				cursor.close();
				return ads;
			}
		}catch(Exception e){
			if(cursor != null){
				cursor.close();
			}
		}catch (OutOfMemoryError e){
			if(cursor != null)
				cursor.close();
			// After running out of memory the cursor is closed, a collection is requested and the
			// method returns null.
			System.gc();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return null;
	}
	
}
