/*
 * An item identified by a uuid, which keys both the database and memory thumbnail caches.
 */
package com.galvivel.lib.gp.thumbnail;

public interface IThumbnailItem {

	public String getUuid();
	
}
