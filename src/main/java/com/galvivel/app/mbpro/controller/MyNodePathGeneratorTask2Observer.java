/*
 * Receives finished drawing-path results for node cells, installs the paths on the cell and asks
 * the main view to redraw.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.painter.DrawingPathGenerateState;
import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2Observer;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;

class MyNodePathGeneratorTask2Observer implements NodePathGeneratorTask2Observer {
    private BaseBoardView mMainView;
    MyNodePathGeneratorTask2Observer(BaseBoardView mainView){
        mMainView = mainView;
    }

    @Override
    public final void callback(final DrawingPathGenerateState state) {
        final INodeCell nodeCell = state.getNodeCell();
        // Without a drawing cache the ready path list is applied on the calling thread; with one,
        // the stored JSON is converted to paths on a new thread, so the callback returns before
        // the conversion is done.
        if (!state.hasDrawingCache()) {
            nodeCell.setDrawingPathList(state.getDrawingPathList());
            mMainView.doDrawAsOptimized();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    nodeCell.setDrawingPathList(mMainView
                            .getJsonToDrawingPathList().toDrawingPathList(state.getJson()));
                    mMainView.doDrawAsOptimized();
                }
            }).start();
        }
    }
}
