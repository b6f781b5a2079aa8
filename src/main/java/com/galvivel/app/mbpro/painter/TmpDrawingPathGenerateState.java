package com.galvivel.app.mbpro.painter;

import java.util.ArrayList;
import java.util.List;

/**
 * Exactly one of json or the path list is meaningful, and hasDrawingCache tells which one.
 */
class TmpDrawingPathGenerateState implements DrawingPathGenerateStateCore{

    // ----------------------------------------------------
    // A flag that indicates if it has the drawingcache.<br/>
    // ----------------------------------------------------
    private final boolean mHasDrawingCache;

    @Override
    public final boolean hasDrawingCache() {
        return mHasDrawingCache;
    }

    // ----------------------------------------------------
    // Json of the stroke
    // ----------------------------------------------------
    private final String mJson;

    @Override
    public final String getJson(){
        return mJson;
    }

    // ----------------------------------------------------
    // The {@link DrawingPath} list.
    // ----------------------------------------------------
    private final List<DrawingPath> mDrawingPathList;

    @Override
    public final List<DrawingPath> getDrawingPathList(){
        // This is null when built from json, so check hasDrawingCache first.
        return mDrawingPathList;
    }

    /**
     * Ctor
     *
     * Creates a state without drawing cache
     * and with an empty path list.
     */
    TmpDrawingPathGenerateState(){
        mHasDrawingCache = false;
        mJson = null;
        mDrawingPathList = new ArrayList<>();

    }

    /**
     * Ctor
     *
     * You can use this ctor if the drawing cache
     * is ready.
     *
     * @param json
     */
    TmpDrawingPathGenerateState(final String json){
        mHasDrawingCache = true;
        mJson = json;
        mDrawingPathList = null;

    }

    /**
     * Ctor
     *
     * You can use this ctor if the drawing cache
     * is not ready.
     *
     * @param list
     */
    TmpDrawingPathGenerateState(final List<DrawingPath> list){
        // The list is kept by reference and is not checked for null.
        mHasDrawingCache = false;
        mJson = null;
        mDrawingPathList = list;
    }

}
