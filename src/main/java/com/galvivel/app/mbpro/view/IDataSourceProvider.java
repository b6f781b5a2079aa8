package com.galvivel.app.mbpro.view;

import com.galvivel.app.mbpro.db.IDataSource;

/**
 * "IDataSource"のproviderのinterface
 */
public interface IDataSourceProvider {
	/**
	 * @return IDataSource
	 */
	IDataSource getDataSource();
}
