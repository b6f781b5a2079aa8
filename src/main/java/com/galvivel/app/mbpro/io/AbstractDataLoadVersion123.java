/*
 * Base for loaders that read a gzip-compressed file in two passes. proc opens the file once for
 * the preProc step and again for the mainProc step, each on a fresh stream, and returns the page
 * that the second pass built. Subclasses write results with the save helpers, which hand the data
 * source's main data to each model object. If the file cannot be opened as gzip, that pass is
 * skipped, and a skipped main pass makes proc return null.
 */
package com.galvivel.app.mbpro.io;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

abstract class AbstractDataLoadVersion123 implements IDataLoadVersion123 {

    private final IDataSource mDs;
    private boolean canceled;

    protected final IDataSource getDataSource() {
        return mDs;
    }

    protected static final String ENC = "UTF-8";

    public final void doCancel() {
        canceled = true;
    }

    AbstractDataLoadVersion123(IDataSource ds) {
        this.mDs = ds;
    }

    private interface MyClosure {
        void call(GZIPInputStream in);
    }

    /**
     * Holds the page from the main pass so proc can read it after the stream is closed.
     */
    private class MainProc implements MyClosure {
        Page getPage() {
            return page;
        }

        private Page page;

        public void call(GZIPInputStream in) {
            this.page = mainProc(in);
        }
    }

    private class PreProc implements MyClosure {

        public void call(GZIPInputStream in) {
            preProc(in);
        }
    }

    /**
     * The first pass's stream is closed before the second opens, so the file is read from the
     * start twice. A failed first pass does not stop the second.
     */
    public final Page proc(File f) {

        // for preProcess
        proc(f, new PreProc());
        final MainProc main = new MainProc();
        // for main process
        proc(f, main);

        return main.getPage();
    }

    private void proc(File inputFile, MyClosure closure) {
        GZIPInputStream in = null;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(inputFile);
            in = new GZIPInputStream(fin);
            closure.call(in);
        } catch (IOException e) {
            // does nothing
        } finally {
            // Closing the gzip stream also closes the file stream beneath it, so the file stream
            // is closed directly only when the gzip constructor failed.
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    // does nothing
                }
            } else if (null != fin) {
                try {
                    fin.close();
                } catch (IOException e) {
                    // does nothing
                }
            }
        }
    }

    protected void save(Page page) {
        page.save(mDs.getMainData());
    }

    protected void save(Node node) {
        node.save(mDs.getMainData());
    }

    protected void save(Stroke stroke) {
        stroke.save(mDs.getMainData());
    }

    protected void save(Group group) {
        group.save(mDs.getMainData());
    }

    /**
     * @return always false; doCancel() only records the request.
     */
    protected final boolean isCanceled() {
        return false;
    }

    /**
     * Falls back to 100 when no meta is available.
     */
    protected static int getItemTotalCount(DataMeta dataMeta) {
        return (dataMeta == null) ? 100 : dataMeta.getItemTotalCount();
    }

}
