/*
 * Reads the uuid or status that DriveFileTitle gives for a Drive file and account name. The get*
 * and get*FromDriveFile pairs behave the same. A null file gives an empty uuid or a null status
 * without building a DriveFileTitle.
 */
package com.galvivel.app.mbpro.gd;

import com.google.api.services.drive.model.File;

class GoogleDriveFileTitleUtil {
	static String getUuid(final File f, final String accountName) {
		return getUuidFromDriveFile(f, accountName);
	}

	static String getUuidFromDriveFile(final File f, final String accountName) {
		if (f == null) {
			return "";
		}
		return new DriveFileTitle(f, accountName).getUuid();
	}

	static Integer getStatus(final File f, final String accountName) {
		return getStatusFromDriveFile(f, accountName);
	}

	static Integer getStatusFromDriveFile(final File f, final String accountName) {
		if (f == null) {
			return null;
		}
		return new DriveFileTitle(f, accountName).getStatus();
	}
}
