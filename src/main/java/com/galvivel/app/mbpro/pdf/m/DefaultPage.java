/*
 * Serves one stored Page to the PDF code as X model objects. Each query reads the main data of the
 * data source and wraps every database Node, Stroke or Group in an XNode, XStroke or XGroup.
 * Enumeration runs through nested callbacks, so the page's strokes and groups are reached by first
 * walking the page's nodes. The lookups by uuid load the node first, and they return null or call
 * nothing when it is absent.
 */
package com.galvivel.app.mbpro.pdf.m;

import android.graphics.Color;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.NodeHelper;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;

public class DefaultPage implements IPage {

	/**
	 * Both fields are fixed at construction, and every query reads mDs.getMainData() afresh.
	 */
	private final IDataSource mDs;
	private final Page mPage;

	public DefaultPage(final IDataSource ds, final Page page) {
		mDs = ds;
		mPage = page;
	}

	@Override
	public int getNodeCount() {
		return Node.getRowCount(mDs.getMainData(), mPage);
	}

	@Override
	public MColor getBackgroundColor() {
		// The page colour is a packed ARGB int, split into channels with android.graphics.Color;
		// for example, 0x80FF0000 gives alpha 128, red 255, green 0 and blue 0.
		final int color = mPage.getBackgroundColor();
		return MColor.getInstance(Color.alpha(color), Color.red(color),
				Color.green(color), Color.blue(color));
	}

	@Override
	public void eachNode(final INodeCallbacker callback) {
		NodeHelper.loadNodeList(mDs.getMainData(), mPage,
				new com.galvivel.app.mbpro.db.model.INodeCallbacker() {
					@Override
					public void call(final Node nodeObj) {
						callback.call(XNode.getInstance(nodeObj));
					}
				});
	}

	@Override
	public void eachStroke(final IStrokeCallbacker callback) {
		NodeHelper.loadNodeList(mDs.getMainData(), mPage,
				new com.galvivel.app.mbpro.db.model.INodeCallbacker() {
					@Override
					public void call(final Node nodeObj) {
						Stroke.loadStrokeList(mDs.getMainData(), nodeObj,
								new com.galvivel.app.mbpro.db.model.IStrokeCallbacker() {
									@Override
									public void call(final Stroke strokeObj) {
										callback.call(XStroke
												.getInstance(strokeObj));
									}
								});
					}
				});
	}

	@Override
	public void eachGroup(final IGroupCallbacker callback) {
		NodeHelper.loadNodeList(mDs.getMainData(), mPage,
				new com.galvivel.app.mbpro.db.model.INodeCallbacker() {
					@Override
					public void call(final Node nodeObj) {
						Group.loadGroupList(mDs.getMainData(), nodeObj,
								new com.galvivel.app.mbpro.db.model.IGroupCallbacker() {
									@Override
									public void call(final Group groupObj) {
										callback.call(XGroup
												.getInstance(groupObj));
									}
								});
					}
				});
	}

	@Override
	public XNode getNode(final String nodeUuid) {
		final Node node = Node.load(mDs.getMainData(), nodeUuid);
		if (node == null) {
			return null;
		}
		return XNode.getInstance(node);
	}

	@Override
	public XNode getMainCenterNode() {
		final Node node = Node.loadMainCenterNode(mDs.getMainData(), mPage);
		if (node == null) {
			return null;
		}
		return XNode.getInstance(node);
	}

	@Override
	public void findStroke(final String nodeUuid,
			final IStrokeCallbacker callback) {
		final Node node = Node.load(mDs.getMainData(), nodeUuid);
		if (node == null) {
			return;
		}
		Stroke.loadStrokeList(mDs.getMainData(), node,
				new com.galvivel.app.mbpro.db.model.IStrokeCallbacker() {
					@Override
					public void call(final Stroke strokeObj) {
						callback.call(XStroke.getInstance(strokeObj));
					}
				});
	}

	@Override
	public void findGroup(final String nodeUuid, final IGroupCallbacker callback) {
		final Node node = Node.load(mDs.getMainData(), nodeUuid);
		if (node == null) {
			return;
		}
		Group.loadGroupList(mDs.getMainData(), node,
				new com.galvivel.app.mbpro.db.model.IGroupCallbacker() {
					@Override
					public void call(final Group groupObj) {
						if (!groupObj.isInGroup()) {
							callback.call(XGroup.getInstance(groupObj));
						}
					}
				});

	}

	@Override
	public void findStrokeInTheGroup(final String groupUuid,
			final IStrokeCallbacker callback) {

		// Strokes are selected directly by the group uuid, with no node lookup and no page filter.
		Stroke.loadStrokeListInGroup(mDs.getMainData(), groupUuid,
				new com.galvivel.app.mbpro.db.model.IStrokeCallbacker() {
					@Override
					public void call(final Stroke strokeObj) {
						callback.call(XStroke.getInstance(strokeObj));
					}
				});
	}

	@Override
	public void findGroupInTheGroup(final String groupUuid,
			final IGroupCallbacker callback) {

		Group.loadGroupListInGroup(mDs.getMainData(), groupUuid,
				new com.galvivel.app.mbpro.db.model.IGroupCallbacker() {
					@Override
					public void call(final Group groupObj) {
						callback.call(XGroup.getInstance(groupObj));

					}
				});
	}
}
