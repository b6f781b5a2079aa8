/*
 * Callback that receives an obtained access token through call, or onFailure otherwise.
 */
package com.galvivel.app.mbpro.gd;

public interface IAccessTokenGetResult {
	public void onFailure();
	public void call(final String accessToken);
}
