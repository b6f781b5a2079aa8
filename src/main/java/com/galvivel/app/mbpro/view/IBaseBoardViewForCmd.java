package com.galvivel.app.mbpro.view;

import com.galvivel.app.mbpro.controller.IBaseEditorViewControllerForCmd;
import com.galvivel.app.mbpro.controller.IMapViewControllerForCmd;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Page;

import java.util.concurrent.ExecutorService;

/**
 * What commands see of the board view: the store, the page and the two controllers.
 */
public interface IBaseBoardViewForCmd {
	IDataSource getDataSource();
	XMainData getMainData();
	ExecutorService getDbService();
	Page getPage();
	IBaseEditorViewControllerForCmd getBaseEditorViewControllerForCmd();
	IMapViewControllerForCmd getMapViewControllerForCmd();
}
