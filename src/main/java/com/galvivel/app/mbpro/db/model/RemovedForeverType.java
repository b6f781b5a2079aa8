package com.galvivel.app.mbpro.db.model;

/**
 * How a row is removed for ever: CLOUD_FREE_TYPE deletes it, CLOUD_DEPEND_TYPE keeps it with
 * status 999 so that the deletion can reach the cloud.
 */
public enum RemovedForeverType {
	CLOUD_FREE_TYPE, CLOUD_DEPEND_TYPE
}
