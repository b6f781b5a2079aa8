/*
 * Single-method listener that receives a BoardViewActionEvent.
 */
package com.galvivel.app.mbpro.event;

public interface BoardViewActionListener {
	void actionPerformed(BoardViewActionEvent event);
}
