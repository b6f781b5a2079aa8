/*
 * Walks a page's content the same way as DataSaveHelper, but reads stored JSON rows directly from
 * LocalFileProvider through the ContentResolver. Each item is fetched by uuid and type code,
 * parsed by its Json loader, and passed to the DataSaveClosure. The page comes first, then each
 * node followed by its strokes, its groups and their nested groups. All uuid lists are requested
 * with true, so removed items are included. The work runs synchronously on the calling thread,
 * with no progress reporting or cancel check.
 */
package com.galvivel.app.mbpro.io;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.DataHelper;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.provider.LocalFileProvider;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.PageJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;

import java.util.List;

public class DataSaveHelper2 {

	private final Context ctx;

	public DataSaveHelper2(Context ctx) {
		this.ctx = ctx;
	}

	private ContentResolver getContentResolver() {
		return ctx.getContentResolver();
	}

	private static Uri URI = LocalFileProvider.getContentUri();
	/**
	 * Created on first use and reused for the rest of the traversal, so every list query goes
	 * through the same XMainData.
	 */
	private XMainData _xMainData = null;

	private XMainData getMainData() {
		if(_xMainData == null) {
			_xMainData = new XMainData(ctx, URI);
		}
		return _xMainData;
	}

	/**
	 * The uuid is bound as a selection argument, and the integer type code is concatenated into
	 * the clause. For uuid "abc" and type 2, the clause is "uuid=? AND dataType=2" with argument
	 * "abc". Only the first matching row is read, and with no row the method returns null.
	 */
	private String loadJson(String uuid, int dataType) {
		
		String[] columns = new String[] { "json" };
		String whereClause = "uuid" + "=? AND "
				+ "dataType" + "=" + dataType;
		String[] selectionArgs = new String[] { uuid };

		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(URI, columns, whereClause,
				selectionArgs, null);
		String jsonStr = null;
		if (cursor.moveToFirst())
			jsonStr = cursor.getString(0);
		cursor.close();
		if(jsonStr == null)
			return null;
		else
			return jsonStr;
	}

	/**
	 * Each load method returns null when no row exists or its Json loader throws. The closure
	 * ignores null, so such items are left out of the output.
	 */
	private Page loadPage(String uuid) {
		String jsonStr = loadJson(uuid, 3);
		if(jsonStr == null)
			return null;

		Page page = null;
		try {
			page = PageJson.loadFromJson(jsonStr);
		} catch (Exception e) {
			return null;
		}

		return page;
	}

	private Node loadNode(String uuid) {
		String jsonStr = loadJson(uuid, 2);
		if(jsonStr == null)
			return null;
		
		Node node = null;
		try {
			node = NodeJson.loadFromJson(jsonStr);
		} catch (Exception e) {
			return null;
		}

		return node;
	}

	private Stroke loadStroke(String uuid) {
		String jsonStr = loadJson(uuid, 0);
		if(jsonStr == null)
			return null;
		
		Stroke stroke = null;
		try {
			stroke = StrokeJson.loadFromJson(jsonStr);
		} catch (Exception e) {
			return null;
		}
		return stroke;
	}

	private Group loadGroup(String uuid) {
		String jsonStr = loadJson(uuid, 1);
		if(jsonStr == null)
			return null;
		
		Group group = null;
		try {
			group = GroupJson.loadFromJson(jsonStr);
		} catch (Exception e) {
			return null;
		}
		return group;
	}

	/**
	 * Replaced on every proc call; the procData overloads read it rather than taking it as a
	 * parameter.
	 */
	private DataSaveClosure cl;

	public final void proc(String uuid, DataSaveClosure cl) {
		procForJsonWriterForCloud(uuid, cl);
	}
	public final void procForJsonWriterForCloud(String uuid, DataSaveClosure cl) {

		this.cl = cl;

		Page page = loadPage(uuid);
		// When the page row is missing or unparsable, nothing is written and the caller's list
		// stays empty.
		if (page == null) {
			return;
		}
		this.cl.call(page);
		procData(page);
	}

	private void procData(Group group) {
		XMainData xMainData = getMainData();

		List<String> strokeUuidList;
		List<String> groupUuidList;
		strokeUuidList = Stroke.getStrokeUuidListInGroup(xMainData,
				group, true);
		for (String strokeUuid : strokeUuidList) {
			cl.call(loadStroke(strokeUuid));
		}
		
		groupUuidList = Group.getGroupUuidListInGroup(xMainData, group, true);
		for (String groupUuid : groupUuidList) {
			Group data = loadGroup(groupUuid);
			cl.call(data);
			procData(data);
		}
	}

	private void procData(Node node) {
		XMainData xMainData = getMainData();

		List<String> strokeUuidList;
		List<String> groupUuidList;
		strokeUuidList = DataHelper.getStrokesUuidList(xMainData, node, true);
		for (String strokeUuid : strokeUuidList) {
			cl.call(loadStroke(strokeUuid));
		}

		groupUuidList = DataHelper.getGroupsUuidList(xMainData, node, true);
		for (String groupUuid : groupUuidList) {
			Group data = loadGroup(groupUuid);
			cl.call(data);
			procData(data);
		}
	}

	private void procData(Page page) {
		XMainData xMainData = getMainData();
		
		List<String> nodeUuidList;
		nodeUuidList = DataHelper.getNodesUuidList(xMainData, page, true);

		 for(String nodeUuid:nodeUuidList) {
			 Node node = loadNode(nodeUuid);
			 cl.call(node);
			 // Only a node that loaded successfully has its strokes and groups walked.
			 if (node != null)
				 procData(node);
		 }
	}
}
