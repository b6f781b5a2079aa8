/*
 * Finds a home folder under the external storage root, named by the constructor argument, and
 * builds the config file and the export, import and import-backup folders from it. Every lookup
 * calls ExtraStorageUtilsOldStyle.getHomeDir again. That call needs mounted storage and creates
 * the folder if it is missing. When no home folder is available, lookups return null or throw
 * DirException. Migration copies config.json to the file given by IExternalStorageUtilsForM, but
 * only when the old file exists and the new one does not. Import files are moved to the backup
 * folder by copying them and then deleting the original.
 */
package com.galvivel.app.mbpro.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public abstract class AbstractExternalStorageUtilsBeforeM
        implements IExternalStorageUtilsBeforeM {
    private static String CONFIG_FILE_NAME = "config.json";
    private static String EXPORT_DIR_NAME = "export";
    private static String IMPORT_BACKUP_DIR_NAME = "import_backup";
    private static String IMPORT_DIR_NAME = "import";


    /**
     * Folder name placed directly under the external storage root; every path this class builds is
     * relative to it.
     */
    private final String mindboardFolderName;

    public AbstractExternalStorageUtilsBeforeM(final String mindboardFolderName){
        this.mindboardFolderName = mindboardFolderName;
    }

    @Override
    public final boolean isNeededMigrateToM(IExternalStorageUtilsForM storageUtilsForM){
        final File fileBeforeM = getConfigFile();
        if(fileBeforeM == null){
            return false;
        }
        // True only when the target helper and its config file are both present, the old file
        // exists and the new file does not, so an existing new config is never overwritten.
        final boolean ret =
            storageUtilsForM != null
                &&
            storageUtilsForM.getConfigFile() != null
                &&
            fileBeforeM.exists()
                &&
            !(storageUtilsForM.getConfigFile().exists());
        return ret;
    }

    @Override
    public final void doMigrateToM(IExternalStorageUtilsForM storageUtilsForM){
        if(storageUtilsForM == null){
            return;
        }

        // The condition is checked again here, so calling this a second time after a successful
        // copy does nothing because the target now exists.
        if(!isNeededMigrateToM(storageUtilsForM)){
            return;
        }
        final File fileBeforeM = getConfigFile();
        final File forM = storageUtilsForM.getConfigFile();
        if(fileBeforeM == null || forM == null) {
            return;
        }
        // Any exception from the copy is dropped, and the method returns normally whether or not
        // the copy happened.
        try {
            copyFile(fileBeforeM, forM);
        }catch(Exception e){
            ;
        }
    }

    /**
     * Copies bytes in 1024-byte chunks; if the output cannot be opened, the already open input is
     * closed before the exception is rethrown.
     */
    private static void copyFile(File src, File dst) throws Exception {
        FileInputStream in = new FileInputStream(src);
        FileOutputStream out;
        try {
            out = new FileOutputStream(dst);
        }catch(Exception e){
            in.close();
            throw e;
        }
        try {
            int c;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of file; the last chunk can be shorter than the buffer, so
            // only the first c bytes are written.
            while ((c = in.read(buffer)) != -1) {
                out.write(buffer, 0, c);
            }
        }catch(Exception e){
            throw e;
        }finally{
            in.close();
            out.close();
        }
    }

    @Override
    public final File getExportDir() throws DirException {
        // Throws when storage is not mounted or the home folder cannot be created; the export
        // subfolder is created on demand.
        File homeDir = ExtraStorageUtilsOldStyle.getHomeDir(mindboardFolderName);
        if(homeDir == null){
            throw new DirException("Export Dir Exception");
        }

        File ret = new File(homeDir, EXPORT_DIR_NAME);
        if(!ret.exists()){
            ret.mkdirs();
        }
        return ret;
    }

    @Override
    public final File getImportDir() throws DirException {
        File homeDir = ExtraStorageUtilsOldStyle.getHomeDir(mindboardFolderName);
        if(homeDir == null){
            throw new DirException("Import Dir Exception");
        }

        File ret = new File(homeDir, IMPORT_DIR_NAME);
        if(!ret.exists()){
            ret.mkdirs();
        }
        return ret;
    }

    @Override
    public final boolean isImportFilesExists(){
        try {
            // Counts only entries accepted by MB_FILE_FILTER; when the import folder is
            // unavailable, the result is false instead of an exception.
            return
                getImportDir().listFiles(MbFileUtils.MB_FILE_FILTER).length > 0;
        }catch(DirException e){
            return false;
        }
    }

    @Override
    public File getImportBackupDir(){
        File homeDir = ExtraStorageUtilsOldStyle.getHomeDir(mindboardFolderName);
        if(homeDir != null){
            File ret = new File(homeDir, IMPORT_BACKUP_DIR_NAME);
            if(!ret.exists()){
                ret.mkdirs();
            }
            return ret;
        }else{
            return null;
        }
    }

    @Override
    public final void moveToImportBackupDir(File file){
        if(file == null || !file.exists()){
            return;
        }

        File importBackupDir = getImportBackupDir();
        if(importBackupDir == null || !importBackupDir.exists()){
            return;
        }

        // The move is done as a copy under the same file name followed by a delete, not as a
        // rename.
        FileCopyUtils.copy(file, new File(importBackupDir, file.getName()));
        file.delete();
    }

    /**
     * Returns home/config.json without checking whether it exists; null only when the home folder
     * is unavailable.
     */
    private File getConfigFile(){
        File homeDir = ExtraStorageUtilsOldStyle.getHomeDir(mindboardFolderName);
        if(homeDir != null){
            return new File(homeDir, CONFIG_FILE_NAME);
        }else{
            return null;
        }
    }

    private static class ExtraStorageUtilsOldStyle{
        static File getHomeDir(String mindboardFolderName){
            if(isSDCardEnabled()){
                File sdCardRoot = Environment.getExternalStorageDirectory();
                File ret = new File(sdCardRoot, mindboardFolderName);
                if(!ret.exists()){
                    // When the folder cannot be created, null is returned, so every caller treats
                    // the storage as unavailable.
                    if(!ret.mkdirs()){
                        ret = null;
                    }
                }
                return ret;
            }else{
                return null;
            }
        }

        static boolean isSDCardEnabled(){
            // Only the exact MEDIA_MOUNTED state counts; any other state makes getHomeDir return
            // null.
            return
                    Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }
    }
}
