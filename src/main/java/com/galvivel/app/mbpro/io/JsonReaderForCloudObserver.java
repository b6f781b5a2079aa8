package com.galvivel.app.mbpro.io;

/**
 * Gets each entry of a cloud file's list; content is the entry's data JSON.
 */
public interface JsonReaderForCloudObserver {
	void call(String uuid, long updateTime, int dataType, String content);
}
