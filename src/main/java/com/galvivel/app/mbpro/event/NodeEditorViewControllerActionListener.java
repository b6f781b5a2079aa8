/*
 * Listener type that IEditorViewController.addActionListener registers for node editor actions.
 */
package com.galvivel.app.mbpro.event;

public interface NodeEditorViewControllerActionListener {
	void actionPerformed(NodeEditorViewControllerActionEvent event);
}
