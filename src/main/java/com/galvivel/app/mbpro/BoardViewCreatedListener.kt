/*
 * Callback interface that receives a BoardView once it has been created.
 */
package com.galvivel.app.mbpro

import com.galvivel.app.mbpro.view.BoardView

interface BoardViewCreatedListener{
    fun callbackWhenBoardViewCreated(bv: BoardView)
}
