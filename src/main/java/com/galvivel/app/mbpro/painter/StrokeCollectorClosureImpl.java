/*
 * Loads strokes and groups for a stroke collector by forwarding each request to the Stroke and
 * Group loaders, using the data source's main data. Group-scoped loads take the group's uuid on
 * every call, while node-scoped loads use the node fixed at construction. The group-cell
 * constructor sets that node to null, so on such an instance the node-scoped loads pass a null
 * node to the loaders.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IGroupCallbacker;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.IGroupForCellCallbacker;
import com.galvivel.app.mbpro.db.model.IStrokeCallbacker;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Stroke;

public class StrokeCollectorClosureImpl implements StrokeCollectorClosure {

    private final XMainData mainData;
    private final Node node;

    /**
     * The gCell argument is not stored, and the node is left null.
     */
    public StrokeCollectorClosureImpl(final IDataSource dataSource, final IGroupForCell gCell){
        mainData = dataSource.getMainData();
        node = null;
    }
    public StrokeCollectorClosureImpl(final IDataSource dataSource, final Node node){
        mainData = dataSource.getMainData();
        this.node = node;
    }
    @Override
    public final void loadStrokeListInGroup(IGroupForCell gCell,
                                   IStrokeCallbacker callbacker){
        Stroke.loadStrokeListInGroup(mainData, gCell.getUuid(), callbacker);
    }
    @Override
    public final void loadGroupListInGroup(IGroupForCell gCell,
                                  IGroupCallbacker callbacker){
        Group.loadGroupListInGroup(mainData, gCell.getUuid(), callbacker);
    }
    @Override
    public final void loadStrokeListInNode(final IStrokeCallbacker callbacker){
        Stroke.loadStrokeList(mainData, node, callbacker);
    }

    @Override
    public final void loadGroupListInNode(final IGroupForCellCallbacker callbacker){

        // Group.loadGroupList takes an IGroupCallbacker, so this adapter relays each Group to the
        // IGroupForCellCallbacker. The forwarding call needs a Group to be accepted where an
        // IGroupForCell is expected.
        final IGroupCallbacker tmpCallbacker = new IGroupCallbacker(){
            @Override
            public void call(Group value) {
                callbacker.call(value);
            }
        };
        Group.loadGroupList(mainData, node, tmpCallbacker);

    }


}
