package com.galvivel.app.mbpro.db;

import java.util.concurrent.ExecutorService;

/**
 * The store of a screen: its main data and the single executor that runs its database tasks.
 */
public interface IDataSource {
	XMainData getMainData();
	ExecutorService getDbService();
	void onPause();
	void onDestroy();
}
