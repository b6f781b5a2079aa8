/*
 * Callback that receives a BoardView for the implementer to act on.
 */
package com.galvivel.app.mbpro;

import com.galvivel.app.mbpro.view.BoardView;

interface IGetBoardViewClosure {
	void call(final BoardView boardVew);
}
