/*
 * Callback that receives a Drive service and its access token through call, or onFailure
 * otherwise.
 */
package com.galvivel.app.mbpro.gd;

import com.google.api.services.drive.Drive;

interface IDriveServiceGetResult4 {
	public void onFailure();
	public void call(final Drive drive, final String accessToken);
}
