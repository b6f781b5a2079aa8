/*
 * Copies a single page record: loads the source page, copies it, stamps a new update time,
 * replaces its uuid with the caller's destination uuid and saves it through the shared
 * ModelSaveUtils.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Page;

class CopyPageTask {
    CopyPageTask(IDataSource ds, ModelSaveUtils msu, String srcPageUuid,
	    String dstPageUuid) {
	this.ds = ds;
	this.msu = msu;
	this.srcPageUuid = srcPageUuid;
	this.dstPageUuid = dstPageUuid;
    }

    void proc() {
	XMainData mainData = this.ds.getMainData();

	Page orgPage = Page.load(mainData, this.srcPageUuid);
	Page page = orgPage.createCopy();

	page.updateUpdateTime();

	// set a new uuid.
	page.setUuid(this.dstPageUuid);

	// save this.
	this.msu.save(page);
    }

    private final IDataSource ds;
    private final ModelSaveUtils msu;
    private final String srcPageUuid;
    private final String dstPageUuid;

}
