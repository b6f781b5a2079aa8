/*
 * Copies one page into a new page whose uuid is generated in the constructor, so getDstPageUuid
 * reports the target before and after exec. exec runs the page-record copy first and then the
 * contents copy, and both write through one shared ModelSaveUtils. undo and redo change no data
 * and only set the finished flag.
 */
package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;

public class CopyPageCmd extends AbstractCmd {

    public String getSrcPageUuid() {
	return srcPageUuid;
    }

    public void setSrcPageUuid(String srcPageUuid) {
	this.srcPageUuid = srcPageUuid;
    }

    public String getDstPageUuid() {
	return dstPageUuid;
    }

    public void setDstPageUuid(String dstPageUuid) {
	this.dstPageUuid = dstPageUuid;
    }

    public CopyPageCmd(IDataSource ds,
	    String srcPageUuid) {
	this.ds = ds;
	this.srcPageUuid = srcPageUuid;
	// The uuid is generated once here, so repeated reads of the destination uuid all return the
	// value that exec writes under.
	this.dstPageUuid = this.createUuidAsString();
    }

    @Override
    public void exec() {

	final ModelSaveUtils saveUtils = new ModelSaveUtils(ds);

	// copy page data.
	new CopyPageTask(ds, saveUtils, this.srcPageUuid, this.dstPageUuid)
		.proc();

	// copy page content.
	new CopyPageContentsTask(ds, saveUtils, this.srcPageUuid,
		this.dstPageUuid).proc();

	this.setFinished(true);
    }

    @Override
    public final void redo() {
	this.setFinished(true);
    }

    @Override
    public void undo() {
	this.setFinished(true);
    }

    private final IDataSource ds;
    private String srcPageUuid;
    private String dstPageUuid;
}
