/*
 * Defines one SQLite database shared by the package's content providers, and creates or upgrades
 * it through SQLiteOpenHelper. The nested classes hold table and column names used by both the SQL
 * builders and the providers, and getInstance gives every caller the same helper. onCreate builds
 * the two file tables with their unique uuid indexes, then runs the same version steps that
 * onUpgrade uses, so a fresh database and an upgraded one both end with thumbnail_cache and
 * drawing_path_cache. Each builder returns SQL text that the caller executes in order, table
 * before index.
 */
package com.galvivel.app.mbpro.db.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "mbpro_my.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases. onUpgrade acts
     * only on the exact (old, new) pairs it lists, so a new version needs a step method, new pairs
     * there and a call from onCreate.
     */
    private static final int DATABASE_VERSION = 3;
    
    /**
     * Set by the first getInstance call and never cleared.
     */
    private static MyDbHelper instance;

	/**
	 * TABLE_NAME is package-private, so only code in this package, such as LocalFileProvider, can
	 * read it, while the column names are public.
	 */
	public static class LocalFileTable {
		static final String TABLE_NAME = "local_files";
		/**
		 * Same text as BaseColumns._ID, which is the column the providers' appendRowId filters on.
		 */
		public static final String ID = "_id";

		public static final String LAST_SYNC_DATE = "lastSyncDate";
	    public static final String GOOGLE_DRIVE_FILE_ID = "googleDriveFileId";
        public static final String GOOGLE_DRIVE_MODIFICATION_DATE = "googleDriveModificationDate";
		public static final String NODE_TYPE = "nodeType";
        public static final String PARENT_NODE_UUID = "parentNodeUuid";
        public static final String IN_GROUP = "inGroup";
        public static final String PARENT_GROUP_UUID = "parentGroupUuid";

		public static final String STATUS = "status";

		public static final String UUID = "uuid";
		public static final String XXX_UUID = "xxxUuid";

		public static final String DATA_TYPE = "dataType";

		public static final String JSON = "json";

		public static final String UPDATE_TIME = "updateTime";

		public static final String REMOVED = "removed";
	}
	/**
	 * Column names for local_files_buf: a narrower row than local_files, without the node, group,
	 * status and sync columns, but with saveType.
	 */
	public static class LocalFileBufferTable {
		static final String TABLE_NAME = "local_files_buf";
		public static final String ID = "_id";
		public static final String UUID = "uuid";
		public static final String DATA_TYPE = "dataType";
		public static final String JSON = "json";
		public static final String UPDATE_TIME = "updateTime";

		public static final String GOOGLE_DRIVE_FILE_ID = "googleDriveFileId";
		public static final String GOOGLE_DRIVE_MODIFICATION_DATE = "googleDriveModificationDate";

		public static final String SAVE_TYPE = "saveType";
	}

	public static class DrawingPathCacheTable {
		/**
		 * Unlike the two tables above, this TABLE_NAME is public.
		 */
		public static final String TABLE_NAME = "drawing_path_cache";
		public static final String ID = "_id";
		public static final String KEY = "key";
		public static final String VALUE = "value";
		public static final String STROKE_COUNT = "strokeCount";
		public static final String GROUP_COUNT = "groupCount";
	}
    /**
     * Synchronized, so providers created on different threads still share one helper; the Context
     * from the first call is the one kept.
     */
    public static synchronized MyDbHelper getInstance(Context context) {
        if ( instance == null ) {
            instance = new MyDbHelper(context);
        }
        return instance;
    }
    
    /**
     * Private so that getInstance is the only way to obtain a helper; the null factory selects the
     * default cursor factory.
     */
    private MyDbHelper(Context context) {
        super(context
        		, DATABASE_NAME, null, DATABASE_VERSION);
    }
	@Override
	public void onCreate(SQLiteDatabase db) {
        // Each table is created before its index statements, since an index on a table that does
        // not exist yet fails.
        db.execSQL(createTableCmdForLocalFile() );
		for ( String cmd : createIndexCmdsForLocalFile()) {
			db.execSQL(cmd);
		}
        db.execSQL(createTableCmdForLocalFileBuffer() );
		for ( String cmd : createIndexCmdsForLocalFileBuffer()) {
			db.execSQL(cmd);
		}
		// Running the upgrade steps here gives a brand-new database at version 3 all four tables
		// without passing through onUpgrade.
		onUpgradeOneToTwo(db );
        onUpgradeTwoToThree(db );
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The pairs are tested independently, and at most one matches. Upgrading from 1 to 3 skips
		// this block and runs the next, which applies both steps in order. Any pair not listed,
		// such as 3 to 4, changes nothing.
		if ( (oldVersion==1) && (newVersion==2) ) {
			onUpgradeOneToTwo( db );
		}
		if ((oldVersion==1) && (newVersion==3) ) {
			onUpgradeOneToTwo( db );
            onUpgradeTwoToThree(db);
        }
		if ((oldVersion==2) && (newVersion==3) ) {
			onUpgradeTwoToThree( db );
        }
	}
	/**
	 * Adds thumbnail_cache and its index. The table name is written inline rather than through a
	 * name class, so ThumbnailCacheProvider's literal must stay equal to it.
	 */
	private void onUpgradeOneToTwo(SQLiteDatabase db) {
		db.execSQL(createTableCmdForThumbnailCache() );
		for ( String cmd : createIndexCmdsForThumbnailCache()) {
			db.execSQL(cmd);
		}
	}
    /**
     * Adds drawing_path_cache and its unique index on key.
     */
    private void onUpgradeTwoToThree(SQLiteDatabase db ) {
        db.execSQL(createTableCmdForDrawingPathCache() );
        for ( String cmd : createIndexCmdsForDrawingPathCache()) {
            db.execSQL(cmd);
        }
    }

	/**
	 * All four data columns are not null, so an insert that omits key, value, strokeCount or
	 * groupCount fails.
	 */
	private static String createTableCmdForDrawingPathCache() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table ").append(DrawingPathCacheTable.TABLE_NAME).append (" (");
		// TODO why autoincrement?
		sb.append(DrawingPathCacheTable.ID).append(" integer primary key autoincrement, ");
		sb.append(DrawingPathCacheTable.KEY).append(" text not null, ");
		sb.append(DrawingPathCacheTable.VALUE).append(" text not null, ");
		sb.append(DrawingPathCacheTable.STROKE_COUNT).append(" integer not null, ");
		sb.append(DrawingPathCacheTable.GROUP_COUNT).append(" integer not null ");
		sb.append(")");
		return sb.toString();
	}
	private static String[] createIndexCmdsForDrawingPathCache() {
		StringBuffer sb = new StringBuffer();
		// Unique on key: a second row with the same key is rejected rather than stored alongside
		// the first.
		sb.append("create unique index ").append(DrawingPathCacheTable.TABLE_NAME).append("_key_index ");
		sb.append("on ").append(DrawingPathCacheTable.TABLE_NAME).append(" ");
		sb.append("(").append(DrawingPathCacheTable.KEY).append(");");

		// An array lets callers run any number of index statements in a loop; each builder here
		// returns one.
		return new String[]{
			sb.toString()
		};
	}
	private static String createTableCmdForThumbnailCache() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table ").append("thumbnail_cache").append (" (");
		// TODO why autoincrement?
		sb.append("_id").append(" integer primary key autoincrement, ");
		sb.append("uuid").append(" text not null,");
		sb.append("w").append(" integer not null,");
		sb.append("h").append(" integer not null,");
		sb.append("img").append(" blob not null,");
		sb.append("updateTime").append(" integer not null ");
		sb.append(")");
		return sb.toString();
	}
	private static String[] createIndexCmdsForThumbnailCache() {
		StringBuffer sb = new StringBuffer();
		// Unique over (uuid, w, h): one cached image per uuid and size, so the same uuid at
		// 100x100 and 200x200 is two rows.
		sb.append("create unique index ").append("thumbnail_cache").append("_uuid_and_wh_index ");
		sb.append("on ").append("thumbnail_cache").append(" ");
		sb.append("(").append("uuid").append(",");
		sb.append("w").append(",");
		sb.append("h").append(");");

		return new String[]{
			sb.toString()
		};
	}
	/**
	 * Every buffer column is not null, including the Google Drive id and date, which local_files
	 * leaves nullable.
	 */
	private static String createTableCmdForLocalFileBuffer() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table ").append(LocalFileBufferTable.TABLE_NAME).append (" (");
		// TODO why autoincrement?
		sb.append(LocalFileBufferTable.ID).append(" integer primary key autoincrement, ");
		sb.append(LocalFileBufferTable.UUID).append(" text not null,");
		sb.append(LocalFileBufferTable.DATA_TYPE).append(" integer not null,");
		sb.append(LocalFileBufferTable.JSON).append(" text not null, ");
		sb.append(LocalFileBufferTable.UPDATE_TIME).append(" integer not null, ");
		sb.append(LocalFileBufferTable.SAVE_TYPE).append(" integer not null, ");
		sb.append(LocalFileBufferTable.GOOGLE_DRIVE_FILE_ID).append(" text not null, ");
		sb.append(LocalFileBufferTable.GOOGLE_DRIVE_MODIFICATION_DATE).append(" integer not null");

		sb.append(")");
		return sb.toString();
	}
	private static String[] createIndexCmdsForLocalFileBuffer() {
		StringBuffer sb = new StringBuffer();
		// Unique on uuid, so at most one buffered entry exists per uuid, and a second insert
		// through LocalFileBufferProvider gets -1.
		sb.append("create unique index ").append("local_file_buf").append("_uuid_index ");
		sb.append("on ").append(LocalFileBufferTable.TABLE_NAME).append(" ");
		sb.append("(").append(LocalFileBufferTable.UUID).append(");");

		return new String[]{
			sb.toString()
		};
	}
	/**
	 * lastSyncDate, googleDriveFileId and googleDriveModificationDate carry no not-null constraint
	 * and may be left out of an insert; every other column must be supplied.
	 */
	private static String createTableCmdForLocalFile() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table ").append(LocalFileTable.TABLE_NAME).append (" (");
		// TODO why autoincrement?
		sb.append(LocalFileTable.ID).append(" integer primary key autoincrement, ");
		sb.append(LocalFileTable.LAST_SYNC_DATE).append(" integer,");
		sb.append(LocalFileTable.GOOGLE_DRIVE_FILE_ID).append(" text,");
		sb.append(LocalFileTable.GOOGLE_DRIVE_MODIFICATION_DATE).append(" integer,");
		sb.append(LocalFileTable.NODE_TYPE).append(" integer not null,");
		sb.append(LocalFileTable.PARENT_NODE_UUID).append(" text not null,");
		sb.append(LocalFileTable.IN_GROUP).append(" integer not null,");
		sb.append(LocalFileTable.PARENT_GROUP_UUID).append(" text not null,");
		sb.append(LocalFileTable.STATUS).append(" integer not null,");
		sb.append(LocalFileTable.UUID).append(" text not null,");
		sb.append(LocalFileTable.XXX_UUID).append(" text not null,");
		sb.append(LocalFileTable.DATA_TYPE).append(" integer not null,");
		sb.append(LocalFileTable.JSON).append(" text not null, ");
		sb.append(LocalFileTable.UPDATE_TIME).append(" integer not null,");
		sb.append(LocalFileTable.REMOVED).append(" integer not null");

		sb.append(")");
		return sb.toString();
	}
	private static String[] createIndexCmdsForLocalFile() {
		StringBuffer sb = new StringBuffer();
		// Unique on uuid, as in the buffer table, so each uuid occupies one local_files row.
		sb.append("create unique index ").append("local_file").append("_uuid_index ");
		sb.append("on ").append(LocalFileTable.TABLE_NAME).append(" ");
		sb.append("(").append(LocalFileTable.UUID).append(");");

		return new String[]{
			sb.toString()
		};
	}
}
