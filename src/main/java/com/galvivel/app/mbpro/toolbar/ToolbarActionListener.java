package com.galvivel.app.mbpro.toolbar;

public interface ToolbarActionListener {
	/**
	 * Called when a toolbar button is tapped or switched to.
	 */
	void actionPerformed(ToolbarActionEvent e);
}
