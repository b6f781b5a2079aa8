/*
 * Package-private callback that is handed a list of strings.
 */
package com.galvivel.app.mbpro.db.model;

import java.util.List;

interface ListSplitObserver {
	void call(List<String> list);
}
