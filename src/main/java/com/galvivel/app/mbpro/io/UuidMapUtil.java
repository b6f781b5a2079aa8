/*
 * Maps original uuids to new random ones when refresh is true, giving the same replacement for
 * repeated inputs until clear; with refresh false each uuid passes through unchanged.
 */
package com.galvivel.app.mbpro.io;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class UuidMapUtil {
	private Map<String, String> mMap = new HashMap<String, String>();
	private boolean mRefresh;
	
	UuidMapUtil(boolean refresh) {
		mRefresh = refresh;
	}
	
	public String getUuid(String origin) {
		if(!mRefresh) {
			return origin;
		}
		
		String uuid = mMap.get(origin);
		if(uuid==null) {
			uuid = UUID.randomUUID().toString();
			mMap.put(origin, uuid);
		}
		return uuid;
	}
	
	public void clear() {
		mMap.clear();
	}
}
