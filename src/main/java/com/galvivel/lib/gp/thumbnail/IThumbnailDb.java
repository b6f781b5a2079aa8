/*
 * Supplies the content Uri that every cache query, insert and update targets.
 */
package com.galvivel.lib.gp.thumbnail;

import android.net.Uri;

public interface IThumbnailDb {

	public Uri getUri();
	
}
