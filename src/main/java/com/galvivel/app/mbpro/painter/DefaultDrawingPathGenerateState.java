/*
 * Immutable snapshot of a node cell's drawing state. It holds either a cached JSON string or a
 * drawing path list, never both. The factory picks the form from the core state's hasDrawingCache
 * flag.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.view.INodeCell;

import java.util.List;

class DefaultDrawingPathGenerateState implements DrawingPathGenerateState {
    @Override
    public final INodeCell getNodeCell(){return mNodeCell;}
    @Override
    public final boolean hasDrawingCache(){return mHasDrawingCache;}
    @Override
    public final String getJson(){return mJson;}
    @Override
    public final List<DrawingPath> getDrawingPathList(){return mDrawingPathList;}

    private final INodeCell mNodeCell;
    private final boolean mHasDrawingCache;
    private final String mJson;
    private final List<DrawingPath> mDrawingPathList;

    /**
     * Copies only the JSON when the core state reports a cache, and otherwise only its path list.
     * The other field stays null, so callers must check hasDrawingCache before reading either one.
     */
    static DefaultDrawingPathGenerateState getInstance(INodeCell nodeCell,
                                                       DrawingPathGenerateStateCore state){
        if( state.hasDrawingCache() ) {
            return new DefaultDrawingPathGenerateState(
                nodeCell, state.getJson()
            );
        }else{
            return new DefaultDrawingPathGenerateState(
                nodeCell, state.getDrawingPathList()
            );
        }
    }

    private DefaultDrawingPathGenerateState(INodeCell nodeCell,
                                            String json){
        mNodeCell = nodeCell;
        mHasDrawingCache = true;
        mJson = json;
        mDrawingPathList = null;
    }

    /**
     * The list is kept as given, and getJson returns null in this form.
     */
    private DefaultDrawingPathGenerateState(INodeCell nodeCell,
                                            List<DrawingPath> drawingPathList){
        mNodeCell = nodeCell;
        mHasDrawingCache = false;
        mJson =  null;
        mDrawingPathList = drawingPathList;
    }

}
