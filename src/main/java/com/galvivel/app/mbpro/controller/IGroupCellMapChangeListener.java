/*
 * Package-private no-argument callback; changed carries no details of the change.
 */
package com.galvivel.app.mbpro.controller;

interface IGroupCellMapChangeListener {
	void changed();
}
