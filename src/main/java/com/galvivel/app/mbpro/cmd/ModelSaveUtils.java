package com.galvivel.app.mbpro.cmd;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;

/**
 * Saves models into the data source's store on the calling thread, inserting or updating.
 */
class ModelSaveUtils {
	private final IDataSource ds;

	ModelSaveUtils(IDataSource ds) {
		this.ds = ds;
	}

	void save(Page page) {
		page.save(ds.getMainData());
	}

	void save(Node node) {
		node.save(ds.getMainData());
	}

	void save(Stroke stroke) {
		stroke.save(ds.getMainData());
	}

	void save(Group group) {
		group.save(ds.getMainData());
	}
}
