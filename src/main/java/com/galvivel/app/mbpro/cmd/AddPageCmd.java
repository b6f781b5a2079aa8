/*
 * Creates a new page by queuing a CreateNewPageTask on the data source's database service. The
 * page uuid is made at construction, and the flag says whether the new page gets a main center
 * node.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.task.CreateNewPageTask;

public class AddPageCmd extends AbstractCmd {
	private final IDataSource ds;
	private final IRoThemeConfig themeConfig;
	private final boolean createMainCenterNode;
	private String pageUuid;
	
	public String getPageUuid() {
		return pageUuid;
	}

	public void setPageUuid(String pageUuid) {
		this.pageUuid = pageUuid;
	}

	
	public AddPageCmd(IDataSource ds, IRoThemeConfig themeConfig, boolean createMainCenterNode) {
		this.ds = ds;
		this.themeConfig = themeConfig;
		this.createMainCenterNode = createMainCenterNode;
		// Made up front, so callers can read getPageUuid before exec runs, and exec passes this
		// same value to the task.
		pageUuid = createUuidAsString();
		return;
	}
	
	@Override
	public final void exec() {
		CreateNewPageTask task = new CreateNewPageTask(ds, themeConfig, 0f,0f, createMainCenterNode);
		task.setPageUuid(pageUuid);
		ds.getDbService().submit(task);
		setFinished(true);
	}
	
	@Override
	public void undo() {
		setFinished(true);
	}
	
	

}
