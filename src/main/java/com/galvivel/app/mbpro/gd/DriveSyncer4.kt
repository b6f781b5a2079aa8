/*
 * Synchronizes one account's local pages with the app files in its Drive application data folder,
 * using change lists with start and largest change ids. performSync obtains a Drive service, and
 * its callback runs doPerformSync. That method holds a per-account preference flag, then chooses a
 * full sync when no change id is stored, or otherwise a default sync over the changes since that
 * id. The flag, sync start time and stored change id are all default shared preferences keyed by
 * account name. In a default sync, remote changes are applied first, then dirty pages are pushed,
 * removed pages are deleted, new pages are uploaded, and the new change id is stored last.
 */
package com.galvivel.app.mbpro.gd

import android.accounts.Account
import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.os.Build
import androidx.preference.PreferenceManager
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.Scope
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.About
import com.google.api.services.drive.model.ChangeList
import com.google.api.services.drive.model.File
import com.google.api.services.drive.model.FileList
import com.galvivel.app.mbpro.MyMultiDexApplication
import com.galvivel.app.mbpro.utils.PermissionUtils
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

/**
 * SYNC PROTOCOL ver.4
 */
class DriveSyncer4(private val context: Context,
                   private val provider: ContentProviderClient,
                   private val contentResolver: ContentResolver,
                   private val account: Account) {
    /**
     * Local database work and per-file Drive operations (lock, merge, upload, insert, delete) are
     * delegated to this helper, which is built from the same client, resolver and account as this
     * syncer.
     */
    private val helper: DriveSyncerHelper = DriveSyncerHelper(
            context,
            provider,
            contentResolver,
            account)
    /**
     * One transport instance is shared by the Drive service factory and the fallback change-id
     * lookup in resolveLargestChangeId2.
     */
    private val newCompatibleTransport: NetHttpTransport = NetHttpTransport()

    /**
     * Each preference key ends with account.name, so every account keeps its own flag, start time
     * and change id. Every write uses apply(), so the new value can be read back at once, while
     * the disk write happens later.
     */
    private companion object {

        // For an account named "a@b" the key is "status_a@b".
        fun toStatusKey(account: Account): String = "status_" + account.name

        // Returns false when nothing is stored, so an account that has never synced counts as
        // idle.
        fun isUnderSyncing(ctx: Context, account: Account): Boolean {
            val pref = PreferenceManager.getDefaultSharedPreferences(ctx)
            return pref.getBoolean(toStatusKey(account), false)
        }

        fun setUnderSyncing(ctx: Context, account: Account, value: Boolean) {
            val pref = PreferenceManager.getDefaultSharedPreferences(ctx)
            with(pref.edit()) {
                putBoolean(toStatusKey(account), value)
                apply()
            }
        }

        fun toSyncStartTimeKey(account: Account): String = "latestSyncStartTime_" + account.name

        // resetUnderSyncing stores -1 here, and doPerformSync reads -1 as "no start time
        // recorded".
        fun getLatestSyncStartTime(ctx: Context, account: Account, defaultValue: Long): Long {
            val pref = PreferenceManager.getDefaultSharedPreferences(ctx)
            return pref.getLong(toSyncStartTimeKey(account), defaultValue)
        }

        fun setLatestSyncStartTime(ctx: Context, account: Account, value: Long) {
            val pref = PreferenceManager.getDefaultSharedPreferences(ctx)
            with(pref.edit()) {
                putLong(toSyncStartTimeKey(account), value)
                apply()
            }
        }

        fun toKey(account: Account): String = "largest_change_" + account.name

        // -1 means no full sync has finished for this account, and doPerformSync then runs a full
        // sync instead of reading changes.
        fun getLargestChangeId(ctx: Context, account: Account): Long {
            val pref = PreferenceManager.getDefaultSharedPreferences(ctx)
            return pref.getLong(toKey(account), -1)
        }

        fun setLargestChangeId(ctx: Context, account: Account, changeId: Long) {
            val pref = PreferenceManager.getDefaultSharedPreferences(ctx)
            with(pref.edit()) {
                putLong(toKey(account), changeId)
                apply()
            }
        }

        // MIME type that marks a page file; files with any other type are ignored both in change
        // lists and in folder listings.
        @Suppress("SpellCheckingInspection")
        @Deprecated("")
        const val APPLICATION_X_MB = "application/x-mindboardpro"

        // Scope passed to the service factory in performSync.
        @Suppress("SpellCheckingInspection")
        @Deprecated("")
        val SCOPE_APPFOLDER = Scope(Scopes.DRIVE_APPFOLDER)

        // Limits the About response to the one field that resolveLargestChangeId reads.
        @Suppress("SpellCheckingInspection")
        @Deprecated("")
        const val ABOUT_GET_FIELDS = "largestChangeId"

        // Resolves the Drive alias "appdata" to the id of the application data folder. An
        // IOException yields null, and callers then skip every step that needs the folder.
        fun toPagesFolderId(drive: Drive): String? = try {
            val result = drive.files().get("appdata").execute()
            val folder = result as File
            folder.getId()
        } catch (e: IOException) {
            null
        }
    }


    /**
     * Clears both the flag and the start time, so the next performSync call can start a new run at
     * once.
     */
    fun onSyncCanceled() {
        resetUnderSyncing()
    }

    private fun resetUnderSyncing() {
        setUnderSyncing(context, account, false)
        setLatestSyncStartTime(context, account, -1)
    }

    fun performSync(myApplication: MyMultiDexApplication) {
        val pm = ProgressManager(1000 * 1, myApplication)
        val driveServiceFactory = DriveServiceFactory4(context, account)
        driveServiceFactory.getDriveService(
                SCOPE_APPFOLDER,
                newCompatibleTransport,
                object : IDriveServiceGetResult4{
                    // On Android M and newer the sync body runs only if the account permission
                    // check passes; otherwise nothing is synced, and done(OK) below is still
                    // reported.
                    override fun call(drive: Drive, accessToken: String) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionUtils.hasGetAccountPermission(context)) {
                                doPerformSync(
                                        drive,
                                        accessToken,
                                        pm)
                            } else {
                                /* ここにくるときは正常な処理とはいえない */
                            }
                        } else {
                            doPerformSync(
                                    drive,
                                    accessToken,
                                    pm)
                        }
                        // Reached after doPerformSync returns, including when another run held the
                        // flag and this call did no sync work.
                        pm.done(DriveSyncResult.OK)
                    }

                    // A failure to obtain the Drive service reports NG, and no sync preference is
                    // touched.
                    override fun onFailure() {
                        pm.done(DriveSyncResult.NG)
                    }
                })
    }

    /**
     * allChangesの変更データを見て
     * removedとchangedの一覧を作る
     *        key:cloud_fid, value:file
     */

    private enum class FileKind {
        /**
         * NORMAL marks a live app file in the pages folder; REMOVE_FOREVER marks a change reported
         * as deleted, which carries a null file.
         */
        NORMAL,
        REMOVE_FOREVER
    }

    /**
     * Builds a map keyed by Drive file id from one page of changes. A later change for the same id
     * replaces an earlier one, so only the last change for each file in the page is kept.
     * Deletions are kept whatever the folder or type, because they carry no file metadata. Other
     * changes are kept only when the pages folder is one of the parents and the MIME type matches.
     * For example, an image in the pages folder is dropped, and so is an app file in another
     * folder.
     */
    private fun procChangeListAndBuildFilesMap(
            changes: ChangeList, // google drive's changes list.
            pagesFolderId: String):HashMap<String, Pair<File?, FileKind>> {
        val filesMap: HashMap<String, Pair<File?, FileKind>> = HashMap()
        changes.getItems().forEach { change ->
            if (change.getDeleted()) {
                //-----------------------------------------------
                // deleted => permanently_delete
                //-----------------------------------------------
                filesMap.put(change.getFileId(), Pair(null, FileKind.REMOVE_FOREVER))
            } else {
                //-----------------------------------------------
                // normal case => update || insert
                //-----------------------------------------------
                var isParent = false
                val file = change.getFile()
                // A file can have several parents, so every parent is checked against the pages
                // folder id.
                file.getParents().forEach { parentReference ->
                    if (pagesFolderId == parentReference.getId()) {
                        isParent = true
                    }
                }
                if (isParent && APPLICATION_X_MB == change.getFile().getMimeType()) {
                    //-----------------------------------------------
                    // mindboard pro file only.
                    //-----------------------------------------------
                    filesMap.put(change.getFileId(), Pair(file, FileKind.NORMAL))
                }
            }
        }

        return filesMap
    }

    /**
     * Returns false when a result page could not be read, so the listing is incomplete.
     */
    fun getAllCloudFiles(drive: Drive, pagesFolderId: String, callback: (List<File>) -> Unit): Boolean {

        // Lists the direct children of the pages folder; the query string is built by
        // concatenating the id between single quotes.
        val files: Drive.Files.List = drive.files().list().setQ("'" + pagesFolderId + "' in parents")
        if (files != null) {
            // Each page's filtered files go to the callback before the next page is requested. The
            // loop ends when the next page token is null or empty.
            do {
                var stop = false
                try {
                    val response = files.execute()
                    val fileList: FileList = response as FileList
                    val cloudFiles = fileList.getItems()
                            .mapNotNull { if (it != null && it!!.getMimeType() == APPLICATION_X_MB) it else null }
                    callback.invoke(cloudFiles)
                    // Copies the response's token into the same request object, which makes the
                    // next execute() fetch the following page.
                    files.setPageToken(fileList.getNextPageToken())
                } catch (e: Exception) {
                    stop = true
                    files.setPageToken(null)
                }

                if (stop) {
                    return false
                }
            } while (files.getPageToken() != null && files.getPageToken().length > 0)
        }
        return true
    }

    private fun doPerformSync(drive: Drive, accessToken: String, pm: ProgressManager) {
        pm.countUp()

        // The flag is stored in preferences, so it stops overlapping runs for the same account
        // even across process restarts.
        if (!isUnderSyncing(context, account)) {
            setUnderSyncing(context, account, true)


            // The start time is recorded so that a flag left set for too long can be cleared by
            // the else branch below.
            setLatestSyncStartTime(context, account, System.currentTimeMillis())

            // Opened here and finalized at the end of this branch; the full and default sync both
            // run between these two calls.
            helper.initBufferedDataUtil()

            val currentLargesChangeIdWhenFullSync: Long //for the next time
            // -1 means no id is stored, which selects a full sync.
            val startChangeId = getLargestChangeId(context, account)
            if (startChangeId == -1L) {
                //-----------------------------------------------
                // fullsync
                //-----------------------------------------------
                /* get largesChangeId from cloud in order to treat next sync*/
                val resolvedLargestChangeId = resolveLargestChangeId(drive, accessToken)
                // The id is read before the files are listed, so the next default sync, which
                // starts from this id, also covers changes made during the listing.
                currentLargesChangeIdWhenFullSync = resolvedLargestChangeId

                val typePagesFolderId = toPagesFolderId(drive)

                // When the id is -1 or the folder cannot be found, the full sync is skipped and no
                // id is stored, so the next run tries a full sync again.
                if (currentLargesChangeIdWhenFullSync!= -1L && typePagesFolderId != null) {
                    val pagesFolderId = typePagesFolderId

                    doPerformSyncAsFull(
                            drive,
                            currentLargesChangeIdWhenFullSync,
                            pagesFolderId,
                            pm)
                }
            } else {
                //-----------------------------------------------
                // defaultsync
                //-----------------------------------------------
                doPerformSyncAsDefault(
                        drive,
                        startChangeId,
                        pm)
            }

            // The flag and start time are cleared only inside the block passed to
            // finalizeBufferedDataUtil. Until that block runs, later calls take the else branch.
            helper.finalizeBufferedDataUtil(pm) {
                pm.setProgress100()
                resetUnderSyncing()
            }

        } else {
            //check latest sync time
            val latestSyncStartTime = getLatestSyncStartTime(context, account, -1)
            if (latestSyncStartTime != -1L) {
                // abs() makes a clock set backwards count as elapsed time too. Example: a start 90
                // minutes ago gives 5,400,000 ms, which exceeds 3,600,000, so the flag is cleared
                // and the next call can sync.
                val duration = Math.abs(latestSyncStartTime - System.currentTimeMillis())
                val lockDurationOfMilli = 1000L * 60 * 60 // 1 hours

                if (duration > lockDurationOfMilli) {
                    //長いので強制的におわります
                    resetUnderSyncing()
                }
            }
        }
    }

    /**
     * Fallback lookup through GetLargestChangeId, using the access token and the shared transport.
     */
    private fun resolveLargestChangeId2(drive: Drive, accessToken: String): Long {
        return GetLargestChangeId.doCheckLargestChangeId(
                drive,
                accessToken,
                newCompatibleTransport)
    }

    /**
     * Tries the About endpoint first. Any exception there, or a null field, falls back to
     * resolveLargestChangeId2. Example: if About reports 1234, then 1234 is returned; if About
     * throws, the fallback's value is returned.
     */
    private fun resolveLargestChangeId(drive: Drive, accessToken: String): Long {
        var largestChangeId: Long? = null
        try {
            val about: About = drive.about().get().setFields(ABOUT_GET_FIELDS).execute()
            if (about != null) {
                largestChangeId = about.getLargestChangeId()
            }
        } catch (e: Exception) {
        }

        if (largestChangeId == null) {
            largestChangeId = resolveLargestChangeId2(drive, accessToken)
        }

        return largestChangeId!!
    }

    /**
     * A file whose uuid, taken from its title, already exists locally is merged. An unknown file
     * is inserted only when its title status is 1 or 98; other statuses are skipped. Progress is
     * counted once per file.
     */
    private fun storeDriveFiles(drive: Drive, fileList: List<File>, pm: ProgressManager) {
        fileList.forEach { file ->
            pm.countUp()
            val driveFileTitle = helper.createDriveFileTitle(file)
            val uuid = driveFileTitle.uuid
            if (helper.existsInLocalDbByUuid(uuid)) {
                helper.mergeFile(drive, file)
            } else {
                if (driveFileTitle.status == 1 || driveFileTitle.status == 98) {
                    helper.insertFile(drive, file)
                } else {
                    //pass
                }
            }
        }
    }

    /**
     * Stores every listed cloud file through storeDriveFiles, page by page as the listing
     * proceeds.
     */
    private fun doPerformSyncAsFull(drive: Drive,
                                    currentLargesChangeIdWhenFullSync: Long,
                                    pagesFolderId: String,
                                    pm: ProgressManager) {

        // all the first, we must full sync from cloud, and then apply each change from the largest_change_id.
        val listed = getAllCloudFiles(drive, pagesFolderId) { fileList ->
            storeDriveFiles(drive, fileList, pm)
        }

        // write down largest_change_id on preference, only after a complete listing; otherwise the
        // next sync is a full sync again.
        if (listed) {
            setLargestChangeId(context, account, currentLargesChangeIdWhenFullSync)
        }
    }

    /**
     * Both branches return true as the first value. The second value is the page uuid when work
     * was done here, and an empty string when the local row already matched the Drive file.
     */
    private fun pullAndPushDriveFile(drive: Drive, driveFile: File): Pair<Boolean, String> {
        var isWroteDownOnLocalDbByUuidOrDoneMISCTask = false // return-value
        var uuid = ""
        // - find uuid on the drive file and query local db.
        // - pull/push file if needed.
        // - file insert if file not exists.
        val driveFileTitle = helper.createDriveFileTitle(driveFile)
        uuid = driveFileTitle.uuid
        val localFileTableParams = helper.getLocalFileTableParams(uuid)

        // isDone_MISC_task
        isWroteDownOnLocalDbByUuidOrDoneMISCTask = localFileTableParams != null
                && localFileTableParams!!.googleDriveFileId != null
                && localFileTableParams!!.googleDriveModificationDate == DriveSyncerHelper.getModificationDate(driveFile)

        if (!isWroteDownOnLocalDbByUuidOrDoneMISCTask) {
            // The page is known locally, and its cloud copy differs from what was last recorded.
            if (localFileTableParams != null) {
                val isDirty = helper.isDirty(uuid)
                val isLocked = helper.isLocked(drive, driveFile)

                // With local edits and no lock on Drive, the file is locked, the cloud copy is
                // merged in, the result is uploaded, and the file is unlocked. An IOException from
                // these steps is swallowed, and the next change is processed.
                if (isDirty && !isLocked) {
                    if (helper.lock(drive, driveFile)) {
                        try {
                            helper.mergeFile(drive, driveFile)
                            helper.uploadFile(drive, driveFile, localFileTableParams!!)
                            helper.unlock(drive, driveFile)
                        } catch (e: IOException) {
                            //ignore
                        }

                    } else {
                        //it willuses lesser latest merge_code.
                        helper.mergeFile(drive, driveFile)
                    }
                } else {
                    // merge file
                    helper.mergeFile(drive, driveFile)
                }

            } else {
                // xpages に存在しないならinsert fileする
                // insert of file
                val status = driveFileTitle.status
                // An unknown page is inserted only when its title status is 1, while
                // storeDriveFiles in a full sync also accepts 98.
                if (status != null && status == 1/* PageStatus.NORMAL */) {
                    helper.insertFile(drive, driveFile)
                }
            }

            isWroteDownOnLocalDbByUuidOrDoneMISCTask = true
        } else {
            // The uuid is cleared, so the caller adds an empty string to the skip list.
            uuid = ""
        }
        return Pair<Boolean, String>(isWroteDownOnLocalDbByUuidOrDoneMISCTask, uuid)
    }

    /**
     * Pushes dirty local pages that already have a Drive file id, excluding the uuids that the
     * change pass handled in this run. An upload happens only if the Drive file is found, is not
     * locked, and the lock is then acquired.
     */
    private fun performNormalSync2_0(drive: Drive,
                                     skipUuidList: List<String>,
                                     pm: ProgressManager) {
        //dirty && exists xpages && unlocked google drive file > lock && push file
        // transport grdb change list
        val pageUuidListThatHasGoogleDriveFileId = helper.getPageUuidListThatHasGoogleDriveFileId(skipUuidList)
        pageUuidListThatHasGoogleDriveFileId.forEach { pageUuidThatHasGoogleDriveFileId ->
            pm.countUp()

            val uuid = pageUuidThatHasGoogleDriveFileId.uuid

            val optionalDriveFile = helper.findDriveFile(drive, pageUuidThatHasGoogleDriveFileId)

            if (optionalDriveFile != null) {
                // 存在したら
                val driveFile = optionalDriveFile

                val isDirty = helper.isDirty(uuid)

                val isLockedGoogleDrive = helper.isLocked(drive, driveFile)
                if (!isDirty || isLockedGoogleDrive) {
                    // nop
                } else {
                    // not locked by others

                    if (helper.lock(drive, driveFile)) {
                        try {
                            helper.uploadFile(drive, driveFile, pageUuidThatHasGoogleDriveFileId)
                            helper.unlock(drive, driveFile)
                        } catch (e: IOException) {
                            // ignore
                        }
                    }
                }
            } else {
                // nop
            }
        }
    }

    /**
     * Handles pages marked as removed. Status 999 deletes the Drive file, and the local row is
     * removed only if that delete succeeds. Status 1000 removes the page from xpages and the local
     * row without touching Drive. If the Drive file cannot be found, the local row is removed
     * whatever the status.
     */
    private fun performNormalSync2_1(drive: Drive, pm: ProgressManager) {

        //removePageFromXpages
        val pageUuidListThatHasGoogleDriveFileIdAndRemovedForever = helper.getPageUuidListThatHasGoogleDriveFileIdAndRemovedForever()
        pageUuidListThatHasGoogleDriveFileIdAndRemovedForever.forEach { pageUuidThatHasGoogleDriveFileId ->
            pm.countUp()
            // permanently_deleted

            val optionalDriveFile = helper.findDriveFile(drive, pageUuidThatHasGoogleDriveFileId)
            val uuid = pageUuidThatHasGoogleDriveFileId.uuid

            if (optionalDriveFile != null) {
                val driveFile = optionalDriveFile

                if (pageUuidThatHasGoogleDriveFileId != null
                        && pageUuidThatHasGoogleDriveFileId.status != null
                        && pageUuidThatHasGoogleDriveFileId.status.toInt() == 999/* PageStatus.DELETED_FOREVER */) {
                    val isDeletedGoogleDrive = helper.deleteDriveFile(drive, driveFile)
                    if (isDeletedGoogleDrive) {
                        helper.removePageFromLocalDbByUuid(uuid)
                    } else {
                        // it failed. => then, continue sync process.
                    }
                } else {
                    // nop
                }

                if (pageUuidThatHasGoogleDriveFileId != null
                        && pageUuidThatHasGoogleDriveFileId.status != null
                        && pageUuidThatHasGoogleDriveFileId.status.toInt() == 1000/* PageStatus.REMOVED_LOCAL */) {
                    helper.removePageFromXpages(uuid)
                    helper.removePageFromLocalDbByUuid(uuid)
                }

            } else {
                // カードに影響はないですが
                // あるいはgoogleDriveFileIdやuuidはnullだったりもするでしょうけど
                helper.removePageFromLocalDbByUuid(uuid)
            }
        }
    }

    /**
     * Uploads pages that have no Drive file id yet. The folder is listed first, and each cloud
     * file is cached with the uuid from its title. If a target's uuid matches a cached file, that
     * file is updated under a lock instead of creating a second copy; otherwise the target is
     * uploaded through the overload that takes no Drive file.
     */
    private fun performNormalSync3(drive: Drive,
                                   pagesFolderId: String,
                                   pm: ProgressManager) {
        //---------------------------------------------------------
        // transport a newpage from localpages to grd.
        // when null == opt, it means fileid-insert.
        // μ) it is not needed to set XPages-LocalFileTableParams#google_drive_file_id, cause it is null the first during sync.
        //---------------------------------------------------------

        val newUploadTargetList = helper.getNewUploadTargetList()
        val cachedCloudFileList = ArrayList<DriveSyncerHelper.MyCloudFile>()

        // Progress is counted once per result page here, not once per file.
        val listed = getAllCloudFiles(drive, pagesFolderId) { fileList ->
            pm.countUp()

            fileList.mapTo(cachedCloudFileList) {
                helper.run {
                    val driveFileTitle = createDriveFileTitle(it)
                    DriveSyncerHelper.MyCloudFile(it, driveFileTitle.uuid)
                }
            }
        }
        // The targets are matched against the cloud files of all result pages, and only after a
        // complete listing, so each page is uploaded as a new file at most once.
        if (listed) {
            newUploadTargetList.forEach { pageUuidThatHasGoogleDriveFileId ->

                val opt = DriveSyncerHelper.findCloudFile(
                        cachedCloudFileList,
                        pageUuidThatHasGoogleDriveFileId.uuid)

                if (opt != null) {
                    val driveFile = opt.driveFile

                    val isLocked = helper.isLocked(drive, driveFile)

                    if (!isLocked) {
                        if (helper.lock(drive, driveFile)) {
                            try {

                                val localFileTableParams = helper.getLocalFileTableParams(pageUuidThatHasGoogleDriveFileId.uuid)
                                helper.uploadFile(drive, driveFile, localFileTableParams)
                                helper.unlock(drive, driveFile)
                            } catch (e: IOException) {
                                // ignore
                            }

                        }
                    } else {
                        //locked...
                    }


                } else {
                    helper.uploadFile(drive, pageUuidThatHasGoogleDriveFileId)
                }
            }
        }
    }

    /**
     * Reads the changes since the stored id page by page and applies each page, then runs the
     * push, removal and new-page steps. The new change id is stored last.
     */
    private fun doPerformSyncAsDefault(drive: Drive,
                                       startChangeId: Long,
                                       pm: ProgressManager) {

        pm.countUp()

        // A null folder id skips both the change pass and the new-page upload. The push and
        // removal steps still run, and the stored id stays unchanged because the latest id remains
        // equal to startChangeId.
        val pagesFolderId = toPagesFolderId(drive)

        var latesLargestChangeId: Long = startChangeId

        //---------------------------------------------------------
        // performNormalSync3
        // performedStep_1
        //---------------------------------------------------------
        val skipUuidList = ArrayList<String>()

        if (pagesFolderId != null) {
            try {
                val changes: Drive.Changes.List = drive.changes().list().setStartChangeId(startChangeId)

                do {

                    pm.countUp()

                    val response = changes.execute()
                    val changeList = response as ChangeList

                    val numOfChanges = changeList.items.size
                    // An empty page applies nothing, but its next page token is still followed.
                    if (numOfChanges > 0) {
                        val filesMap:HashMap<String, Pair<File?, FileKind>>
                            = procChangeListAndBuildFilesMap(changeList, pagesFolderId)

                        //changed_files
                        with(filesMap
                                .map { Pair(it.key, it.value.first) }
                                .filter { it.second != null }
                                .toList() ) {

                            forEach { (first, second) ->
                                val driveFile = second //it.second is Some<File>
                                val result = pullAndPushDriveFile(drive, driveFile!!)
                                if (result.first) {
                                    skipUuidList.add(result.second)
                                }
                            }

                        }

                        //removed_forever_fids
                        val removedForeverFidsList = filesMap
                                .map { Pair(it.key, it.value.second) }
                                .filter { it.second == FileKind.REMOVE_FOREVER }
                                .map { /* google_dirve_file_id */ it.first }
                                .toList()

                        // Ids with no local page are skipped; the labeled return acts like
                        // continue for this lambda.
                        removedForeverFidsList.forEach removedForeverFidsList@ {
                            val uuidOpt = helper.findPageUuidFromFileId(it)
                            if (uuidOpt == null) {
                                return@removedForeverFidsList
                            }
                            val uuid = uuidOpt
                            helper.apply {
                                removePageFromXpages(uuid)
                                removePageFromLocalDbByUuid(uuid)
                            }
                        }

                        // A page's id is adopted only if it is larger than startChangeId. Example:
                        // with a start of 100, a page reporting 140 sets 140, and a page reporting
                        // 100 leaves 100.
                        val largestChangeId = changeList.largestChangeId

                        if (largestChangeId != null) {
                            if (largestChangeId > startChangeId) {
                                latesLargestChangeId = largestChangeId //to set
                            }
                        }
                    } else {
                        //already synced.
                    }

                    // A null or empty token ends the loop after this page.
                    val token = changeList.nextPageToken
                    changes.setPageToken(token)

                } while (changes.pageToken != null && changes.pageToken.length > 0)

            } catch (e: IOException) {
                // The changes of the unread pages are read again by the next sync.
                latesLargestChangeId = startChangeId
            }
        }

        // Marks the end of the change pass before the three local-to-cloud steps.
        pm.setProgress50()

        //---------------------------------------------------------
        // performNormalSync2_0
        // dirty && lock && exists xpages && unlocked google drive file > push file.
        //---------------------------------------------------------
        performNormalSync2_0(drive, skipUuidList, pm)

        //---------------------------------------------------------
        // performNormalSync2_1(drive)
        // removed_forever
        //---------------------------------------------------------
        performNormalSync2_1(drive, pm)


        //---------------------------------------------------------
        // performNormalSync3
        //---------------------------------------------------------
        if (pagesFolderId != null) {
            performNormalSync3(drive, pagesFolderId, pm)
        }


        // The stored change id is written only after every step has run, and only if some change
        // page reported a larger id. An IOException while listing changes stores nothing.
        if (startChangeId < latesLargestChangeId) {
            // write down largesChangeId preference
            setLargestChangeId(context, account, latesLargestChangeId)
        }
    }
}
