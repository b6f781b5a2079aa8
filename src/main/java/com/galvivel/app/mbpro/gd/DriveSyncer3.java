/*
 * Synchronizes pages between the local database, reached through DriveSyncerHelper, and files in
 * the Drive app-data folder, using the Drive v2 change feed. performSync gets an authorized Drive
 * client through the inner DriveServiceFactory, then runs doPerformSync and calls the listener
 * afterwards. The listener is also called when no client could be obtained or the permission check
 * skips the work. The largest change id seen is kept per account in SharedPreferences and mirrored
 * in mLargestChangeId. A value of -1 triggers a full import; any other value drives an incremental
 * sync in four ordered phases starting from that id.
 */
package com.galvivel.app.mbpro.gd;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.ChangeList;
import com.google.api.services.drive.model.File;
import com.galvivel.app.mbpro.utils.PermissionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DriveSyncer3 {

	public DriveSyncer3(Context context,
                        ContentProviderClient provider,
                        ContentResolver contentResolver,
                        Account account
	) {

		// mContext and mAccount must be set before getLargestChangeId runs, because it reads
		// preferences through the context under a key built from the account name.
		mContext = context;
		mAccount = account;

		mLargestChangeId = getLargestChangeId();

		mHelper = new DriveSyncerHelper(context,
                provider,
                contentResolver,
                account);
	}

	/** Creates a new HTTP transport on each call. */
	private static final HttpTransport newCompatibleTransport() {
		// Each call returns a separate NetHttpTransport, so the about request and each Drive
		// client get their own.
		return new NetHttpTransport();
	}

	/**
	 * Requested in the inner factory's sign-in options; the credential names the same scope by
	 * string.
	 */
	private static Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

	private final DriveSyncerHelper mHelper;

	private final Context mContext;

	private final Account mAccount;

	final void performSync(final IDriveSyncerFinishListener listener) {
		(new DriveServiceFactory(mContext)).getDriveService(new IDriveServiceGetResult() {

			@Override
			public void call(final Drive driveService, String accessToken) {
				performSync(driveService, accessToken, listener);
			}

			@Override
			public void onFailure() {
				listener.call();
			}

		});
	}

	private void performSync(Drive driveService, String accessToken,
                             IDriveSyncerFinishListener listener) {

		// From API 23 on, sync runs only when PermissionUtils reports the accounts permission.
		// Without it the sync is skipped silently, but the listener is still called.
		if (Build.VERSION.SDK_INT >= 23) {
			boolean hasPermission = PermissionUtils.hasGetAccountPermission(mContext);

			if (hasPermission) {
				doPerformSync(driveService, accessToken);
			}
		} else {
			doPerformSync(driveService, accessToken);
		}

		listener.call();
	}

	private void doPerformSync(Drive driveService, String accessToken) {

		mHelper.initBufferedDataUtil();

		// -1 is the preference default. So the first sync for an account, or one after a full sync
		// could not record an id, imports everything from Drive.
		if (mLargestChangeId == -1L) {
			performFullSync(driveService, accessToken);
		} else {
			boolean dirty = performNormalSync(driveService);
			// After changes were seen, mLargestChangeId holds the largest id reported by the
			// change feed, and one past it is stored as the next start id. Example: stored 100 and
			// the feed reports 130, so 131 is saved and the next run lists changes from 131. With
			// no changes, the current value is stored unchanged.
			if (dirty) {
				storeLargestChangeId(mLargestChangeId + 1);
			} else {
				storeLargestChangeId(mLargestChangeId);
			}

			// 参照のないDrive上のPageファイルを消す
			mHelper.removeInvalidCloudFiles(driveService);
		}
	}

	private static final String ABOUT_GET_FIELDS = "largestChangeId";
	/**
	 * Fallback that asks the Drive v2 about endpoint directly over HTTP, passing the access token
	 * as a query parameter, and reads largestChangeId from the JSON body. A non-200 status, a
	 * missing key, an unparsable number or any exception yields -1.
	 */
	private long doCheckLargestChangeId(Drive driveService, String accessToken) {
		Long largestChangeId = null;

		try {
			GenericUrl url = new GenericUrl("https://www.googleapis.com/drive/v2/about");
			url.set("access_token", accessToken);

			HttpRequestFactory requestFactory = newCompatibleTransport()
					.createRequestFactory();
			HttpRequest httpRequest = requestFactory.buildGetRequest(url);

			HttpResponse httpResponse = httpRequest.execute();
			httpResponse.getStatusCode();
			String s = httpResponse.parseAsString();
			if (httpResponse.getStatusCode() == 200) {

				JSONObject json = new JSONObject(s);
				// JSONObject.getString throws when the key is absent, so a missing value ends in
				// the catch and -1 is returned.
				String s0 = json.getString("largestChangeId");
				if (s0 != null) {
					largestChangeId = Long.parseLong(s0);
				}
			}
			httpResponse.disconnect();
		} catch (Exception ex) {}

		if(largestChangeId == null){
			return -1L;
		}

		return largestChangeId;
	}

	/**
	 * Every Drive file is imported first, then the position of the change feed is recorded, so the
	 * next incremental sync starts from that point.
	 */
	private void performFullSync(Drive service, String accessToken) {
		// Google Driveにある全ファイルをKeepに登録
		storeAllDriveFiles(service);

		Long changeId = null;
		try {
			final About about = service.about().get()
					.setFields(ABOUT_GET_FIELDS).execute();

			if (about != null) {
				changeId = about.getLargestChangeId();
			}

			// aboutから`largestChangeId`が取得できない場合はREST APIから取得
			if (changeId == null) {
				changeId = doCheckLargestChangeId(service, accessToken);
			}

			if (changeId == null) {
				changeId = -1L;
			}
		} catch (Exception ex) {

		}

		// If the about call throws, changeId is still null and storeLargestChangeId ignores it.
		// The stored id stays at -1, so the next sync is again a full sync.
		storeLargestChangeId(changeId);
	}

	private void storeAllDriveFiles(Drive service) {
		final Map<String, File> driveFiles = mHelper.getCloudFiles(service);
		for (final String myFileId : driveFiles.keySet()) {
			File driveFile = driveFiles.get(myFileId);

			DriveFileTitle title = mHelper.createDriveFileTitle(driveFile);
			final String pageUuid = title.getUuid();

			if (mHelper.existsInLocalDbByUuid(pageUuid)) {
				// 同じUUIDが既にKeepにある場合
				mHelper.mergeFile(service,driveFile);
			} else {
				// Keep に未登録の場合
				Integer status = title.getStatus();
				// Pages not yet in the local database are inserted only for status 1 or 98. A
				// missing status or, for example, 999 leaves the Drive file unimported.
				boolean isNormalFile = (status != null) && ((status == 1) || (status == 98));
				if (isNormalFile) {
					mHelper.insertFile(service,driveFile);
				}
			}
		}
	}

	private boolean performNormalSync(final Drive service) {

		if (service == null) {
			return false;
		}

		// The cloud file list is captured before any phase runs, so phase 3 matches new uploads
		// against the Drive files listed at the start of this sync.
		final List<DriveSyncerHelper.MyCloudFile> cloudFileList = mHelper.createCloudFileList(service);

		/**
		 * 差分チェックなのでAndroid->Cloudだけでなく,Cloud->Android,Android->Cloudの削除のsyncも同時に取得している
		 */
		final Map<String, File> driveFiles = getChangedFiles(service, mLargestChangeId);

		/**
		 * drive側の変更確認
		 */
		final List<String> updateList = performNormalSync1(service, driveFiles);

		// Phases run in this order: Drive-side changes first, whose returned updateList is passed
		// on to the upload of local edits, then local permanent deletions, then uploads of new
		// pages.
		performNormalSync2(service, updateList);

		/**
		 * Android 側で削除されたページをCloud側から削除
		 */
		performNormalSync21(service);

		/**
		 * 新規アップロード
		 */
		performNormalSync3(service, cloudFileList);

		// The result only says whether the change feed reported anything; doPerformSync uses it to
		// decide whether to advance the stored id.
		return driveFiles.size() > 0;
	}

	private void performNormalSync3(final Drive service,
			final List<DriveSyncerHelper.MyCloudFile> cloudFileList) {

		/**
		 * 新規アップロード
		 */
		List<DriveSyncerHelper.UuidAndStatus> newUploadTargetList = mHelper.getNewUploadTargetList();
		for (DriveSyncerHelper.UuidAndStatus uuidAndStatus : newUploadTargetList) {

			DriveSyncerHelper.MyCloudFile cloudFile = DriveSyncerHelper.findCloudFile(cloudFileList,uuidAndStatus.uuid);

			// When a Drive file is already listed for this uuid, its content is uploaded under the
			// lock; otherwise the helper uploads from the uuid and status alone.
			if (cloudFile != null) {
				final File driveFile = cloudFile.getDriveFile();
				// 新規アップロード
				if(!mHelper.isLocked(service,driveFile) && mHelper.lock(service,driveFile)){
					// ロックされていない => 新規ファイルのはずなので中身もない
					try {
						// Reached only when the file was not locked and this run took the lock,
						// because && attempts lock only after isLocked returned false. The lock is
						// released after a successful upload, and an IOException from either call
						// is swallowed.
						DriveSyncerHelper.LocalFileTableParams params = mHelper
                                .getLocalFileTableParams(uuidAndStatus.uuid);
						mHelper.uploadFile(service,driveFile, params);
						mHelper.unlock(service,driveFile);
					} catch (IOException e) {}
				}
			} else {
				mHelper.uploadFile(service, uuidAndStatus);
			}
		}
	}

	private void performNormalSync21(final Drive service) {

		/**
		 * Android 側で削除されたページをCloud側から削除
		 */
		final List<DriveSyncerHelper.LocalFileTableParams> removeList = mHelper
                .getPageUuidListThatHasGoogleDriveFileIdAndRemovedForever();
		// Each row is a local page that carries a Drive file id and is marked removed. What
		// happens to it depends on its status and on whether its Drive file can still be found.
		for (DriveSyncerHelper.LocalFileTableParams localFileTableParams : removeList) {

			final File driveFile = mHelper.findDriveFile(service,
                    localFileTableParams);

			final String pageUuid = localFileTableParams.uuid;

			// Status 999: the local row is removed only after the Drive file was deleted, so a
			// failed delete leaves the row for a later sync. Status 1000: the page is dropped from
			// xpages and the local database without touching Drive. Any other status with a found
			// Drive file leaves everything as it is.
			if (driveFile != null) {
				// First : Cloude側のremoveを試みる
				if ((localFileTableParams.status == 999)
						&& mHelper.deleteDriveFile(service, driveFile)) {
					// Second : Cloud側の削除がOKならローカルも削除する
					mHelper.removePageFromLocalDbByUuid(pageUuid);
				}

				// コンテントのremove
				if (localFileTableParams.status == 1000) {
					mHelper.removePageFromXpages(pageUuid);
					mHelper.removePageFromLocalDbByUuid(pageUuid);
				}
			} else {
				// DriveFIleが存在しない場合はそのまま削除でよい
				mHelper.removePageFromLocalDbByUuid(pageUuid);
			}
		}
	}

	private void performNormalSync2(final Drive service,
			final List<String> updateList) {

		/**
		 * Android 側で変更されているページをDriveへアップロードする
		 */

		final List<DriveSyncerHelper.LocalFileTableParams> localFileTableParamsList = mHelper
                .getPageUuidListThatHasGoogleDriveFileId(updateList);

		// A page is uploaded only when its Drive file can be found, isDirty reports a local
		// change, the Drive file is not locked and this run manages to lock it. Otherwise the page
		// is left for a later sync.
		for (DriveSyncerHelper.LocalFileTableParams equalFile : localFileTableParamsList) {

			final String pageUuid = equalFile.uuid;
			final File driveFile = mHelper.findDriveFile(service, equalFile);

			if (driveFile == null) {
				// do nothing
			} else {
				if (mHelper.isDirty(pageUuid)) {
					// Android 側で変更されている -> Upload
					if(!mHelper.isLocked(service,driveFile) && mHelper.lock(service,driveFile)){
						try {
							mHelper.uploadFile(service,driveFile, equalFile);
							mHelper.unlock(service,driveFile);
						} catch (IOException e) {}
					}
				}
			}
		}

	}

	private List<String> performNormalSync1(final Drive service,
                                            final Map<String, File> driveFiles){
		// Collects the uuids of pages whose Drive modification date differs from the stored one;
		// the list is handed to performNormalSync2.
		final List<String> updateList = new ArrayList<>();

		for (final String fileId : driveFiles.keySet()) {

			File driveFile = driveFiles.get(fileId);

			// A null entry for a file id is handled as a deletion on Drive.
			if (driveFile != null) {

				DriveFileTitle title = mHelper.createDriveFileTitle(driveFile);
				final String pageUuid = title.getUuid();

				final DriveSyncerHelper.LocalFileTableParams localFileTableParams = mHelper
                        .getLocalFileTableParams(pageUuid);
				if (localFileTableParams != null
						&& localFileTableParams.googleDriveFileId != null) {

					// Keep にGoogle DriveFileIdが存在する場合

					// Android 側のGoogleDriveModificationDate
					final long localGDMD = localFileTableParams.googleDriveModificationDate;
					// Cloud 側のGoogleDriveModificationDate
					final long cloudGDMD = DriveSyncerHelper.getModificationDate(driveFile);

					// Any difference counts, not only a newer cloud date. Example: local 1000 and
					// cloud 1000 means nothing is done, while local 1000 and cloud 1200 marks the
					// page as changed.
					final boolean changed = (localGDMD != cloudGDMD);

					if (changed) {
						// 変更されている
						updateList.add(pageUuid);

						boolean localFileDirty = mHelper.isDirty(pageUuid);
						boolean cloudFileLocked = mHelper.isLocked(service,driveFile);

						// When the page is dirty locally and Drive is not locked, the file is
						// merged and then uploaded under a lock. If the lock cannot be taken,
						// Drive is locked or the local page is clean, only mergeFile runs.
						if (localFileDirty && !cloudFileLocked) {
							// Android ,Cloud 両方で変更あり = コンフリクト
							// -> Android 側をDrive側にマージし、その後Android側に上書き

							boolean locked = mHelper.lock(service,driveFile);

							if (locked) {
								// ロックに成功
								try {
									mHelper.mergeFile(service,driveFile);
									mHelper.uploadFile(service,driveFile,
											localFileTableParams);
									mHelper.unlock(service,driveFile);
								} catch (IOException e) {

								}
							} else {
								// ロックに失敗
								mHelper.mergeFile(service,driveFile);
							}
						} else {
							// Android 側で変更なし, または Cloud 側がロック中 -> マージのみ
							mHelper.mergeFile(service,driveFile);
						}
					}
				} else {

					// KeepにgoogleDriveFileIdが存在しない場合

					Integer status = title.getStatus();
					// Here only status 1 leads to an insert, whereas the full sync also accepts
					// 98.
					boolean normalFile = (status != null) && (status == 1);

					if (normalFile) {
						// 通常ファイルの場合 -> Keep 側に登録
						mHelper.insertFile(service,driveFile);
					}
				}

			} else {
				// Google Driveからのファイル削除の同期
				final String pageUuid = mHelper.findPageUuidFromFileId(fileId);
				// A deletion on Drive is mirrored locally only when some local page still
				// references the file id.
				if (pageUuid != null) {
					// CloudのDriveFileが消されている場合
					// ローカル側のKeep pageUuidを消すことでkeepをsyncさせる

					mHelper.removePageFromXpages(pageUuid);
					mHelper.removePageFromLocalDbByUuid(pageUuid);
				}
			}
		}

		return updateList;
	}

	/**
	 * DriveからChange情報を取得する
	 */
	private Map<String, File> getChangedFiles(final Drive service, long startChangeId) {
		// Pages through the changes from startChangeId. mLargestChangeId is only raised. An
		// IOException ends paging, returns what was collected so far and puts mLargestChangeId back
		// to startChangeId, so the unread changes are read again next time.
		Map<String, File> changedFiles = new HashMap<>();
		if (service == null) {
			return changedFiles;
		}
		try {
			Drive.Changes.List request = service.changes().list()
					.setStartChangeId(startChangeId);

			do {
				ChangeList changes = request.execute();

				// procChangeList adds this page's entries to changedFiles, so the map accumulates
				// across pages of the change list.
				mHelper.procChangeList(service,changes, changedFiles);

				Long chID = changes.getLargestChangeId();
				if (chID != null) {
					// save the largest change id
					if (chID > mLargestChangeId) {
						mLargestChangeId = chID;
					}
				}

				// A null or empty next page token ends the loop.
				request.setPageToken(changes.getNextPageToken());
			} while (request.getPageToken() != null
					&& request.getPageToken().length() > 0);
		} catch (IOException e) {
			e.printStackTrace();
			mLargestChangeId = startChangeId;
		}
		return changedFiles;
	}

	private long mLargestChangeId;

	/**
	 * The key is per account, and -1 is returned when nothing has been stored, which selects a
	 * full sync.
	 */
	private long getLargestChangeId() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		return pref.getLong("largest_change_" + mAccount.name, -1L);
	}

	private void storeLargestChangeId(Long changeID) {
		// A null id leaves both the preference and the field unchanged.
		if (changeID == null) {
			return;
		}
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor edt = pref.edit();
		edt.putLong("largest_change_" + mAccount.name, changeID);
		// apply writes asynchronously, so the field is also updated here and this object sees the
		// new value at once.
		edt.apply();

		mLargestChangeId = changeID;
	}

	private interface IDriveServiceGetResult{

		void call(Drive driveService,String accessToken);

		void onFailure();
	}

	/**
	 * Same flow as DriveServiceFactory4, but with the app-data scope fixed, the outer account
	 * selected, a fresh NetHttpTransport per client and the default Drive root URL.
	 */
	private class DriveServiceFactory {
		private final Context context;

		DriveServiceFactory(Context context) {
			this.context = context;
		}

		final void getDriveService(final IDriveServiceGetResult result) {

			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
					GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(
							SCOPE_APPFOLDER).requestEmail().build();
			final GoogleSignInClient signInClient = GoogleSignIn.getClient( context, gso );

			try {
				final GoogleAccountCredential credential = GoogleAccountCredential
						.usingOAuth2(
								mContext,
								Arrays.asList("https://www.googleapis.com/auth/drive.appdata"));
				credential.setSelectedAccount(mAccount);

				AccessTokenUtils.getAccessToken(
						context, signInClient, new IAccessTokenGetResult() {
							@Override
							public void call(String accessToken) {
								final Drive service = new Drive.Builder(
										newCompatibleTransport(),
										new GsonFactory(),
										credential).build();
								result.call(service, accessToken);
							}

							@Override
							public void onFailure() {
								result.onFailure();
							}
						});
			} catch (Exception ex) {
				// Setup exceptions become onFailure, which in performSync just calls the listener.
				result.onFailure();
			}
		}
	}
}
