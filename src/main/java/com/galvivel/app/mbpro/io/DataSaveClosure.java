/*
 * Turns one data item into a JSON record of the form {uuid, updateTime, dataType, json} and writes
 * it, followed by a comma, to a writer shared with the caller. This record layout is what
 * DataParseForCloud reads back. call passes the item to createJson, which picks a typed overload
 * by getDataType. Each overload builds the outer object by hand and embeds the output of that
 * type's toJson. A null item, an unknown type code, or an exception while building all give null,
 * and in those cases nothing is written.
 */
package com.galvivel.app.mbpro.io;

import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.PageJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;

public class DataSaveClosure {
	/**
	 * Owned by the caller, which writes the surrounding "[" and "]" and removes the comma left
	 * after the last record.
	 */
	private final IPrintWriterOrStringBuffer2 pw;

	public DataSaveClosure(IPrintWriterOrStringBuffer2 pw) {
		this.pw = pw;
	}

	private static String fixTypeName(int dataType) {
		return DataSaveUtils.getDataTypeAsString(dataType);
	}
	
	private static String createDataJson(Page data) {
		if (data == null)
			return null;
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("{");
			buf.append("\"uuid\":");
			buf.append("\"" + data.getUuid() + "\"");
			
			buf.append(",");
			buf.append("\"updateTime\":");
			// updateTime is written as a quoted string. Android's JsonReader.nextLong, used by
			// DataParseForCloud, also accepts a quoted number, so the round trip still works.
			buf.append("\"" + data.getUpdateTime() + "\"");
			
			buf.append(",");
			buf.append("\"dataType\":");
			buf.append("\"" + toDataTypeName(data) + "\"");

			buf.append(",");
			buf.append("\"json\":");
			buf.append(PageJson.toJson(data));
			
			buf.append("}");
			return buf.toString();
		} catch (Exception e) {
			return null;
		}
	}

	private static String createDataJson(Node data) {
		if (data == null)
			return null;
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("{");
			buf.append("\"uuid\":");
			buf.append("\"" + data.getUuid() + "\"");
			
			buf.append(",");
			buf.append("\"updateTime\":");
			buf.append("\"" + data.getUpdateTime() + "\"");
			
			buf.append(",");
			buf.append("\"dataType\":");
			buf.append("\"" + toDataTypeName(data) + "\"");

			buf.append(",");
			buf.append("\"json\":");
			buf.append(NodeJson.toJson(data));
			
			buf.append("}");
			return buf.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Maps the numeric code to its name. For example, code 2 becomes "NODE".
	 */
	private static String toDataTypeName(IData data) {
		return fixTypeName(data.getDataType());
	}

	private static String createDataJson(Stroke data) {
		if (data == null)
			return null;
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("{");
			
			buf.append("\"uuid\":");
			buf.append("\"" + data.getUuid() + "\"");

			buf.append(",");
			buf.append("\"updateTime\":");
			buf.append("\"" + data.getUpdateTime() + "\"");
			
			buf.append(",");
			buf.append("\"dataType\":");
			buf.append("\"" + toDataTypeName(data) + "\"");
			
			buf.append(",");
			buf.append("\"json\":");
			buf.append(StrokeJson.toJson(data));

			buf.append("}");
			return buf.toString();
		} catch (Exception e) {
			return null;
		}
	}
	private static String createDataJson(Group data) {
		if (data == null)
			return null;
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("{");
			
			buf.append("\"uuid\":");
			buf.append("\"" + data.getUuid() + "\"");

			buf.append(",");
			buf.append("\"updateTime\":");
			buf.append("\"" + data.getUpdateTime() + "\"");
			
			buf.append(",");
			buf.append("\"dataType\":");
			buf.append("\"" + toDataTypeName(data) + "\"");
			
			buf.append(",");
			buf.append("\"json\":");
			buf.append(GroupJson.toJson(data));

			buf.append("}");
			return buf.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The cast assumes getDataType agrees with the runtime class. If it does not, a
	 * ClassCastException leaves this method, because only the overloads catch exceptions.
	 */
	private static String createJson(IData d) {
		if (d == null)
			return null;
		int dataType = d.getDataType();
		if (dataType == 3) {
			return createDataJson((Page) d);
		} else if (dataType == 2) {
			return createDataJson((Node) d);
		} else if (dataType == 0) {
			return createDataJson((Stroke) d);
		} else if (dataType == 1) {
			return createDataJson((Group) d);
		} else {
			return null;
		}
	}

	/**
	 * A comma follows every record written. Items that produce null write neither a record nor a
	 * comma, so the separators stay balanced.
	 */
	public void call(IData d) {
		String jsonStr = createJson(d);
		if (jsonStr != null) {
			pw.print(jsonStr);
			pw.printComma();
		}
	}
}
