/*
 * In-memory ICmdDb that keeps JSON strings keyed by uuid in a HashMap. init empties the map, and
 * putJson replaces any earlier value for the same uuid. getJson returns null for a uuid that was
 * never put.
 */
package com.galvivel.app.mbpro.cmd.db;

import java.util.HashMap;
import java.util.Map;

public class SimpleCmdDb implements ICmdDb {

	private final Map<String, String> cache = new HashMap<String, String>();

	public SimpleCmdDb() {
	}
	
	/* (non-Javadoc)
	 * @see com.galvivel.app.mbpro.cmd.db.ICmdDb#init()
	 */
	@Override
	public final void init(){		
		cache.clear();
	}
	
	/* (non-Javadoc)
	 * @see com.galvivel.app.mbpro.cmd.db.ICmdDb#putJson(java.lang.String, java.lang.String)
	 */
	@Override
	public final void putJson(String uuid,String json){		
		cache.put(uuid, json);
	}

	/* (non-Javadoc)
	 * @see com.galvivel.app.mbpro.cmd.db.ICmdDb#getJson(java.lang.String)
	 */
	@Override
	public final String getJson(String uuid){		
		return cache.get(uuid);
	}
	
}
