/*
 * Mirrors local pages stored through LocalFileProvider to files in the Drive app data folder, and
 * back again. Uploads serialize a page into a temporary file, insert or update a Drive file, then
 * write the returned Drive metadata onto the local row. Downloads gunzip a Drive file and stream
 * its records into a shared buffered saver. Each Drive file's title carries the page uuid, a
 * status and a lock flag, all read and rewritten through DriveFileTitle. The pages folder id,
 * parent list, saver and page manager are created lazily and cached for the life of the helper.
 */
package com.galvivel.app.mbpro.gd;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.google.api.client.http.FileContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.Drive.Files;
import com.google.api.services.drive.model.Change;
import com.google.api.services.drive.model.ChangeList;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.provider.LocalFileProvider;
import com.galvivel.app.mbpro.db.provider.pages.PagesProvider;
import com.galvivel.app.mbpro.io.DataParseForCloud;
import com.galvivel.app.mbpro.io.DataSaveForCloud;
import com.galvivel.app.mbpro.io.DataSaveUtils;
import com.galvivel.app.mbpro.io.JsonReaderForCloudObserver;
import com.galvivel.app.mbpro.utils.ConfigService;
import com.galvivel.app.mbpro.utils.ExternalStorageUtilsForM;
import com.galvivel.app.mbpro.utils.IExternalStorageUtilsForM;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

class DriveSyncerHelper {

	/**
	 * Content URI of the local file table; every query through mProvider and the XMainData
	 * instance use it.
	 */
	private static Uri URI = LocalFileProvider.getContentUri();

	private final Context mContext;
	private final ContentProviderClient mProvider;
	private final ContentResolver mCr;
	private final Account mAccount;
	private final XMainData mMainData;
	private final String mDeviceUuid;
	/**
	 * Scratch file reused by every upload; it is deleted before and after each one, so uploads on
	 * one helper must run one at a time.
	 */
	private final java.io.File mTmpCloudMbFile;




	/**
	 * the number of the millisecond of one minute
	 */
	private static long ONE_MINITUE = 1000 * 60;
	/**
	 * Lock age limit: 2 × 60 000 = 120 000 ms; __isLocked treats older locks as abandoned.
	 */
	private static long TWO_MINITUE = ONE_MINITUE * 2;

	private final UpdateManager mUpdateManager;

	/**
	 * Wall-clock time in epoch milliseconds, compared with the lock time stored in a Drive title.
	 */
	private static long getNow() {
		return Calendar.getInstance().getTimeInMillis();
	}
	//==============================
	// DriveFile
	//==============================
	static final long getModificationDate(File f){
		// Drive's last modified time in epoch milliseconds; a file without a modified date makes
		// this throw.
		return f.getModifiedDate().getValue();
	}



	/**
	 * The device uuid comes from the external storage helper and is passed to every DriveFileTitle
	 * this helper creates.
	 */
	public DriveSyncerHelper(Context context, ContentProviderClient provider, ContentResolver cr, Account account){
		mContext = context;
		mProvider = provider;
		mCr = cr;
		mAccount = account;
		mMainData = new XMainData(context, URI);
		IExternalStorageUtilsForM storageUtils = new ExternalStorageUtilsForM(context);
		mDeviceUuid = ConfigService.getDeviceUuid(context, storageUtils);
		mTmpCloudMbFile = storageUtils.getTmpCloudMbFile();
		mUpdateManager = new UpdateManager(mProvider);
	}

	//================================================================================
	//
	//================================================================================
	private BufferedDataSaveUtil bufferedDataSaveUtil;
	private MyDataSaveUtil.AddGoogleDriveInfoClosure addGoogleDriveInfoToPageRowClosure;

	/**
	 * Lazily creates one closure instance, shared by the buffered saver and the page manager.
	 */
	private MyDataSaveUtil.AddGoogleDriveInfoClosure getAddGoogleDriveInfoClosure(){
		if(addGoogleDriveInfoToPageRowClosure == null){
			addGoogleDriveInfoToPageRowClosure = new MyDataSaveUtil.AddGoogleDriveInfoClosure();
		}
		return addGoogleDriveInfoToPageRowClosure;
	}
	/**
	 * Deletes each app-mime-type file in the pages folder with one request per file; a failed
	 * delete is ignored, because deleteDriveFile only reports false.
	 */
	private void removeAllCloudFiles(Drive service){
		Map<String, File> cloudFiles = getCloudFiles(service);
		for(String key : cloudFiles.keySet()){
			deleteDriveFile(service, cloudFiles.get(key));
		}

	}

	final DriveFileTitle createDriveFileTitle(File f){
		return new DriveFileTitle(f, mDeviceUuid);
	}



	final boolean isLocked(Drive service, File f){
		return __isLocked(service, f);
	}
	/**
	 * Lock and unlock rewrite the file's title, then report success by reparsing the title Drive
	 * returns.
	 */
	final boolean lock(Drive service, File f){
		return __lock(service, f);
	}
	final boolean unlock(Drive service, File f){
		return __unlock(service, f);
	}


	/**
	 * Whether the Drive file is locked; a lock without time or older than two minutes is released.
	 */
	private boolean __isLocked(Drive service, File f){
		DriveFileTitle dft = createDriveFileTitle(f);
		if(dft.isLocked() == false){
			return false; // you can lock this file.
		}

		Long lockedTime = dft.getLockedTime();

		if(lockedTime == null){
			unlock(service, f);
			return false;
		}

		// Math.abs makes a lock time in the future count as well. For example, a lock set 3
		// minutes ago gives 180 000 > 120 000, so the lock is released and false returned.
		if(TWO_MINITUE < Math.abs(getNow() - lockedTime)){
			unlock(service, f);
			return false;
		}

		return true;
	}

	private boolean __lock(Drive service, File df){
		if(service == null){
			return false;
		}
		DriveFileTitle dft = createDriveFileTitle(df);

		// Keeps uuid and status and sets only the lock flag; df is modified in place, so the
		// caller's object carries the locked title even if the update fails.
		String newTitle = dft.createTitle(dft.getUuid(), dft.getStatus(), true);
		df.setTitle(newTitle);
		try{
			Files.Update update =
					service.files().update(df.getId(), df);
			// Success is judged from the title Drive stored, not from the request alone; an
			// IOException yields false.
			File newFile = update.execute();

			DriveFileTitle newt = createDriveFileTitle(newFile);
			return newt.isLocked();

		}catch(IOException e){}
		return false;

	}

	private boolean __unlock(Drive service, File df){
		if(service == null){
			return false;
		}

		DriveFileTitle dft = createDriveFileTitle(df);

		// Same as __lock with the flag cleared; returns true only when the stored title no longer
		// parses as locked.
		String newTitle = dft.createTitle(dft.getUuid(), dft.getStatus(), false);
		df.setTitle(newTitle);
		try{
			Files.Update update =
					service.files().update(df.getId(), df);
			File newFile = update.execute();

			DriveFileTitle newt = createDriveFileTitle(newFile);
			return ! newt.isLocked();

		}catch(IOException e){}
		return false;
	}

	/**
	 * Obtained through BufferedDataSaveUtil.getInstance once per helper and reused by
	 * initBufferedDataUtil, mergeFile, insertFile and finalizeBufferedDataUtil.
	 */
	private BufferedDataSaveUtil getBufferedDataSaveUtil(){
		if(bufferedDataSaveUtil == null){
			bufferedDataSaveUtil = BufferedDataSaveUtil.getInstance(
					mContext,
					mProvider,
					mCr,
					mMainData,
					getAddGoogleDriveInfoClosure()
					);
		}
		return bufferedDataSaveUtil;
	}

	final void initBufferedDataUtil(){
		getBufferedDataSaveUtil().initialize();
	}

	/**
	 * Ends the session on the same saver instance that mergeFile and insertFile buffered into; pm
	 * and fl go straight to its finalize.
	 */
	final void finalizeBufferedDataUtil(ProgressManager pm, FinalizeFinishListener fl){
		getBufferedDataSaveUtil().finalize(pm, fl);
	}


	/**
	 * Streams each record of a Drive file into the buffered saver and decides, record by record,
	 * whether to insert or update.
	 */
	final void mergeFile(final Drive service, final File driveFile){
		//
		// read buffered data
		//

		parseFileContent(service, driveFile, new JsonReaderForCloudObserver(){
			@Override
			public void call(String uuid,
					long updateTime,
					int dataType,
					 String content){
				SaveType saveType = SaveType.UPDATE_WHEN_MERGE;

				// A uuid counts as existing only if its local row also holds a Drive file id; a
				// row without one is still saved as new data.
				if(false == existsInLocalDbByUuid(uuid)){
					saveType = SaveType.INSERT_WHEN_NEWDATA;
				}

				final boolean isUpdated;
				switch(saveType){
				case UPDATE_WHEN_MERGE:
					// For known records, UpdateManager decides from uuid, updateTime and dataType
					// whether the existing row must be overwritten.
					isUpdated = mUpdateManager.haveToUpdate(uuid, updateTime, dataType);
					break;
				case INSERT_WHEN_NEWDATA:
					isUpdated = true;
					break;
				default:
					isUpdated = false;
					break;
				}


				// Records judged not to need an update are never buffered; saved ones carry a
				// GoogleDriveFile wrapper of the source file.
				if(isUpdated){
					getBufferedDataSaveUtil().save(uuid, updateTime, dataType, content, new MyDataSaveUtil.GoogleDriveFile(driveFile), saveType);
				}


			}
		});
	}

	/**
	 * Like mergeFile, but saves every record as new data without checking the local table or
	 * UpdateManager.
	 */
	final void insertFile(final Drive service, final File driveFile){
		//
		// read buffered data
		//
		parseFileContent(service, driveFile, new JsonReaderForCloudObserver(){
			@Override
			public void call(String uuid,
					long updateTime,
					int dataType,
					String content){
				SaveType saveType = SaveType.INSERT_WHEN_NEWDATA;
				getBufferedDataSaveUtil().save(uuid, updateTime, dataType, content, new MyDataSaveUtil.GoogleDriveFile(driveFile), saveType);
			}
		});
	}



	private static String ENC = "UTF-8";


	/**
	 * Downloads the file body through its download URL, gunzips it as UTF-8 text and lets
	 * DataParseForCloud call observer once per record. A null service, a missing URL or any
	 * IOException ends the call silently, possibly after some records were already delivered.
	 */
	public void parseFileContent(Drive service, File file, JsonReaderForCloudObserver observer){
	    HttpRequest get;
	    InputStream inputStream;

		if(service == null) return;

		if (isThereDownloadUrl(file)) {
			try {
				get = service.getRequestFactory().buildGetRequest(
						new GenericUrl(file.getDownloadUrl()));
				HttpResponse resp = get.execute();
				inputStream = resp.getContent();

				BufferedReader br = null;
				try {
					// the content is gzip-compressed
					br = new BufferedReader(new InputStreamReader(new GZIPInputStream(inputStream), ENC)); 

					new DataParseForCloud().proc(br, observer);

				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
				}

			} catch (IOException e) {}
		} else {
			// The file doesn't have any content stored on Drive.
			return;
		}
	}

	//================================================================================
	//
	//================================================================================
	private MyResult getMyResult(String googleDriveFileId){
		// Looks up the local row holding this Drive file id, restricted to dataType 3; only the
		// first match is used, and the result is null if there is no match or on RemoteException.
		MyResult ret = null;
		String pro[] = {"uuid", "dataType"};
		String sel = "googleDriveFileId=? and dataType=3";
		String selArr[] = {googleDriveFileId};

		try {
			Cursor cur = mProvider.query(URI, pro, sel, selArr, null);
			if(cur.moveToFirst()){
				ret = new MyResult();
				ret.uuid = cur.getString(0);
				ret.dataType = cur.getInt(1);
			}
			cur.close();
		} catch (RemoteException e) {}
		return ret;
	}

	final LocalFileTableParams getLocalFileTableParams(String uuid){
		// Reads the Drive id, Drive modification date and status of the first row with this uuid;
		// null when no row matches or the provider call fails.
		LocalFileTableParams ret = null;
		String pro[] = {	"googleDriveFileId",
							"googleDriveModificationDate",
							"status"};
		String sel = "uuid=?";
		try {
			Cursor cur = mProvider.query(URI, pro, sel, new String[]{uuid}, null);
			if(cur.moveToFirst()){
				String gdfileid 		= cur.getString(0);
				Long modificationDate 	= cur.getLong(1);
				int status 				= cur.getInt(2);
				ret = new LocalFileTableParams(uuid, gdfileid, modificationDate, status);
			}
			cur.close();

		} catch (RemoteException e) {
		}

		return ret;
	}




	/**
	 * Linear scan that returns the first entry whose page uuid matches; contains below runs the
	 * same test and returns a boolean.
	 */
	static final MyCloudFile findCloudFile(List<MyCloudFile> list, String pageUuid){
		for(MyCloudFile mcf : list){
			if(mcf.getPageUuid().equals(pageUuid)){
				return mcf;
			}
		}
		return null;
	}

	static final boolean contains(List<MyCloudFile> list, String pageUuid){
		for(MyCloudFile mcf : list){
			if(mcf.getPageUuid().equals(pageUuid)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Fetches all app files in the pages folder and pairs each one with the page uuid parsed from
	 * its title.
	 */
	final List<MyCloudFile> createCloudFileList(Drive service){
		Map<String, File> map = getCloudFiles(service);
		List<MyCloudFile> list = new ArrayList<MyCloudFile>();
		for(String fileId : map.keySet()){

			File file = map.get(fileId);
			if(file != null){
				DriveFileTitle dft = createDriveFileTitle(file);

				list.add(new MyCloudFile(file, dft.getUuid()));
			}
		}
		return list;
	}

	//================================================================================
	// uploadNewFile
	//================================================================================
	static String APPLICATION_X_MB = "application/x-mindboardpro";

	/**
	 * upload a new file.
	 *
	 */
	final void uploadFile(Drive service, UuidAndStatus uac){
		// Builds metadata for a new Drive file: a title made from the page uuid and local status,
		// the app mime type, and the pages folder as parent.
		String uuid = uac.uuid;

        File _body = new File();
        DriveFileTitle dft = createDriveFileTitle(_body);
        _body.setTitle(dft.createTitle(uuid, uac.status));
        _body.setMimeType(APPLICATION_X_MB);

		try {
			_body.setParents(getParentReferenceList(service));
		} catch (IOException e) {
			// Without the parent folder nothing is uploaded and the local row is left unchanged.
			return;
		}


        doUploadFileAsInsert(service, uuid, _body, uac.status);
	}

	final void uploadFile(
			Drive service,
			File existingFileToUpdate,
			LocalFileTableParams lftp
			) throws IOException{

		// Update path: the existing Drive file keeps its id and is overwritten; only lftp.uuid is
		// taken from the local params.
		doUploadFileAsUpdate(service, lftp.uuid, existingFileToUpdate);
	}


    /**
     * Current status of the page row, or null when the row is missing or the query fails.
     */
    private Integer getStatusFromPageUuid(String pageUuid){
		Integer status = null;
		String pro[] = {"status"};
		String sel = "uuid=?";
		try {
			Cursor cur = mProvider.query(URI, pro, sel, new String[]{pageUuid}, null);
			if(cur.moveToFirst()){
				status = cur.getInt(0);
			}
			cur.close();
		} catch (RemoteException e) {}
		return status;
    }


    private void doUploadFileAsInsert(Drive service, final String pageUuid, File df, int status){
    	__doUploadFile(service, pageUuid, df, false, status);
    }
    private void doUploadFileAsUpdate(Drive service, final String pageUuid, File df){
    	// The title is rebuilt with the latest local status before the upload; if the row is gone,
    	// the update is skipped entirely.
    	Integer status = getStatusFromPageUuid(pageUuid);
    	if(status != null){

        	DriveFileTitle dft = createDriveFileTitle(df);
            df.setTitle(dft.createTitle(dft.getUuid(), status));

    		__doUploadFile(service, pageUuid, df, true, status);
    	}
    }

    /**
     * Serializes the page with DataSaveForCloud into the scratch file and sends it as insert or
     * update media. It then stores the metadata Drive returns on the local page through the page
     * manager. The scratch file is removed before and after, so each upload starts from a fresh
     * file.
     */
    private void __doUploadFile(Drive service, String pageUuid, File df, boolean update, int status){


		// upload
		java.io.File file = getTmpCloudMbFile();
		if(file.exists()){
			file.delete();
		}

		//
		// create mind board file
		//
		DataSaveForCloud ds = new DataSaveForCloud(mContext);
		ds.proc(pageUuid, file);

		FileContent mediaContent = new FileContent(APPLICATION_X_MB, file);

		// With no service the file is still built and then deleted, and nothing else happens.
		if(service != null){

			try {
				MyDataSaveUtil.GoogleDriveFile gdf = null;
				if(update == false){
					File _file = service.files().insert(df, mediaContent).execute();
					gdf = new MyDataSaveUtil.GoogleDriveFile(_file);
				}else{

					File _file =
							service.files().update(df.getId(), df, mediaContent).execute();

					gdf = new MyDataSaveUtil.GoogleDriveFile(_file);
				}

				// Reached only when the Drive call succeeded, using the file Drive returned; on
				// IOException the local row is not touched.
				getMyPageAndDataManager().update(pageUuid, gdf, getAddGoogleDriveInfoClosure());

			} catch (IOException e) {}
		}
		if(file.exists()){
			file.delete();
		}

    }





    private void dump(java.io.File f){

		DataParseForCloud dpfc = new DataParseForCloud();
		dpfc.proc(f, new JsonReaderForCloudObserver(){
			@Override
			public void call(String uuid, long updateTime, int dataType, String content) {
				getUpdateTimeFromUuid(uuid);
				DataSaveUtils.getDataTypeAsString(dataType);
			}
		});
    }
    /**
     * Local updateTime of the first row with this uuid, or null when there is no such row or on
     * RemoteException.
     */
    private Long getUpdateTimeFromUuid(String uuid){
		String pro[] = {"updateTime"};
		String sel = "uuid=?";
		Long updateTime = null;
		try {
			Cursor cur = mProvider.query(URI, pro, sel, new String[]{uuid}, null);
			if(cur.moveToFirst()){
				updateTime = cur.getLong(0);
			}
			cur.close();
		} catch (RemoteException e) {}
		return updateTime;
    }



    private java.io.File getTmpCloudMbFile(){
    	return mTmpCloudMbFile;
    }

    //================================================================================
    //
    //================================================================================
    private IPageAndDataManager myPageAndDataManager;
    /**
     * Lazily created page manager over the same provider client; it serves dirty checks, removal,
     * and recording Drive info after an upload.
     */
    private IPageAndDataManager getMyPageAndDataManager(){
    if(myPageAndDataManager == null){
    	myPageAndDataManager = new MyPageAndDataManager(mProvider);
    }
    return myPageAndDataManager;
    }


    final boolean isDirty(String uuid){
    	return getMyPageAndDataManager().isDirty(uuid);
    }


    //================================================================================
    // changes
    //================================================================================
    final void procChangeList(
    		Drive service,
    		ChangeList changeList,
    		Map<String, File> map){

		// Folds a Drive change list into map, keyed by file id: deleted files map to null, and
		// only app-mime-type files with the pages folder among their parents are kept. A later
		// change for the same id overwrites an earlier one. If the folder id cannot be resolved,
		// the map is left untouched.
		String folderId = null;
		try {
			folderId = getPagesFolderId(service);
		} catch (IOException e) {}

		if(folderId == null) return;
		List<Change> list = changeList.getItems();
		for (Change c : list) {
		   if (c.getDeleted()) {
				// a null value marks a deleted file
				map.put(c.getFileId(), null);
				continue;
		   }

		   boolean contained = false;
		   File file = c.getFile();
		   if(file != null){
		      List<ParentReference> prl = file.getParents();
		      // A file counts when any one of its parents is the pages folder; other changes are
		      // dropped rather than recorded as deletions.
		      for(ParentReference pr : prl){
		         if(folderId.equals(pr.getId())){
		            contained = true;
		         }
		      }
		   }

			if(contained){
			   	if(APPLICATION_X_MB.equals(c.getFile().getMimeType())){
					map.put(c.getFileId(), c.getFile());
			   	}
			}
		 }

    }
    /**
     * Rows with a Drive id, dataType 3 and status 999 or 1000, in cursor order; empty when nothing
     * matches or on RemoteException.
     */
    final List<LocalFileTableParams> getPageUuidListThatHasGoogleDriveFileIdAndRemovedForever(){
		List<LocalFileTableParams> ret = new ArrayList<LocalFileTableParams>();
		String pro[] = {	"uuid",
				"googleDriveFileId",
				"googleDriveModificationDate",
				"status"};

		StringBuffer sb = new StringBuffer();
		sb.append("googleDriveFileId").append(" IS NOT NULL");
		sb.append(" and ");
		sb.append("dataType").append("=").append(3);
		sb.append(" and ");

		sb.append(" ( ");
		sb.append("status=").append(999);
		sb.append(" or ");
		sb.append("status=").append(1000);
		sb.append(" ) ");


		String sel = sb.toString();

		try {
			Cursor cur = mProvider.query(URI, pro, sel, null, null);
			if(cur.moveToFirst()){

				do{
					String uuid = cur.getString(0);
					String gdfileid 		= cur.getString(1);
					Long modificationDate 	= cur.getLong(2);
					int status 				= cur.getInt(3);
					LocalFileTableParams lftp = new LocalFileTableParams(uuid, gdfileid, modificationDate, status);
					ret.add(lftp);
				}while(cur.moveToNext());


			}
			cur.close();
		} catch (RemoteException e) {}

		return ret;
	}


    /**
     * Rows with a Drive id, dataType 3 and status 1 or 98, skipping uuids in exclude, which must
     * not be null. getNewUploadTargetList selects the same statuses among rows without a Drive id,
     * so at query time the two lists cannot overlap.
     */
    final List<LocalFileTableParams> getPageUuidListThatHasGoogleDriveFileId(List<String> exclude){
		List<LocalFileTableParams> ret = new ArrayList<LocalFileTableParams>();
		String pro[] = {	"uuid",
				"googleDriveFileId",
				"googleDriveModificationDate",
				"status"};

		StringBuffer sb = new StringBuffer();
		sb.append("googleDriveFileId").append(" IS NOT NULL");
		sb.append(" and ");
		sb.append("dataType").append("=").append(3);
		sb.append(" and ");

		sb.append(" ( ");
		sb.append("status=").append(1);
		sb.append(" or ");
		sb.append("status=").append(98);
		sb.append(" ) ");


		String sel = sb.toString();

		try {
			Cursor cur = mProvider.query(URI, pro, sel, null, null);
			if(cur.moveToFirst()){

				do{
					String uuid = cur.getString(0);

					if(exclude.contains(uuid) == false){
						String gdfileid 		= cur.getString(1);
						Long modificationDate 	= cur.getLong(2);
						int status 				= cur.getInt(3);
						LocalFileTableParams lftp = new LocalFileTableParams(uuid, gdfileid, modificationDate, status);
						ret.add(lftp);
					}

				}while(cur.moveToNext());


			}
			cur.close();
		} catch (RemoteException e) {}

		return ret;
	}

	final File findDriveFile(Drive service, LocalFileTableParams ltp){
		String fileId = ltp.googleDriveFileId;
		return findDriveFileFromFileId(service, fileId);
	}
	/**
	 * Reads the Drive id stored on the local row first; a page without one yields null without
	 * contacting Drive.
	 */
	final File findDriveFile(Drive service, String uuid){
		String fileId = getGoogleDriveFileId(uuid);
		return findDriveFileFromFileId(service, fileId);
	}
	/**
	 * Any IOException, including one for a file that no longer exists, turns into null, so callers
	 * cannot tell a missing file from a network failure.
	 */
	private File findDriveFileFromFileId(Drive service, String fileId){
		if(fileId == null) return null;
		if(service == null) return null;

		try {
			File driveFile = service.files().get(fileId).execute();
			return driveFile;
		} catch (IOException e) {
			return null;
		}
	}


	private String getGoogleDriveFileId(String uuid){
		String ret = null;
		String[] pro = {"googleDriveFileId"};
		String sel = "uuid=?";
		try {
			Cursor cur = mProvider.query(
					URI,
					pro,
					sel,
					new String[]{uuid},
					null);
			if(cur.moveToFirst()){
				ret = cur.getString(0);
			}
			cur.close();

		} catch (RemoteException e) {
		}
		return ret;
	}




	final boolean existsInLocalDbByUuid(String uuid){
		LocalFileTableParams lftp = getLocalFileTableParams(uuid);
		return (lftp == null) ? false : (lftp.googleDriveFileId != null);
	}





	/**
	 * Pages not yet on Drive: no Drive id, dataType 3, status 1 or 98. Each entry keeps status,
	 * removed flag and dataType for the upload step.
	 */
	final List<UuidAndStatus> getNewUploadTargetList(){
		List<UuidAndStatus> ret = new ArrayList<UuidAndStatus>();
		int dataType = 3;
		try{
			String[] pro = {"status", "uuid", "removed", "dataType"};
			String sel = new StringBuffer()
				.append("googleDriveFileId").append(" IS NULL")
				.append(" and ").append("dataType").append("=").append(dataType)
				.append(" and ")
				.append(" ( ").append("status").append("=").append(1)
				.append(" or ").append("status").append("=").append(98).append(" ) ")
				.toString();

			Cursor cur = mProvider.query(
					URI,
					pro,
					sel,
					null,
					null);
			if(cur.moveToFirst()){
				do{
					int status = cur.getInt(0);
					String uuid = cur.getString(1);
					int removed = cur.getInt(2);
					int dataType2 = cur.getInt(3);
					ret.add(new UuidAndStatus(uuid, status, removed, dataType2));

				} while (cur.moveToNext());
			}
			cur.close();
		}catch(RemoteException e){
			e.printStackTrace();
		}
		return ret;
	}



	/**
	 * True only when Drive accepted the delete; a null service or an IOException gives false.
	 */
	final boolean deleteDriveFile(Drive service, File file){
		if(service == null) return false;
		try {
			Files.Delete delete = service.files().delete(file.getId());
			delete.execute();
			return true;
		} catch (IOException e) {}
		return false;
	}


	final void removePageFromLocalDbByUuid(String pageUuid){
		getMyPageAndDataManager().remove(pageUuid);
	}


	/**
	 * Deletes through the ContentResolver from the pages table, a different store from the local
	 * file table that mProvider queries.
	 */
	final void removePageFromXpages(String uuid){
		mCr.delete(
	PagesProvider.CONTENT_URI,
	"uuid=?",
	new String[] {uuid});
	}


	/**
	 * Maps a Drive file id back to a page uuid; null when no dataType 3 row holds this id.
	 */
	final String findPageUuidFromFileId(String googleDriveFileId){
		MyResult result = getMyResult(googleDriveFileId);
		if(result != null && result.isPage()){
			return result.uuid;
		}else{
			return null;
		}
	}




	//================================================================================
	//
	//================================================================================
	private  List<ParentReference> parentReferenceList;
	/**
	 * Cached after the first call; every newly uploaded file gets the pages folder as its only
	 * parent.
	 */
	private List<ParentReference> getParentReferenceList(Drive service) throws IOException{
		if(parentReferenceList == null){
			parentReferenceList =
				Arrays.asList(new ParentReference(  ).setId(getPagesFolderId(service)));
		}
		return parentReferenceList;
	}
	private  String _targetFolderId2;
	private String getPagesFolderId(Drive service) throws IOException{
		return getAppdataFolderId(service);
	}
	/**
	 * Resolves Drive's "appdata" folder alias once and caches the resulting id. Returns null while
	 * uncached if service is null, and an IOException reaches the caller.
	 */
	private String getAppdataFolderId(Drive service) throws IOException{
		if(_targetFolderId2 == null && service != null){
			Files.Get get = service.files().get("appdata");
			File file = get.execute();
			_targetFolderId2 = file.getId();
		}
		return _targetFolderId2;
	}

	/**
	 * Collects every app-mime-type file in the pages folder, keyed by Drive id, following page
	 * tokens until none is left. An IOException on a page stops paging and returns what was
	 * gathered so far; an unresolved folder gives an empty map.
	 */
	final Map<String, File> getCloudFiles(Drive service){
		Map<String, File> map = new HashMap<String, File>();
		try{
			Files.List request = __getTargetFileList(service);
			if(request == null) return map;

			while(true){
				FileList files = null;

				try{

					files = request.execute();
					try{
						for (File file : files.getItems()) {
							if(file != null
									&& file.getMimeType() != null
									&& APPLICATION_X_MB.equals(file.getMimeType())){
								map.put(file.getId(), file);
							}
						}
					}catch(Exception e){
					}
					request.setPageToken(files.getNextPageToken());
				} catch (IOException e) {
					request.setPageToken(null);
				} catch (Exception e){
					// other type of Exception
				}

				// A null token and an empty token both mean the last page was read.
				if (request.getPageToken() == null || request.getPageToken().length() == 0) {
					break;
				}
			}
		}catch(IOException e){
			// ignore exception
			return map;
		}
		return map;
	}

	/**
	 * Query restricted to direct children of the pages folder; null when the folder id or the
	 * service is unavailable.
	 */
	private  Files.List __getTargetFileList(Drive service) throws IOException{
		String folderId = getPagesFolderId(service);
		if(folderId != null && service != null){
			Files.List request = service.files().list()
					.setQ("'" + folderId + "' in parents");

			return request;
		}
		return null;
	}


	private static boolean isThereDownloadUrl(File file){
		return file.getDownloadUrl() != null && file.getDownloadUrl().length() > 0;
	}


	final void removeInvalidCloudFiles(Drive service){
	}


	/**
	 * Local row found by Drive file id, holding its uuid and dataType.
	 */
	private static class MyResult {
		Integer dataType;
		String uuid;
		boolean isPage(){
			if(dataType == null)return false;
			return (dataType == 3);
		}
		@Override
		public String toString(){
			return "dt="+dataType+",uuid="+uuid;
		}
	}

	/**
	 * Upload target from getNewUploadTargetList; uploadFile reads only uuid and status.
	 */
	static class UuidAndStatus{
		String uuid;
		int status;
		int removed;
		int dataType;
		UuidAndStatus(String uuid, int status, int removed, int dataType){
			this.uuid = uuid;
			this.status = status;
			this.removed = removed;
			this.dataType = dataType;
		}
	}


	/**
	 * Pairs a Drive file with the page uuid parsed from its title.
	 */
	static class MyCloudFile {
		private File driveFile;
		File getDriveFile(){
			return driveFile;
		}
		private String pageUuid;
		String getPageUuid(){
			return pageUuid;
		}

		MyCloudFile(File file, String _pageUuid){
			driveFile = file;
			pageUuid = _pageUuid;
		}
	}

	/**
	 * Drive link of one local row; googleDriveFileId is null when the row has no Drive id.
	 */
	static class LocalFileTableParams {
		String uuid;
		String googleDriveFileId;
		Long googleDriveModificationDate;
		Integer status;
		LocalFileTableParams(String uuid, String googleDriveFileId, Long gdm, Integer status){
			this.uuid = uuid;
			this.googleDriveFileId = googleDriveFileId;
			this.googleDriveModificationDate = gdm;
			this.status = status;
		}
	}






}
