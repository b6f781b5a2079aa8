/*
 * Writes one page as a PDF and then hands the file to another app or a viewer. call wraps the data
 * source and page in a DefaultPage and has KitkatPdfBuilder write it to the given file, reporting
 * to the progress observer. onPostExecute must run after call; it reads the media type the
 * IExportable holds at that moment and starts a share or view activity through a FileProvider
 * content URI. The output file links the two calls: its existence marks success.
 */
package com.galvivel.app.mbpro.export;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.io.IProgressObserver;
import com.galvivel.app.mbpro.pdf.KitkatPdfBuilder;
import com.galvivel.app.mbpro.pdf.m.DefaultPage;

import java.io.File;
import java.io.IOException;

/**
 * Export page as PDF
 */
public class KitkatPdfExportClosure implements IXxxExportClosure {

    private final IDataSource ds;
    private final Page mPage;
    private final IExportable exportable;
    private final File exportFile;
    private final boolean mNewBranchRenderRuleEnabled;

    public KitkatPdfExportClosure(
            final IExportable ie,
            final IDataSource ds,
            final Page mPage,
            final File outFile,
            final boolean mNewBranchRenderRuleEnabled
            ) {
        this.exportable = ie;
        this.ds = ds;
        this.mPage = mPage;
        this.exportFile = outFile;
        this.mNewBranchRenderRuleEnabled = mNewBranchRenderRuleEnabled;
    }

    /**
     * Writes the page as PDF to exportFile; on an IOException the partial file is deleted, so success
     * is judged later only by whether the file exists.
     */
    @Override
    public final void call(final IProgressObserver monitorProgress) {

        final DefaultPage dp = new DefaultPage(ds, mPage);
        try {
            final KitkatPdfBuilder builder = new KitkatPdfBuilder(
                    dp,
                    monitorProgress,
                    mNewBranchRenderRuleEnabled);
            builder.proc(this.exportFile);

        } catch (final IOException e) {
            this.exportFile.delete();
        }

    }

    @Override
    public final void onPostExecute() {
        // No file means call failed and deleted it, so nothing is launched.
        if (!this.exportFile.exists()){
            return;
        }

        if (this.exportable.getExportMediaType()==ExportMediaType.SEND_TO_ANOTHER_APP){
            // The authority has to equal the one the app's FileProvider is registered with;
            // getUriForFile throws IllegalArgumentException if the file lies outside that
            // provider's configured paths.
            final Uri contentUri = FileProvider.getUriForFile(
                    this.exportable.getApplicationContext(),
                    ExportUtils.getNameForFileProvider(this.exportable.getApplicationContext()),
                    this.exportFile);

            // share the exported file with another app
            final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            // The grant flags let the receiving app open the content URI without any storage
            // permission of its own.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                sharingIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

            // The MIME type comes from the FileProvider, which derives it from the file name's
            // extension, so the extension of exportFile decides which apps are offered.
            final String mime = this.exportable.getContentResolver().getType(contentUri);
            sharingIntent.setType(mime);
            // When no app can handle the intent, ActivityNotFoundException is caught and the
            // export ends with no further action.
            try {
                this.exportable.startActivity(sharingIntent);
            } catch(final ActivityNotFoundException e) {
            }

        }

        // A separate if, not an else: the media type is read again, and MAIL matches neither
        // branch, so a mail export launches nothing here.
        if (this.exportable.getExportMediaType()==ExportMediaType.PREVIEW){

            final Uri contentUri = FileProvider.getUriForFile(
                    exportable.getApplicationContext(),
                    ExportUtils.getNameForFileProvider(exportable.getApplicationContext()),
                    this.exportFile);

            // ACTION_VIEW carries the URI as data together with its type, so a viewer registered
            // for that MIME type is chosen.
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            String mime = exportable.getContentResolver().getType(contentUri);
            intent.setDataAndType(contentUri, mime);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                this.exportable.startActivity(intent);
            } catch(final ActivityNotFoundException e) {
            }
        }
    }

}
