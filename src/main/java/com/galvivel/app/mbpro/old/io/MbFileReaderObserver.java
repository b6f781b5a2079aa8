/*
 * Takes the page, node, stroke and group records of a read file through overloads of callback,
 * which Java picks by the argument's static type.
 */
package com.galvivel.app.mbpro.old.io;

import com.galvivel.app.mbpro.old.model.Group;
import com.galvivel.app.mbpro.old.model.Node;
import com.galvivel.app.mbpro.old.model.Page;
import com.galvivel.app.mbpro.old.model.Stroke;

public interface MbFileReaderObserver{
	void callback(final Page page);
	
	void callback(final Node node);
	
	void callback(final Stroke stroke);
	
	void callback(final Group group);
	
	/**
	 * Called after the last record of the file.
	 */
	void finished(final String pageUuid);
}
