/*
 * Builds StrokeCell view objects for strokes and stores them in the editor controller's stroke
 * cell map, keyed by stroke UUID. It runs as a Callable, either for every stroke of one node or
 * for an explicit list of stroke UUIDs, and can ask the main view to redraw afterward.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.view.StrokeCell;

import java.util.List;
import java.util.concurrent.Callable;

class LoadStrokeCellListTask implements Callable<Boolean> {
    private final BaseEditorViewController mVc;
    private final XMainData mMainData;
    private final Node mNode;
    private final List<String> mStrokeUuidList;
    /**
     * Only the list constructor can set this to true; the node constructor always leaves it false,
     * so node loads never trigger the redraw in call.
     */
    private final boolean mAsync;
    LoadStrokeCellListTask(XMainData mainData, BaseEditorViewController vc,
                           Node node) {
        mMainData = mainData;
        mVc = vc;
        mNode = node;
        mStrokeUuidList = null;
        mAsync = false;
    }

    LoadStrokeCellListTask(XMainData mainData, BaseEditorViewController vc,
                           List<String> strokeUuidList,boolean async) {
        mMainData = mainData;
        mNode = null;
        mStrokeUuidList = strokeUuidList;
        mVc = vc;
        mAsync = async;
    }

    @Override
    public final Boolean call() throws Exception {
        // The node takes precedence over the UUID list, and a repeated UUID overwrites the earlier
        // map entry, so the map holds one cell per stroke.
        if (mNode != null) {
            Stroke.loadStrokeList(mMainData, mNode, new IStrokeCallbacker() {
                @Override
                public final void call(Stroke stroke) {
                    mVc.getStrokeCellMap().put(stroke.getUuid(), new StrokeCell(stroke));
                }
            });
        } else if (mStrokeUuidList != null) {
            for (String strokeUuid : mStrokeUuidList) {
                Stroke stroke = Stroke.load(mMainData, strokeUuid);
                mVc.getStrokeCellMap().put(stroke.getUuid(),
                        new StrokeCell(stroke));
            }
        }
        if(mAsync){
            mVc.getMainView().doDrawAsOptimized();
        }
        return true;
    }
}
