/*
 * Renders one page to a PNG file at a chosen paper size and then offers it to another app or a
 * viewer. call wraps the data source and page in a DefaultPage and has PngBuilder write it to the
 * output file, reporting through the progress observer; an IOException removes the file.
 * onPostExecute, run afterwards, does nothing unless the file exists, then builds a FileProvider
 * content URI and starts an ACTION_SEND or ACTION_VIEW activity according to the exportable's
 * current media type.
 */
package com.galvivel.app.mbpro.export;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.io.IProgressObserver;
import com.galvivel.app.mbpro.pdf.PaperSize;
import com.galvivel.app.mbpro.pdf.PngBuilder;
import com.galvivel.app.mbpro.pdf.m.DefaultPage;

import java.io.File;
import java.io.IOException;

/**
 * Export Bitmap as PNG
 *
 */
public class PngExportClosure implements IXxxExportClosure {
    private final IDataSource ds;
    private final Page mPage;
    /**
     * Passed with the page to PngBuilder; the PDF closure takes no such value.
     */
    private final PaperSize paperSize;
    private final IExportable exportable;
    private final File exportFile;
    private final boolean mNewBranchRenderRuleEnabled;


    public PngExportClosure(
            final IExportable ie,
            final IDataSource ds,
            final Page mPage,
            final PaperSize paperSize,
            final File outFile,
            final boolean mNewBranchRenderRuleEnabled) {
        this.exportable = ie;
        this.ds = ds;
        this.mPage = mPage;
        this.paperSize = paperSize;
        this.exportFile = outFile;
        this.mNewBranchRenderRuleEnabled = mNewBranchRenderRuleEnabled;
    }

    /**
     * Renders the page at paperSize as PNG into exportFile; on an IOException exportFile is
     * deleted, and onPostExecute checks only that the file exists.
     */
    @Override
    public final void call(final IProgressObserver monitorProgress) {

        final DefaultPage dp = new DefaultPage(ds, mPage);
        try {
            final PngBuilder builder = new PngBuilder(
                    dp,
                    this.paperSize,
                    monitorProgress,
                    this.mNewBranchRenderRuleEnabled);
            builder.proc(this.exportFile);

        } catch (final IOException e) {
            this.exportFile.delete();
        }

    }

    @Override
    public void onPostExecute() {

        // Returns before any intent is built, so a failed render shows no chooser or viewer.
        if (!this.exportFile.exists()){
            return;
        }

        if (this.exportable.getExportMediaType()==ExportMediaType.SEND_TO_ANOTHER_APP){
            // Both branches build the same URI; the authority is the package name plus the suffix
            // from ExportUtils, and it has to equal the authority the provider is registered with.
            final Uri contentUri = FileProvider.getUriForFile(
                    this.exportable.getApplicationContext(),
                    ExportUtils.getNameForFileProvider(this.exportable.getApplicationContext()),
                    this.exportFile);

            // share the exported file with another app
            final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Address, subject and text extras are sent empty; only EXTRA_STREAM carries
                // content.
                sharingIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

            // getType asks the app's own provider, which answers from the file extension, e.g. a
            // name ending in .png gives image/png.
            final String mime = this.exportable.getContentResolver().getType(contentUri);
            sharingIntent.setType(mime);
            try {
                // If no installed app accepts the send, the exception is caught and the user gets
                // no feedback.
                this.exportable.startActivity(sharingIntent);
            } catch(final ActivityNotFoundException e) {
            }

        }

        // Checked independently of the branch above; with MAIL neither branch runs and the file
        // stays where it was written.
        if (this.exportable.getExportMediaType()==ExportMediaType.PREVIEW){

            final Uri contentUri = FileProvider.getUriForFile(
                    exportable.getApplicationContext(),
                    ExportUtils.getNameForFileProvider(exportable.getApplicationContext()),
                    this.exportFile);

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            String mime = exportable.getContentResolver().getType(contentUri);
            intent.setDataAndType(contentUri, mime);
            // The read and write grants apply to the data URI, so the viewer can open it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                this.exportable.startActivity(intent);
            } catch(final ActivityNotFoundException e) {
            }
        }

    }

}
