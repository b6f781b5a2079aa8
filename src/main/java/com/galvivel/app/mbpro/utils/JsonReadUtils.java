/*
 * Parses JSON text into Gson objects and reads typed values by key. Each getter returns null
 * (false for getBoolean) only when the key is absent. A value of the wrong type, or an explicit
 * JSON null, makes Gson's getAs method throw.
 */
package com.galvivel.app.mbpro.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.StringReader;

public class JsonReadUtils {

	public static JsonObject toJsonObject(Reader reader){
		if(reader==null){
			return null;
		}
		JsonParser parser = new JsonParser(); 
		// Throws if the text is malformed or its top level is not an object, such as an array;
		// only a null input returns null.
		JsonObject obj = parser.parse(reader).getAsJsonObject();
		return obj;
	}

	public static JsonObject toJsonObject(String json){
		if(json==null){
			return null;
		}
		return toJsonObject(new StringReader(json));
	}
	
	public static String getString(JsonObject obj,String key){
		JsonElement ele = obj.get(key);
		if(ele==null){
			return null;
		}
		return ele.getAsString();
	}	

	public static boolean getBoolean(JsonObject obj,String key){
		JsonElement ele = obj.get(key);
		if(ele==null){
			return false;
		}
		return ele.getAsBoolean();
	}

	public static Integer getInt(JsonObject obj,String key){
		JsonElement ele = obj.get(key);
		if(ele==null){
			return null;
		}
		// Gson also converts numeric strings, so a value of "42" gives 42.
		return ele.getAsInt();
	}

	public static Float getFloat(JsonObject obj,String key){
		JsonElement ele = obj.get(key);
		if(ele==null){
			return null;
		}
		return ele.getAsFloat();
	}
	public static Long getLong(JsonObject obj,String key){
		JsonElement ele = obj.get(key);
		if(ele==null){
			return null;
		}
		return ele.getAsLong();
	}
	public static JsonObject getJsonObject(JsonObject obj,String key){
		JsonElement ele = obj.get(key);
		if(ele==null){
			return null;
		}
		return ele.getAsJsonObject();
	}
	public static JsonArray getJsonArray(JsonObject obj,String key){
		JsonElement ele = obj.get(key);
		if(ele==null){
			return null;
		}
		return ele.getAsJsonArray();
	}
}
