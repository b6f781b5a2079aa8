/*
 * Reports whether the object has been canceled, through a single method.
 */
package com.galvivel.app.mbpro.db.model;

public interface ICancelable {
	boolean isCanceled();
}
