package com.galvivel.app.mbshare;

import androidx.appcompat.app.AppCompatActivity;

import com.galvivel.app.mbpro.cmd.ArchivePageCmd;
import com.galvivel.app.mbpro.cmd.PrimaryPageCmd;
import com.galvivel.app.mbpro.cmd.TrashPageCmd;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.view.IDataSourceProvider;
import com.galvivel.app.mbshare.finder.FinderType;

/**
 * Base for activities that move pages between the primary, archive and trashcan lists. The data
 * source comes from getDataSource, supplied by the subclass.
 */
public abstract class BaseActivity
						extends AppCompatActivity
						implements IPageManipulator,
							IDataSourceProvider {
	
	
	private static final boolean PREVENT_CHANGE_FINDER_TYPE_WHEN_MOVE_PAGE = true;
	

	
	/**
	 * Put the selected page to the primary list.
	 * 
	 * @param p - page entity to be moved.
	 */
	@Override
	public final void movePageToPrimary(Page p) {
		// A null page is ignored without error, and the same holds for the archive and trashcan
		// moves below.
		if (p == null) {
			return;
		}
		final IDataSource dataSource = getDataSource();

		PrimaryPageCmd cmd = new PrimaryPageCmd(dataSource, p.getUuid());
		// Every move runs with synchronize enabled. The three move methods differ only in which
		// command class they build from the page UUID.
		cmd.setSynchronize(true);
		cmd.exec();
	}
	
	
	/**
	 * Put the selected page to the archive list.
	 * 
	 * @param p - page entity to be moved.
	 */
	@Override
	public final void movePageToArchive(Page p) {
		if (p == null) {
			return;
		}
		final IDataSource dataSource = getDataSource();
		ArchivePageCmd cmd = new ArchivePageCmd(dataSource, p.getUuid());
		cmd.setSynchronize(true);
		cmd.exec();
	}
	
	
	/**
	 * Put the selected page to the trashcan list.
	 * 
	 * @param p - page entity to be moved.
	 */
	@Override
	public final void movePageToTrashcan(Page p) {
		if (p == null) {
			return;
		}
		final IDataSource dataSource = getDataSource();
		TrashPageCmd cmd = new TrashPageCmd(dataSource, p.getUuid());
		cmd.setSynchronize(true);
		cmd.exec();
	}
	
	
	
	
	/**
	 * 表示モードを切り替える。
	 * 
	 * @param ft -
	 */
	protected abstract void switchFinderType(FinderType ft);
}
