/*
 * Contract for writing synced items to local storage, keyed by uuid, update time, data type and
 * JSON with their Drive file, plus initialize and finalize hooks.
 */
package com.galvivel.app.mbpro.gd;

interface IDataSaveUtil {
	public void initialize();
	public void finalize(final ProgressManager progressManager,
			final FinalizeFinishListener finalizeFinishListener);
	public void save(final String uuid, final long updateTime, final int dataType, final String json,
			final MyDataSaveUtil.GoogleDriveFile googleDriveFile,
			SaveType saveType);
}
