/*
 * Passes search queries to the activity's default finder fragment after a 500 ms delay on one
 * scheduled background thread, then switches to the UI thread to reset the fragment's loader with
 * the query text. setQuery and shutdown are the entry points, and once shutdown has run, further
 * queries are ignored.
 */
package com.galvivel.app.mbpro;

import com.galvivel.app.mbshare.MyNullPointerException;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class QueryManager {
	private final ScheduledExecutorService exec = 
			Executors.newSingleThreadScheduledExecutor();
	void shutdown(){
		shutdown = true;
		exec.shutdown();
	}
	private static class QueryTask implements Runnable{
		private final String query;
		private final AbstractMainActivity activity;
		public volatile boolean canceled;
		QueryTask(AbstractMainActivity activity, String query){
			this.activity = activity;
			this.query = query;
		}
		@Override
		public void run() {
			if(canceled) return;
			try{
				final AbstractFinderFragment finderFragment = 
						activity.getDefaultFinderFragment();
				activity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// Checked again here because a newer query can cancel this task after it
						// has already posted to the UI thread.
						if(canceled) return;
						finderFragment.resetLoaderByString(query);
					}					
				});
			}catch(MyNullPointerException e){
				return;
			}
		}
	}

	private boolean shutdown;
	private QueryTask task;
	// Debounces queries: a newer query cancels the pending one before it runs.
	synchronized void setQuery(AbstractMainActivity activity, String query){
		if(shutdown) return;
		if(task != null) task.canceled = true;
		task = new QueryTask(activity, query);
		exec.schedule(task, 500, TimeUnit.MILLISECONDS);
	}
}
