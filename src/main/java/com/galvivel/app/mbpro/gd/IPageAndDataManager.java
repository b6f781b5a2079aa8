package com.galvivel.app.mbpro.gd;

/**
 * Manages page data in the local db
 * 
 */
interface IPageAndDataManager {
	public void update(final String uuid, final MyDataSaveUtil.GoogleDriveFile googleDriveFile,
			final MyDataSaveUtil.AddGoogleDriveInfoClosure addGoogleDriveInfoClosure);

	public void remove(final String uuid);

	/**
	 * True when the page, or a synced row beneath it, has an updateTime later than its
	 * lastSyncDate.
	 */
	public boolean isDirty(final String uuid);
}
