/*
 * Loads map nodes one by one by UUID and adds a NodeCell for each to the map view controller,
 * redrawing after every node so nodes appear progressively.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.task.LoadNodeTask;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.NodeCell;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

class MyLoadNodeListTask implements Runnable {
    private final List<String> mNodeUuidList;
    private BaseBoardView mMainView;

    MyLoadNodeListTask(BaseBoardView mainView, List<String> nodeUuidList) {
        mNodeUuidList = nodeUuidList;
        mMainView = mainView;
    }

    @Override
    public final void run() {
        ExecutorService svc = mMainView.getDbService();
        IDataSource ds = mMainView.getDataSource();
        for (String nodeUuid : mNodeUuidList) {
            try {
                // Each load runs on the view's database executor while this thread blocks on get,
                // so nodes load strictly in list order; a null node is skipped.
                Future<?> future = svc.submit(new LoadNodeTask(ds, nodeUuid));
                Node node = (Node) future.get();
                if (node != null) {
                    NodeCell nodeCell = new NodeCell(mMainView, node);
                    mMainView.getMapViewController().putNodeCell(nodeCell);
                    mMainView.doDrawAsOptimized();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
