/*
 * Creates and saves a new page from a theme config and returns it when run as a Callable. It can
 * also add a main center node colored with the theme's first border color and first branch color.
 * A UUID given through setPageUuid replaces the generated one before saving, so it has to be set
 * before call.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;

import java.util.concurrent.Callable;

public class CreateNewPageTask implements Callable<Page> {

	String pageUuid;

	public String getPageUuid() {
		return pageUuid;
	}

	public void setPageUuid(String pageUuid) {
		this.pageUuid = pageUuid;
	}

	private final IDataSource ds;
	private final IRoThemeConfig themeConfig;
	private final boolean mainCenterNodeCreated;

	public CreateNewPageTask(final IDataSource ds,
			final IRoThemeConfig themeConfig, final float x, final float y) {
		// Delegates with mainCenterNodeCreated set to true.
		this(ds, themeConfig, x, y, true);
	}

	public CreateNewPageTask(final IDataSource ds,
			final IRoThemeConfig themeConfig, final float x, final float y,
			final boolean mainCenterNodeCreated) {
		this.ds = ds;
		this.themeConfig = themeConfig;
		this.mainCenterNodeCreated = mainCenterNodeCreated;
	}

	Page createNewPage() {

		XMainData mainData = ds.getMainData();
		Page page = Page.getInstance(themeConfig);
		if (this.pageUuid != null) {
			page.setUuid(this.pageUuid);
		}

		page.save(mainData);

		if (mainCenterNodeCreated) {
			// The node is built from page.getUuid(), which by this point already reflects any
			// preset UUID.
			Node node = Node.getInstanceAsMainCenter(page.getUuid());
			// Takes the first entry of each theme color list, so both lists must be non-empty.
			final Integer borderColor = themeConfig.getBorderColorList().get(0);
			node.setBorderColor(borderColor);
			final Integer branchColor = themeConfig.getBranchColorList().get(0);
			node.setBranchColor(branchColor);
			node.save(mainData);
		}
		return page;
	}

	@Override
	public Page call() throws Exception {

		return createNewPage();
	}
}
