/*
 * Callback taking one node cell at a time; IMapViewController.eachNodeCell accepts it.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.view.INodeCell;

public interface INodeCellClosure {
	void call(INodeCell nodeCell);
}
