/*
 * Creates a default or main center node through Node's factories, then colors it from the board's
 * current page. The border and branch colors are the first entries of the page's lists, or light
 * gray when a list is empty.
 */
package com.galvivel.app.mbpro.utils;

import android.graphics.Color;

import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.view.IBaseBoardViewForCmd;

public class CenterNodeFactory {
    public static Node createDefaultCenterNode(final IBaseBoardViewForCmd baseBoardView,
                                               final String nodeUuid) {
        final Node node = Node.getInstanceAsDefaultCenter(nodeUuid);
        setup(node, baseBoardView);
        return node;
    }

    public static Node createMainCenterNode(final IBaseBoardViewForCmd baseBoardView,
                                            final String nodeUuid) {
        final Node node = Node.getInstanceAsMainCenter(nodeUuid);
        setup(node, baseBoardView);
        return node;
    }

    /**
     * The board must return a page whose color lists are not null; only index 0 of each list is
     * read, and the two lists are handled independently.
     */
    private static void setup(final Node node,
                              final IBaseBoardViewForCmd baseBoardView) {
        final Page page = baseBoardView.getPage();
        final int borderColor;
        if (page.getBorderColorList().size() > 0) {
            borderColor = page.getBorderColorList().get(0);
        } else {
            borderColor = Color.LTGRAY;
        }
        final int branchColor;
        if (page.getBranchColorList().size() > 0) {
            branchColor = page.getBranchColorList().get(0);
        } else {
            branchColor = Color.LTGRAY;
        }
        node.setBorderColor(borderColor);
        node.setBranchColor(branchColor);
    }


}
