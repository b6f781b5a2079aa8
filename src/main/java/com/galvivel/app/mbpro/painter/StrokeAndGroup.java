/*
 * Pairs a stroke with an IGroupForCell so that both can be passed around as one value. Both
 * references are set once, at construction.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.Stroke;

class StrokeAndGroup {
    private final Stroke mStroke;
    final Stroke getStroke(){
        return mStroke;
    }
    private final IGroupForCell mGroup;
    final IGroupForCell getGroup(){
        return mGroup;
    }
    StrokeAndGroup(final Stroke s, IGroupForCell group){
        mStroke = s;
        mGroup = group;
    }
}
