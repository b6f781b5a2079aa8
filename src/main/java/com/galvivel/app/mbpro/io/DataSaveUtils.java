/*
 * Converts between the type names used in cloud and file JSON and the integer codes stored with
 * each item: STROKE 0, GROUP 1, NODE 2, PAGE 3. getDataTypeAsInt and getDataTypeAsString are
 * inverses over these four pairs. The createJson overloads pass straight to each type's toJson and
 * let its exceptions propagate.
 */
package com.galvivel.app.mbpro.io;

import android.text.TextUtils;

import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.PageJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;

public class DataSaveUtils {
	/**
	 * 
	 * @param dataTypeStr
	 * @return null, error
	 */
	public static Integer getDataTypeAsInt(String dataTypeStr) {
		// The first match sets checkFlg, and the remaining tests are skipped. TextUtils.equals
		// accepts null, so a null or unknown string returns null instead of throwing.
		Integer dataTypeInt = null;
		boolean checkFlg = false;
		if(!checkFlg && TextUtils.equals(dataTypeStr,"PAGE")){
			dataTypeInt = 3;
			checkFlg = true;
		}
		if(!checkFlg && TextUtils.equals(dataTypeStr,"NODE")){
			dataTypeInt = 2;
			checkFlg = true;
		}
		if(!checkFlg && TextUtils.equals(dataTypeStr,"STROKE")){
			dataTypeInt = 0;
			checkFlg = true;
		}
		if(!checkFlg && TextUtils.equals(dataTypeStr,"GROUP")){
			dataTypeInt = 1;
			checkFlg = true;
		}
		if(checkFlg)
			return dataTypeInt;
		else
			return null;
	}
	
	public static String createJson(Page page) throws Exception {
		return PageJson.toJson(page);
	}
	public static String createJson(Node node) throws Exception {
		return NodeJson.toJson(node);
	}
	public static String createJson(Stroke stroke) throws Exception {
		return StrokeJson.toJson(stroke);
	}
	public static String createJson(Group group) throws Exception {
		return GroupJson.toJson(group);
	}
	
	/**
	 * Any code other than 0 to 3 falls through the switch and returns null.
	 */
	public static String getDataTypeAsString(int dataType) {
		String type = null;
		switch (dataType) {

		case 0: {
			type = "STROKE";
			break;
		}
		case 1: {
			type = "GROUP";
			break;
		}
		case 2: {
			type = "NODE";
			break;
		}
		case 3: {
			type = "PAGE";
			break;
		}
		}
		return type;
	}
}
