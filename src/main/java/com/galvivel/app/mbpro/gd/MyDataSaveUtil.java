/*
 * Turns JSON from Drive files into local db records, then stamps each written row with the Drive
 * file id, the Drive modification time and a lastSyncDate of now. save dispatches on dataType.
 * Pages are either inserted, only with status 1, or merged field by field into the local copy
 * through PageUpdate. After each successful save, AddGoogleDriveInfoClosure updates the provider
 * row by uuid. Parse errors and RemoteException are swallowed, so a failing item is just skipped.
 * initialize and finalize do no work here.
 */
package com.galvivel.app.mbpro.gd;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.RemoteException;

import com.google.api.services.drive.model.File;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.db.model.PageItemKeyRes;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.provider.LocalFileProvider;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.PageJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;

import java.util.Calendar;
import java.util.List;

class MyDataSaveUtil implements IDataSaveUtil {

	

	/**
	 * Provider client passed to every stamp update; mCr is used only to build UpdateStatusTask.
	 */
	private ContentProviderClient mProvider;
	private ContentResolver mCr;
	private XMainData xMainData;
	private AddGoogleDriveInfoClosure closure;
	MyDataSaveUtil(final ContentProviderClient provider, final ContentResolver cr,
			final XMainData xMainData,
			final AddGoogleDriveInfoClosure closure) {
		this.mProvider = provider;
		this.mCr = cr;
		this.xMainData = xMainData;
		this.closure = closure;
	}

	/**
	 * Every stamp update targets this URI and picks rows by their uuid column.
	 */
	private static Uri URI = LocalFileProvider.getContentUri();

	/**
	 * Carries the two values written into each synced row: Drive file id and modification time in
	 * milliseconds since the epoch.
	 */
	static class GoogleDriveFile {
		private String fileId;
		private long modificationDate;
		GoogleDriveFile(final File file) {
			this(file.getId(), MyDataSaveUtil.getModificationDate(file));
		}
		String getFileId(){
			return this.fileId;
		}
		long getModificationDate(){
			return this.modificationDate;
		}
		GoogleDriveFile(final String fileId, final long modificationDate) {
			this.fileId = fileId;
			this.modificationDate = modificationDate;
		}
	}

	/**
	 * dataType 3 is a page, saved according to saveType; 2 is a node, 0 a stroke and 1 a group.
	 * Any other value is ignored, and a page with another saveType is not saved.
	 */
	@Override
	public final void save(final String uuid, final long updateTime, final int dataType, final String json,
			final GoogleDriveFile googleDriveFile,
			SaveType saveType) {
		// page
		if (dataType == 3) {
			if (saveType == SaveType.INSERT_WHEN_NEWDATA) {
				/*
				 * inserting new page data
				 */
				savePageAsInsert(uuid, json, googleDriveFile);
			} else if (saveType == SaveType.UPDATE_WHEN_MERGE) {
				savePageAsUpdate(uuid, json, googleDriveFile);
			}

		}
		// node
		if (dataType == 2) {
			try {
				// A null parse result or any exception skips both the save and the stamp, so the
				// row keeps its previous sync info.
				final Node node = NodeJson.loadFromJson(json);
				if (node != null) {
					node.save(this.xMainData);
					// Stamped by the parsed object's own uuid, not the uuid argument; the stroke
					// and group branches do the same.
					this.closure.call(mProvider, googleDriveFile, node.getUuid());
				}
			} catch (Exception e) {
			}
		}

		// stroke
		if (dataType == 0) {
			try {
				final Stroke stroke = StrokeJson.loadFromJson(json);
				if (stroke != null) {
					stroke.save(xMainData);
					this.closure.call(mProvider, googleDriveFile, stroke.getUuid());
				}
			} catch (Exception e) {
			}

		}

		// group
		if (dataType == 1) {
			try {
				final Group group = GroupJson.loadFromJson(json);
				if (group != null) {
					/*
					 * save
					 */
					group.save(xMainData);
					this.closure.call(mProvider, googleDriveFile, group.getUuid());
				}
			} catch (Exception e) {
			}

		}

	}

	/**
	 * Only pages with status 1 are inserted; pages with any other status are dropped. The sync
	 * stamp matches rows on uuid, so uuid is expected to be the page uuid.
	 */
	private void savePageAsInsert(final String uuid, final String json, final GoogleDriveFile googleDriveFile) {
		try {
			Page page = PageJson.loadFromJson(json);
			if (page != null) {
				final boolean isNewData;
				/*
				 * check page status.
				 * 
				 * status == 1
				 */
				if (page.getStatus() == 1) {
					isNewData = true;
				} else {
					isNewData = false;
				}
				if (isNewData) {

					// The stamp is an update by uuid, so it can only touch the row after page.save
					// has written it.
					page.save(xMainData);
					closure.call(this.mProvider, googleDriveFile, uuid);

					/*
					 * update a page status in the database
					 */
					new UpdateStatusTask(mCr, xMainData, page).run();

				}

			}
		} catch (Exception e) {
		}

	}

	/**
	 * Nothing happens if the JSON fails to parse or no local page has this uuid. PageUpdate copies
	 * each field whose remote time is newer into localPage. Status is applied here. If any key
	 * changed, the merged local page is saved and stamped.
	 */
	private void savePageAsUpdate(final String uuid, final String json, final GoogleDriveFile googleDriveFile) {
		/*
		 * json->pageFromJson
		 */
		Page pageFromJson = null;
		try {
			pageFromJson = PageJson.loadFromJson(json);
		} catch (final Exception e) {
		}
		/*
		 * loadFrom db
		 */
		final Page localPage = Page.load(this.xMainData, uuid);

		if (pageFromJson != null && localPage != null) {
			final PageUpdate pageUpdate = new PageUpdate(localPage, pageFromJson);
			boolean update = false;

			// PageUpdate only reports a newer status without copying it. Remote 1 is copied,
			// remote 98 becomes 99 locally, and any other newer status is not applied but still
			// counts as a change that triggers a save.
			if (pageUpdate.call(PageItemKey.status)) {
				final int status = pageFromJson.getStatus();
				final boolean isStatusOK;
				if (status == 1
						|| status == 98) {
					isStatusOK = true;
				} else {
					isStatusOK = false;
				}
				if (isStatusOK) {
					/*
					 * update local db
					 */
					if (status == 98) {
						localPage.setStatus(99);
					} else {
						localPage.setStatus(pageFromJson.getStatus());
					}
					/*
					 * update status in local db.
					 */
					new UpdateStatusTask(mCr, xMainData, localPage).run();

				}
				update = true;
			}

			// Each call copies its field when the remote time is newer, so the loop must visit
			// every key rather than stop at the first change.
			for (final PageItemKey key : PageItemKeyRes.KEY_LIST) {
				if (pageUpdate.call(key)) {
					if (update == false) {
						update = true;
					}
				}
			}
			/*
			 * update local
			 */
			if (update) {
				/*
				 * Keep the later createTime and updateTime of both pages.
				 */

				localPage.setCreateTime(
						Math.max(localPage.getCreateTime(), pageFromJson.getCreateTime()));
				// Example: local updateTime 1000 and remote 1500 give 1500, and the same rule
				// holds for createTime.
				localPage.setUpdateTime(
						Math.max(localPage.getUpdateTime(), pageFromJson.getUpdateTime()));
				/*
				 * save in content provider
				 */
				localPage.save(this.xMainData);
				this.closure.call(mProvider, googleDriveFile, localPage.getUuid());
			}

		}
	}

	/**
	 * call stamps one row; call30 stamps a whole list in one provider update. MyPageAndDataManager
	 * uses call30.
	 */
	static class AddGoogleDriveInfoClosure {

		/**
		 * google drive の更新日時と lastSyncDate を更新する
		 */
		void call30(final ContentProviderClient provider, final GoogleDriveFile googleDriveFile,
				final List<String> uuidList) {
			// An empty list returns before a where clause with no terms is built.
			if (uuidList.size() < 1) {
				return;
			}
			/*
			 * 現在時刻で、lastSyncDateを更新する
			 */
			final long lastSyncDate = getNow();
			final ContentValues values = new ContentValues();
			values.put("googleDriveFileId", googleDriveFile.getFileId());
			values.put("googleDriveModificationDate", googleDriveFile.getModificationDate());
			values.put("lastSyncDate", lastSyncDate);

			final String columnNameUuid = "uuid";
			final StringBuffer strBuffer = new StringBuffer();
			final int MAX = uuidList.size();
			// One placeholder per uuid, joined by or; for three uuids the clause is uuid=? or
			// uuid=? or uuid=?, bound in list order by whereStr.
			for (int i = 0; i < MAX; i++) {
				strBuffer.append(columnNameUuid);
				strBuffer.append("=?");
				if (i < MAX - 1) {
					strBuffer.append(" or ");
				}
			}
			final String where = strBuffer.toString();
			final String[] whereStr = uuidList.toArray(new String[0]);
			try {
				provider.update(URI, values, where, whereStr);
			} catch (final RemoteException e) {
			}
		}

		/**
		 * google drive の更新日時と lastSyncDate を更新する
		 * 
		 */
		private void call(final ContentProviderClient provider, final GoogleDriveFile googleDriveFile,
				final String uuid) {
			/*
			 * 現在時刻で、lastSyncDateを更新する
			 */
			final long lastSyncDate = getNow();
			final ContentValues values = new ContentValues();
			values.put("googleDriveFileId", googleDriveFile.getFileId());
			values.put("googleDriveModificationDate", googleDriveFile.getModificationDate());
			values.put("lastSyncDate", lastSyncDate);

			try {
				provider.update(URI, values, "uuid=?", new String[] { uuid });
			} catch (final RemoteException e) {
			}
		}


	}

	private static long getNow() {
		return Calendar.getInstance().getTimeInMillis();
	}

	/**
	 * Milliseconds since the epoch, the value stored in googleDriveModificationDate.
	 */
	private static long getModificationDate(final File f) {
		return f.getModifiedDate().getValue();
	}

	/**
	 * Neither lifecycle hook does any work in this implementation.
	 */
	@Override
	public final void initialize() {

	}

	@Override
	public final void finalize(final ProgressManager progressManager, final FinalizeFinishListener finalizeFinishListener) {

	}

}
