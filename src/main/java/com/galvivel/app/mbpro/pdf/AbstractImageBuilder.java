/*
 * Base class for image builders that read nodes, groups and strokes from one page. It provides the
 * centre and edge points of a node, and a visibility test that walks up the parent chain looking
 * for a collapsed ancestor. Node and parent lookups are cached by uuid in two per-instance maps
 * that are never cleared, so a repeated lookup returns what the page gave the first time.
 * calcBounds takes the union of all node boxes and widens it by every stroke drawn around each
 * node's centre.
 */
package com.galvivel.app.mbpro.pdf;

import android.graphics.PointF;

import com.galvivel.app.mbpro.pdf.m.IGroupCallbacker;
import com.galvivel.app.mbpro.pdf.m.INodeCallbacker;
import com.galvivel.app.mbpro.pdf.m.IPage;
import com.galvivel.app.mbpro.pdf.m.IStrokeCallbacker;
import com.galvivel.app.mbpro.pdf.m.MColor;
import com.galvivel.app.mbpro.pdf.m.MRect;
import com.galvivel.app.mbpro.pdf.m.XGroup;
import com.galvivel.app.mbpro.pdf.m.XNode;
import com.galvivel.app.mbpro.pdf.m.XPointUtils;
import com.galvivel.app.mbpro.pdf.m.XPointUtilsNode;
import com.galvivel.app.mbpro.pdf.m.XStroke;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class AbstractImageBuilder implements IImageBuilder{

    private final IPage mPage;

    protected final MColor getBackgroundColor(){
        return mPage.getBackgroundColor();
    }

    protected final IPage getPage(){
        return mPage;
    }

    AbstractImageBuilder(final IPage page){
        mPage = page;
    }

    public int getAllChildCount(final XNode parent){
        // A new BranchBuilderUtils over the same page is made on every call, and nothing here
        // caches the count.
        final BranchBuilderUtils u = new BranchBuilderUtils(mPage);
        return u.getAllChildrenCount(parent);
    }

    
    /**
     * Centre of the node's box: x 10, y 20, width 100 and height 40 give (60, 40).
     */
    public static PointF getCenterPoint(final XNode node){
        float xx = node.getX() + node.getWidth()/2;
        float yy = node.getY() + node.getHeight()/2;
        return new PointF(xx, yy);
    }

    /**
     * Middle of the left edge: the node's x at half its height.
     */
    public static PointF getLeftPoint(XNode node){
        float xx = node.getX();
        float yy = node.getY() + node.getHeight()/2;
        return new PointF(xx, yy);
    }

    public static PointF getRightPoint(XNode node){
        // Middle of the right edge: x 10 and width 100 give an x of 110.
        float xx = node.getX() + node.getWidth();
        float yy = node.getY() + node.getHeight()/2;
        return new PointF(xx, yy);
    }

    
    public static boolean isCenter(final XNode node){
        return node.isTypeCenter(); 
    }

    /**
     *  If this node is invisible,
     *  return {@code false}.
     *
     * @return
     */
    public boolean isVisible(final XNode node){
        // The list holds only ancestors and never the node itself, so a collapsed node is still
        // visible and only its descendants are hidden.
        final List<XNode> list = new ArrayList<XNode>();
        findParentRecur(list, node);
        return !isAnyNodeCollapsed(list);
    }

    private boolean isAnyNodeCollapsed(final List<XNode> list){
        for(XNode n : list){
            if(n.isCollapsed()){
                return true;
            }
        }
        return false;
    }

    /**
     *
     * Adds all ancestors of the node to the list,
     * starting with its parent and going up
     * to the center node.
     *
     */
    private void findParentRecur(final List<XNode> list,
                                 final XNode node){
        // The recursion stops when no parent is found: at a center node, or when the page returns
        // no node for the parent uuid.
        final XNode p = findParentNode(node);
        if(p != null){
            list.add(p);
            findParentRecur(list, p);
        }
    }


    private final Map<String, XNode> _cache1 = new HashMap<String, XNode>();
    /**
     * Find and return the node parent if there is.<br/>
     * Otherwise return null.<br/>
     *
     * (Use cache if possible)
     * @param node
     * @return
     */
    public XNode findParentNode(final XNode node){
        final String uuid = node.getUuid();
        // A null result is stored too, but get() cannot tell a stored null from a missing key, so
        // a node with no parent is looked up again on every call.
        XNode ret = _cache1.get(uuid);
        if(ret == null){
            ret = __findParentNode(node);
            _cache1.put(uuid, ret);
        }
        return ret;
    }

    private XNode __findParentNode(final XNode node){
        // A center node ends every upward walk, even if it holds a parent uuid.
        if(node.isTypeCenter()){
            return null;
        }
        return findNode(node.getParentNodeUuid());
    }

    private final Map<String, XNode> _cache2 = new HashMap<String, XNode>();
    /**
     * Find and return the node if there is by the uuid.<br/>
     * Otherwise return null.<br/>
     *
     * (Use cache if possible)
     * @param uuid
     * @return
     */
    public XNode findNode(final String uuid){
        // Same caching as findParentNode: a uuid the page does not know caches null and is fetched
        // from the page again the next time.
        XNode ret = _cache2.get(uuid);
        if(ret == null){
            ret = __findNode(uuid);
            _cache2.put(uuid, ret);
        }
        return ret;
    }

    private XNode __findNode(String uuid){
        return mPage.getNode(uuid);
    }


    public final void findGroupList(XNode n,
                                    final IGroupCallbacker callbacker){
        mPage.findGroup(n.getUuid(),
            callbacker);
    }

    public final void findStrokeList(final XNode node,
                                     final IStrokeCallbacker callbacker){
        // ----------------------------------------------------
        // It's like a pencil, a pen, ...
        // It's handwriting.
        //
        // ----------------------------------------------------
        mPage.findStroke(node.getUuid(),
            callbacker);
    }


    public final MRect calcBounds(){

        // All nodes are collected first so that the edge helpers can work over the whole list at
        // once.
        final List<XNode> nodeList = new ArrayList<XNode>();
        mPage.eachNode(new INodeCallbacker(){
            @Override
            public void call(XNode node) {
                nodeList.add(node);
            }

        });
        final Float left = XPointUtilsNode.getLeft(nodeList);
        final Float top = XPointUtilsNode.getTop(nodeList);
        final Float right = XPointUtilsNode.getRight(nodeList);
        final Float bottom = XPointUtilsNode.getBottom(nodeList);

        // The result starts as the union of the node boxes; strokes can only widen it from here.
        final MRect retVal = new MRect(left, top, right, bottom);

        final DefaultStrokeCollector defaultStrokeCollector =
                new DefaultStrokeCollector(getPage());
        for(final XNode node : nodeList){
            // Stroke extents are relative to this node's centre, so each one is shifted by it.
            // With a centre of (60,40), a stroke whose left is -30 reaches x 30, which lowers
            // retVal.left if that is smaller.
            final PointF centerPt =
                    new PointF(node.getX() + node.getWidth()/2,
                            node.getY() + node.getHeight()/2);
            // One callback is made per node so that it holds that node's centre; grouped and
            // ungrouped strokes of the node share it.
            final IStrokeCallbacker strokeCallbacker =
            new IStrokeCallbacker(){
                @Override
                public final void call(final XStroke stroke){

                    final XPointUtils utils =
                            XPointUtils.getInstanceFrom(stroke);

                    // Min and max only move the edges outward, so the order in which strokes
                    // arrive does not change the result.
                    retVal.left = Math.min(retVal.left, centerPt.x + utils.getLeft());
                    retVal.top = Math.min(retVal.top, centerPt.y + utils.getTop());
                    retVal.right = Math.max(retVal.right, centerPt.x + utils.getRight());
                    retVal.bottom = Math.max(retVal.bottom, centerPt.y + utils.getBottom());

                }
            };

            // ----------------------------------------------------
            //
            // Find and load the group list in the branch.
            //
            // ----------------------------------------------------
            findGroupList(node, new IGroupCallbacker(){

                @Override
                public final void call(final XGroup group){
                    // ----------------------------------------------------
                    //
                    // process a group
                    //
                    // ----------------------------------------------------
                    defaultStrokeCollector.proc(group, strokeCallbacker);

                }
            });

            // Then come the node's own strokes, which are not inside any group.
            findStrokeList(node, strokeCallbacker);
        }
        return retVal;
    }

    public XNode getMainCenterNode(){
        return getPage().getMainCenterNode();
    }

}
