/*
 * Turns each model object into one entry of the saved list and prints it to a shared writer,
 * followed by a comma. call passes the object to createJson, which picks one of four
 * createDataJson overloads by the object's type code. Each overload wraps the object's own JSON in
 * an outer object holding uuid, updateTime and the type name. A null object, an unknown type code
 * or a serializer failure produces no output at all. The comma after the last entry is left for
 * the writer to drop when the list is closed.
 */
package com.galvivel.app.mbpro.old.io;

import com.galvivel.app.mbpro.io.DataSaveUtils;
import com.galvivel.app.mbpro.old.io.data.GroupJson;
import com.galvivel.app.mbpro.old.io.data.NodeJson;
import com.galvivel.app.mbpro.old.io.data.PageJson;
import com.galvivel.app.mbpro.old.io.data.StrokeJson;
import com.galvivel.app.mbpro.old.model.Group;
import com.galvivel.app.mbpro.old.model.IData;
import com.galvivel.app.mbpro.old.model.Node;
import com.galvivel.app.mbpro.old.model.Page;
import com.galvivel.app.mbpro.old.model.Stroke;

class DataSaveClosure{
	
	/**
	 * Writer owned by the caller; every entry and the comma after it go here in call order.
	 */
	private final IPrintWriterOrStringBuffer2 pw;
	
	DataSaveClosure(IPrintWriterOrStringBuffer2 pw){
		this.pw = pw;
	}
	
	/**
	 * Names written under dataType come from DataSaveUtils, so changing that mapping changes what
	 * readers compare against.
	 */
	static private String fixTypeName(final int dataType){
		return DataSaveUtils.getDataTypeAsString(dataType);
	}
	
	static private String createDataJson(final Page page){
		if(page == null){
			return null;
		}
		final String pageJson;
		{
			String tmpStr = null;
			// A serializer exception is swallowed and the entry is skipped, so one bad object does
			// not abort the whole save.
			try{
				tmpStr = PageJson.toJson(page);
			}catch(Exception e){
			}
			if(tmpStr == null){
				return null;
			}
			pageJson = tmpStr;
		}
		final StringBuffer sb = new StringBuffer();
		sb.append("{");
		// uuid and updateTime are appended inside quotes without escaping, while the serialized
		// JSON goes in raw as a nested value, e.g.
		// {"uuid":"u1","updateTime":"5","dataType":"…","json":{…}}.
		sb.append("\"uuid\":\"").append(page.getUuid()).append("\"");
		sb.append(",");
		sb.append("\"updateTime\":\"").append(page.getUpdateTime()).append("\"");
		sb.append(",");
		sb.append("\"dataType\":\"").append(fixTypeName(page.getDataType())).append("\"");
		sb.append(",");
		sb.append("\"json\":").append(pageJson);
		sb.append("}");
		return sb.toString();
	}
	static private String createDataJson(final Node node){
		if(node == null){
			return null;
		}
		final String nodeJson;
		{
			String tmpStr = null;
			try{
				tmpStr = NodeJson.toJson(node);
			}catch(Exception e){
			}
			if(tmpStr == null){
				return null;
			}
			nodeJson = tmpStr;
		}
		final StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"uuid\":\"").append(node.getUuid()).append("\"");
		sb.append(",");
		sb.append("\"updateTime\":\"").append(node.getUpdateTime()).append("\"");
		sb.append(",");
		sb.append("\"dataType\":\"").append(fixTypeName(node.getDataType())).append("\"");
		sb.append(",");
		sb.append("\"json\":").append(nodeJson);
		sb.append("}");
		return sb.toString();
	}
	static private String createDataJson(final Stroke stroke){
		if(stroke == null){
			return null;
		}
		final String strokeJson;
		{
			String tmpStr = null;
			try{
				tmpStr = StrokeJson.toJson(stroke);
			}catch(Exception e){
			}
			if(tmpStr == null){
				return null;
			}
			strokeJson = tmpStr;
		}
		final StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"uuid\":\"").append(stroke.getUuid()).append("\"");
		sb.append(",");
		sb.append("\"updateTime\":\"").append(stroke.getUpdateTime()).append("\"");
		sb.append(",");
		sb.append("\"dataType\":\"").append(fixTypeName(stroke.getDataType())).append("\"");
		sb.append(",");
		sb.append("\"json\":").append(strokeJson);
		sb.append("}");
		return sb.toString();
	}
	static private String createDataJson(final Group group){
		if(group == null){
			return null;
		}
		final String groupJson;
		{
			String tmpStr = null;
			try{
				tmpStr = GroupJson.toJson(group);
			}catch(Exception e){
			}
			if(tmpStr == null){
				return null;
			}
			groupJson = tmpStr;
		}
		final StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"uuid\":\"").append(group.getUuid()).append("\"");
		sb.append(",");
		sb.append("\"updateTime\":\"").append(group.getUpdateTime()).append("\"");
		sb.append(",");
		sb.append("\"dataType\":\"").append(fixTypeName(group.getDataType())).append("\"");
		sb.append(",");
		sb.append("\"json\":").append(groupJson);
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each cast relies on the type code matching the object's class; any other code returns null
	 * and the object is skipped by call.
	 */
	static private String createJson(final IData data){
		if(data == null){
			return null;
		}
		/* data types: 3 = page, 2 = node, 0 = stroke, 1 = group */
		if(data.getDataType() == 3){
			return createDataJson((Page)data);
		}else if(data.getDataType() == 2){
			return createDataJson((Node)data);
		}else if(data.getDataType() == 0){
			return createDataJson((Stroke)data);
		}else if(data.getDataType() == 1){
			return createDataJson((Group)data);
		}else{
			return null;
		}
	}
	
	/**
	 * Every written entry is followed by a comma, so the list owner must call removeLastComma
	 * before closing the array.
	 */
	public final void call(final IData data){
		if(data == null){
			return;
		}
		final String jsonStr = createJson(data);
		if(jsonStr != null){
			pw.print(jsonStr);
			pw.printComma();
		}
	}
}
