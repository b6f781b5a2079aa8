/*
 * Asks for a node to be opened in the editor, carrying the node and a modifier fixed at
 * construction. The factory does not set the page, so it stays null until setPage is called.
 */
package com.galvivel.app.mbpro.event;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;

public class MapViewControllerActionEvent {
	private final Node mNode;

	public final Node getNode() {
		return mNode;
	}

	private MapViewControllerActionEventModifier mModifier;

	public final MapViewControllerActionEventModifier getModifier() {
		return mModifier;
	}

	private Page _page;

	public final Page getPage() {
		return _page;
	}

	/**
	 * The only field that can change after construction.
	 */
	public final void setPage(final Page page) {
		this._page = page;
	}

	private MapViewControllerActionEvent(final Node node,
			final MapViewControllerActionEventModifier modifier) {
		this.mNode = node;
		this.mModifier = modifier;
	}

	public static MapViewControllerActionEvent getInstanceAsGoToEditor(
			final Node node, final MapViewControllerActionEventModifier modifier) {
		MapViewControllerActionEvent e = new MapViewControllerActionEvent(node,
				modifier);
		return e;
	}
}
