/*
 * Walks a page's content in the IDataSource and passes each item to a DataSaveClosure, parents
 * before children. It visits each node, then that node's strokes, then its groups, recursing into
 * nested groups. Every item is loaded by submitting a task to the source's DB executor and waiting
 * for the result. procForVersion122 can also report progress per node, while
 * procForJsonWriterForCloud first emits the page itself. containsRemoved is passed to every
 * uuid-list query, and the ICancelable is checked before each node.
 */
package com.galvivel.app.mbpro.io;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.task.LoadGroupTask;
import com.galvivel.app.mbpro.task.LoadNodeTask;
import com.galvivel.app.mbpro.task.LoadStrokeTask;

import java.util.List;
import java.util.concurrent.ExecutorService;

// for cloud & version 1.2
public class DataSaveHelper {

	private final IDataSource mDs;
	private final ICancelable mCancelable;

	/**
	 * Set by both entry methods before the traversal starts, and used by every procData overload.
	 */
	private DataSaveClosure cl;

	private IProgressObserver pob;
	/**
	 * Holds the number of the page's nodes when an observer is given, and 100 otherwise. It is
	 * only used to compute the progress percentage.
	 */
	private int nodeTotalCount;
	/**
	 * Never reset, so a second traversal on the same instance continues counting from where the
	 * previous one stopped.
	 */
	private int progressCount;

	private boolean containsRemoved;
	
	public boolean isContainsRemoved() {
		return containsRemoved;
	}


	public void setContainsRemoved(boolean containsRemoved) {
		this.containsRemoved = containsRemoved;
	}


	public DataSaveHelper(IDataSource ds, ICancelable cancelable) {
		mDs = ds;
		mCancelable = cancelable;
	}

	public void procForJsonWriterForCloud(Page page, DataSaveClosure cl) {
		this.cl = cl;
		// The page record goes first here. procForVersion122 does not emit it, because its caller
		// writes page data in a separate header.
		this.cl.call(page);
		procData(page);
	}

	public final void procForVersion122(Page page, DataSaveClosure cl) {
		procForVersion122(page, cl, null);
	}
	public final void procForVersion122(Page page, DataSaveClosure cl,
			IProgressObserver pob) {

		this.cl = cl;
		if (pob != null) {
			this.pob = pob;
			this.nodeTotalCount = Node.getUuidList(mDs.getMainData(), page)
					.size();
		} else {
			this.pob = null;
			this.nodeTotalCount = 100;
		}
		procData(page);
	}

	private void procData(Group group) {
		ExecutorService srv = mDs.getDbService();

		List<String> strokeUuidList;
		List<String> groupUuidList;
		strokeUuidList = Stroke.getStrokeUuidListInGroup(mDs.getMainData(),
				group, containsRemoved);
		for (String strokeUuid : strokeUuidList) {
			try {
				// get blocks until the load finishes. Any failure from the load or from the
				// closure skips that item; for a group it also skips the group's whole subtree.
				Stroke data = srv.submit(new LoadStrokeTask(mDs, strokeUuid))
						.get();
				cl.call(data);
			} catch (Exception e) {
			}
		}

		groupUuidList = Group.getGroupUuidListInGroup(mDs.getMainData(), group,
				containsRemoved);
		for (String groupUuid : groupUuidList) {
			try {
				Group data = srv.submit(new LoadGroupTask(mDs, groupUuid)).get();
				cl.call(data);
				procData(data); // recursive
			} catch (Exception e) {
			}
		}
	}
	private void procData(Node node) {
		if (pob != null) {
			// Progress is reported before the count is incremented. With 4 nodes, the values are
			// 0, 25, 50 and 75, so 100 is never reported from here.
			pob.callbackProgress(((float) progressCount / nodeTotalCount)
					* 100f);
			progressCount++;
		}

		ExecutorService srv = mDs.getDbService();

		List<String> strokeUuidList;
		List<String> groupUuidList;
		strokeUuidList = Stroke.getUuidList(mDs.getMainData(), node, containsRemoved);
		for (String strokeUuid : strokeUuidList) {
			try {
				Stroke data = srv.submit(new LoadStrokeTask(mDs, strokeUuid))
						.get();
				cl.call(data);
			} catch (Exception e) {
			}
		}

		groupUuidList = Group.getUuidList(mDs.getMainData(), node, containsRemoved);
		for (String groupUuid : groupUuidList) {
			try {
				Group data = srv.submit(new LoadGroupTask(mDs, groupUuid)).get();
				cl.call(data);
				procData(data); // recursive
			} catch (Exception e) {
			}
		}
	}

	private void procData(Page page) {
		ExecutorService srv = mDs.getDbService();

		List<String> nodeUuidList;
		nodeUuidList = Node.getUuidList(mDs.getMainData(), page, containsRemoved);
		for (String nodeUuid : nodeUuidList) {
			
			// Cancellation is checked only between nodes. A node whose subtree has already started
			// is finished, and every later node is skipped without being loaded.
			if (mCancelable.isCanceled())
				continue;

			try {
				Node data = srv.submit(new LoadNodeTask(mDs, nodeUuid)).get();
				cl.call(data);
				procData(data);
				
			} catch (Exception e) {
			}
		}
	}
}
