/*
 * Defines and evolves the SQLite schema of the app's content database, kept in mbpro_contents.db
 * at schema version 3. Each table has one builder that returns its create statement and another
 * that returns its index statements; onCreate runs all of them on a fresh file, while onUpgrade
 * replays only the steps an older file lacks. Every table has an autoincrement _id and a removed
 * integer flag, and five of the six carry a uuid with a unique index, so those rows are addressed
 * by uuid.
 */
package com.galvivel.app.mbpro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractMainData extends SQLiteOpenHelper implements IXxxData{

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the old and new numbers, so each new
	 * value needs matching branches there.
	 */
	final private static int DB_VERSION=3;
	
	AbstractMainData(Context context) {
		// The null cursor factory selects the default cursors; the helper opens or creates the
		// file on first database access, not here.
		super(context, "mbpro_contents.db", null, DB_VERSION);
	}
	
	//////////////////////////////////////////////////
	// [items]
	//////////////////////////////////////////////////	

	private String createStatementForItems(){
		StringBuffer sb=new StringBuffer();
		// Namespaced key/value rows; the unique index below lets each (namespace,key) pair occur
		// at most once, so inserting a second row with the same pair fails.
		sb.append("create table items (");
		sb.append("_id").append(" integer primary key autoincrement, ");
		sb.append("namespace").append(" text not null, ");
		sb.append("key").append(" text not null, ");
		sb.append("value").append(" text not null, ");
		// Every table ends with this integer flag; the page queries in PageItems match removed=0
		// to skip flagged rows.
		sb.append("removed").append(" integer not null);");
		return sb.toString();
	}
	
	List<String> createIndexForItems(){
		// Returned as a list so onCreate can run every index statement through forEach; items gets
		// one index, nodes three.
		List<String> list=new ArrayList<String>();

		{
			StringBuffer sb=new StringBuffer();
			sb.append("create unique index items_uuid_index on items (namespace,key);");
			list.add(sb.toString());
		}
		
		return list;
	}

    //////////////////////////////////////////////////
    // [xpages]
    //////////////////////////////////////////////////

    private String createStatementForXPages(){
        StringBuffer sb=new StringBuffer();
        // Created last in onCreate and alone in the 2-to-3 upgrade, so fresh and upgraded
        // databases both end up with this table and its unique uuid index.
        sb.append("create table xpages (");
        sb.append("_id").append(" integer primary key autoincrement, ");
        sb.append("uuid").append(" text not null, ");
		sb.append("status").append(" integer not null,");
		sb.append("folderId").append(" integer not null, ");
		sb.append("pin").append(" integer not null,");
		sb.append("contents").append(" text not null, ");
		sb.append("useLabelColor").append(" integer not null, ");
        sb.append("labelColor").append(" integer not null, ");
		// long is not a SQLite type keyword; under SQLite's type-affinity rules such a column gets
		// NUMERIC affinity, while float columns get REAL.
		sb.append("createTime").append(" long not null, ");
        sb.append("updateTime").append(" long not null, ");
		sb.append("removed").append(" integer not null);");
        return sb.toString();
    }

    private List<String> createIndexForXPages(){
        List<String> list=new ArrayList<String>();
        {
            StringBuffer sb=new StringBuffer();
            sb.append("create unique index xpages_uuid_index on xpages (uuid);");
            list.add(sb.toString());
        }
        return list;
    }

	//////////////////////////////////////////////////
	// [pages]
	//////////////////////////////////////////////////	

	private String createStatementForPages(){
		StringBuffer sb=new StringBuffer();
		sb.append("create table pages (");
		sb.append("_id").append(" integer primary key autoincrement, ");
		sb.append("uuid").append(" text not null, ");
		sb.append("dataType").append(" integer not null, ");
		// pin, and the groups priority column, are also added by onUpgradeOneToTwo, so any change
		// to their definition here must be mirrored there for version 1 databases.
		sb.append("pin").append(" integer not null,");
		sb.append("contents").append(" text not null, ");
		sb.append("useLabelColor").append(" integer not null, ");
		sb.append("labelColor").append(" integer not null, ");
		sb.append("canvasDx").append(" float not null, ");
		sb.append("canvasDy").append(" float not null, ");
		sb.append("canvasScale").append(" float not null, ");
		sb.append("createTime").append(" long not null, ");
		sb.append("updateTime").append(" long not null, ");
		sb.append("folderId").append(" integer not null, ");
		sb.append("themeName").append(" text not null, ");
		sb.append("penColor0").append(" integer not null, ");
		sb.append("penColor1").append(" integer not null, ");
		sb.append("penColor2").append(" integer not null, ");
		sb.append("penColorList").append(" text not null, ");
		sb.append("penStrokeWidth0").append(" long not null, ");
		sb.append("penStrokeWidth1").append(" long not null, ");
		sb.append("penStrokeWidth2").append(" long not null, ");
		sb.append("branchColorList").append(" text not null, ");
		sb.append("borderColorList").append(" text not null, ");
		sb.append("backgroundColor").append(" integer not null, ");
		sb.append("removed").append(" integer not null);");
		return sb.toString();
	}

	private List<String> createIndexForPages(){
		List<String> list=new ArrayList<String>();
		{
			StringBuffer sb=new StringBuffer();
			sb.append("create unique index pages_uuid_index on pages (uuid);");
			list.add(sb.toString());
		}
		return list;
	}

	//////////////////////////////////////////////////
	// [nodes]
	//////////////////////////////////////////////////	

	private String createStatementForNodes(){
		StringBuffer sb=new StringBuffer();
		sb.append("create table nodes (");
		sb.append("_id").append(" integer primary key autoincrement, ");
		sb.append("uuid").append(" text not null, ");
		sb.append("dataType").append(" integer not null, ");
		// pageUuid and parentNodeUuid hold uuids of other rows as plain text with no foreign key,
		// so SQLite does not check that they match existing rows; both get non-unique indexes
		// below.
		sb.append("pageUuid").append(" text not null, ");
		sb.append("parentNodeUuid").append(" text not null, ");
		sb.append("x").append(" float not null, ");
		sb.append("y").append(" float not null, ");
		sb.append("width").append(" float not null, ");
		sb.append("height").append(" float not null, ");
		sb.append("typeDefaultCenter").append(" integer not null, ");
		sb.append("typeMainCenter").append(" integer not null, ");
		sb.append("borderColor").append(" integer not null, ");
		sb.append("borderType").append(" integer not null, ");
		sb.append("borderWidth").append(" float not null, ");
		sb.append("branchColor").append(" integer not null, ");
		sb.append("canvasDx").append(" float not null, ");
		sb.append("canvasDy").append(" float not null, ");
		sb.append("canvasScale").append(" float not null, ");
		sb.append("childrenCount").append(" integer not null, ");
		sb.append("updateTime").append(" long not null, ");
		sb.append("removed").append(" integer not null);");
		return sb.toString();
	}

	private List<String> createIndexForNodes(){
		List<String> list=new ArrayList<String>();
		{
			StringBuffer sb=new StringBuffer();
			sb.append("create unique index nodes_uuid_index on nodes (uuid);");
			list.add(sb.toString());
		}
		{
			StringBuffer sb=new StringBuffer();
			// Non-unique, since many nodes can share one page; speeds queries that select by
			// pageUuid.
			sb.append("create index nodes_page_uuid_index on nodes (pageUuid);");
			list.add(sb.toString());
		}
		{
			StringBuffer sb=new StringBuffer();
			sb.append("create index nodes_parent_node_uuid_index on nodes (parentNodeUuid);");
			list.add(sb.toString());
		}
		return list;
	}

	//////////////////////////////////////////////////
	// [strokes]
	//////////////////////////////////////////////////	

	private String createStatementForStrokes(){
		StringBuffer sb=new StringBuffer();
		sb.append("create table strokes (");
		sb.append("_id").append(" integer primary key autoincrement, ");
		sb.append("uuid").append(" text not null, ");
		sb.append("dataType").append(" integer not null, ");
		// xxxUuid gets a non-unique index below, as it does in groups.
		sb.append("xxxUuid").append(" text not null, ");
		sb.append("color").append(" integer not null, ");
		sb.append("width").append(" float not null, ");
		sb.append("pointList").append(" text not null, ");
		sb.append("inGroup").append(" integer not null, ");
		sb.append("parentGroupUuid").append(" text not null,");
		sb.append("updateTime").append(" long not null, ");
		sb.append("removed").append(" integer not null);");
		return sb.toString();
	}

	private List<String> createIndexForStrokes(){
		List<String> list=new ArrayList<String>();
		{
			StringBuffer sb=new StringBuffer();
			sb.append("create unique index strokes_uuid_index on strokes (uuid);");
			list.add(sb.toString());
		}
		{
			StringBuffer sb=new StringBuffer();
			sb.append("create index strokes_xxx_uuid_index on strokes (xxxUuid);");
			list.add(sb.toString());
		}
		return list;
	}

	//////////////////////////////////////////////////
	// [groups]
	//////////////////////////////////////////////////	

	private String createStatementForGroups(){
		StringBuffer sb=new StringBuffer();
		sb.append("create table groups (");
		sb.append("_id").append(" integer primary key autoincrement, ");
		sb.append("uuid").append(" text not null, ");
		sb.append("dataType").append(" integer not null, ");
		sb.append("xxxUuid").append(" text not null, ");
		sb.append("x").append(" float not null, ");
		sb.append("y").append(" float not null, ");
		sb.append("width").append(" float not null, ");
		sb.append("height").append(" float not null, ");
		sb.append("inGroup").append(" integer not null, ");
		sb.append("parentGroupUuid").append(" text not null, ");
		sb.append("priority").append(" integer not null,");
		sb.append("updateTime").append(" long not null, ");
		sb.append("removed").append(" integer not null);");
		return sb.toString();
	}

	private List<String> createIndexForGroups(){
		List<String> list=new ArrayList<String>();
		{
			StringBuffer sb=new StringBuffer();
			sb.append("create unique index groups_uuid_index on groups (uuid);");
			list.add(sb.toString());
		}
		{
			StringBuffer sb=new StringBuffer();
			sb.append("create index groups_xxx_uuid_index on groups (xxxUuid);");
			list.add(sb.toString());
		}
		return list;
	}

	//////////////////////////////////////////////////

	private static void forEach(List<String> list,SQLiteDatabase db){
		// Runs the statements in list order, each as a separate execSQL call; a failing statement
		// throws and stops the remaining ones.
		for(String s:list){
			db.execSQL(s);
		}
	}

	//////////////////////////////////////////////////
	//////////////////////////////////////////////////
	// [override]
	//////////////////////////////////////////////////
	
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Tables are created before any index because each create index statement needs its table
		// to exist.
		db.execSQL(createStatementForItems());
		
		db.execSQL(createStatementForPages());
		db.execSQL(createStatementForNodes());
		db.execSQL(createStatementForStrokes());
		db.execSQL(createStatementForGroups());

		forEach(createIndexForItems(), db);
		forEach(createIndexForPages(),db);
		forEach(createIndexForNodes(),db);
		forEach(createIndexForStrokes(),db);
		forEach(createIndexForGroups(),db);

        db.execSQL(createStatementForXPages());
        forEach(createIndexForXPages(),db);
    }
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The branches compare exact pairs rather than ranges, so a version 1 file opened at
		// version 3 takes only the 1-to-3 path; any pair not listed leaves the schema as it was.
		if(oldVersion==1 && newVersion==2){
			onUpgradeOneToTwo(db);
		}
		if(oldVersion==1 && newVersion==3){
			onUpgradeOneToThree(db);
		}
		if(oldVersion==2 && newVersion==3){
			onUpgradeTwoToThree(db);
		}
	}

	/**
	 * SQLiteOpenHelper runs onUpgrade inside a transaction, so a failure in either ALTER statement
	 * rolls back both.
	 */
	private void onUpgradeOneToTwo(SQLiteDatabase db){
		{
			//add priority column into groups table
			String sql="ALTER TABLE groups ADD COLUMN priority INTEGER NOT NULL DEFAULT 0;";
			db.execSQL(sql);
		}
		{
			//add pin column into pages table
			String sql="ALTER TABLE pages ADD COLUMN pin INTEGER NOT NULL DEFAULT 0;";
			db.execSQL(sql);
		}
	}

	private void onUpgradeTwoToThree(SQLiteDatabase db){
        db.execSQL(createStatementForXPages());
        forEach(createIndexForXPages(),db);
    }

	/**
	 * Runs the two single-step upgrades in order, so the result matches a file taken to version 2
	 * and then to version 3.
	 */
	private void onUpgradeOneToThree(SQLiteDatabase db){
	    onUpgradeOneToTwo(db);
	    onUpgradeTwoToThree(db);
    }

}
