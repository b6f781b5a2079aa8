/*
 * Hosts the app's main screen, switching between a finder fragment and an editor fragment and
 * pushing stored preferences into the editor's board view and the finder's preview. Fragment
 * lookups go through closure helpers that simply skip the work when the fragment or view is
 * absent, so most callers never handle a null. Page packages move through the system document
 * picker: import reads the package header on a background task, asks the user how to resolve a
 * clash when the page already exists, then runs a second task that loads the data; export writes a
 * compressed package to a chosen document. Each task keeps itself and a lazily built progress
 * dialog in activity fields, and clears both when it finishes or is cancelled. In editor mode,
 * onResume reapplies settings and enables rendering, and onPause disables rendering.
 */
package com.galvivel.app.mbpro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;

import com.galvivel.app.mbpro.config.IToolbarsPositionConfig;
import com.galvivel.app.mbpro.controller.NodeEditorViewController;
import com.galvivel.app.mbpro.db.DataSource;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.io.DataLoadDefaultVersion123;
import com.galvivel.app.mbpro.io.DataLoadSimpleVersion123;
import com.galvivel.app.mbpro.io.DataMeta;
import com.galvivel.app.mbpro.io.DataMetaReader;
import com.galvivel.app.mbpro.io.DataSaveVersion122;
import com.galvivel.app.mbpro.io.IDataLoadVersion123;
import com.galvivel.app.mbpro.io.IProgressObserver;
import com.galvivel.app.mbpro.preview.PagePreviewView;
import com.galvivel.app.mbpro.utils.ExternalStorageUtilsForM;
import com.galvivel.app.mbpro.utils.IExternalStorageUtilsForM;
import com.galvivel.app.mbpro.utils.StylusSupport;
import com.galvivel.app.mbpro.utils.StylusSupportDetector;
import com.galvivel.app.mbpro.view.BoardView;
import com.galvivel.app.mbshare.EditorMode;
import com.galvivel.app.mbshare.Mode;
import com.galvivel.app.mbshare.MyNullPointerException;
import com.galvivel.app.mbshare.ProgressDialogFactory;
import com.galvivel.app.mbshare.ProgressDialogParams;
import com.galvivel.app.mbshare.finder.FinderType;
import com.galvivel.app.mbshare.view.MySearchView;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.StringReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class AbstractMainActivity extends SignInActivity implements
        AboutEulaDialogFragmentListener,
        AboutStopAutoSyncDialogFragmentListener {

    /**
     * Extension appended to every export title, both the one built from page contents and the UUID
     * fallback.
     */
    private static final String SUFFIX_MBX = "mbx";

    /**
     * MIME type given to both the open-document and create-document intents, so the picker filters
     * and labels package files the same way.
     */
    private static final String MIME_MBX = "application/vnd.galvivel.mindboard-package";

    /**
     * Set when an import starts and cleared by the task's own onDestroy on completion or
     * cancellation.
     */
    private MbxFileImportTask mbxFileImportTask;

    /**
     * Holds the running header-reading task; its onDestroy resets this to null.
     */
    private ReadingDataMetaTask readingDataMetaTask;

    /**
     * Holds the running export task; its onDestroy resets this to null.
     */
    private MbxFileExportTask mbxFileExportTask;

    private String deviceUuid;

    /**
     * Built on first use by getDataSource and reused afterwards.
     */
    private IDataSource dataSource;

    private IExternalStorageUtilsForM externalStorageUtilsForM;

    /**
     * Closures run only when the matching fragment is found; when it is missing the callback is
     * simply not invoked.
     */
    private interface IGetEditorFragmentClosure {
        public void call(EditorFragment editorFragment);
    }

    private interface IGetAnyFinderFragmentClosure {
        public void call(AbstractFinderFragment finderFragment);
    }

    /**
     * Receives the header read from a package, or null when the read failed or the task was
     * cancelled.
     */
    private interface MyReadingDataMetaTaskListener {
        public void callback(DataMeta dataMeta);
    }

    /**
     * Each setting is read from SettingsUtils at the moment it is applied, so calling these
     * methods again picks up preferences changed elsewhere.
     */
    private final ISettingsManager settingsManager = new ISettingsManager() {

        // Every query goes to stored settings instead of a cached copy, so updateToolbarsPosition
        // reflects the latest choice each time it runs.
        private IToolbarsPositionConfig myToolbarsPositionConfig = new IToolbarsPositionConfig() {
            @Override
            public boolean isBranchToolbarPositionOnTheLeft() {
                return SettingsUtils
                        .isBranchToolbarPositionOnTheLeft(getApplicationContext());
            }

            @Override
            public final boolean isMapEditToolbarPositionOnTheLeft() {
                return SettingsUtils
                        .isMapEditToolbarPositionOnTheLeft(getApplicationContext());
            }

            @Override
            public boolean isPenToolbarPositionOnTheLeft() {
                return SettingsUtils
                        .isPenToolbarPositionOnTheLeft(getApplicationContext());
            }

            @Override
            public boolean isNodeEditToolbarPositionOnTheLeft() {
                return SettingsUtils
                        .isNodeEditToolbarPositionOnTheLeft(getApplicationContext());
            }

        };

        @Override
        public void applyFinderSettings() {
            // isFullscreen reads the stored flag only on its first call, so this reapplies the
            // cached screen mode.
            makeFullscreen(isFullscreen());
        }

        @Override
        public void applyEditorSettings(BoardView boardView) {
            // Applies all six setting groups to one board view; onResume calls this whenever the
            // activity returns in editor mode.
            applyCalibrationSettings(boardView);
            applySpenModeSettings(boardView);
            applyNodeHandleSizeSettings(boardView);
            applyBranchRenderRuleSettings(boardView);
            applyNodeEditorModeSettings(boardView);
            updateToolbarsPosition(boardView);
        }

        @Override
        public void applySpenModeSettings(BoardView boardView) {
            // Settings store a positive S Pen flag while the board takes the inverse, so pen mode
            // on becomes non-spen mode off.
            boardView
                    .setNonSpenMode(!SettingsUtils
                            .isSpenMode(getApplicationContext()));
        }

        private void applyCalibrationSettings(BoardView boardView) {
            // Calibration offsets belong to the node editor controller, which uses them to shift
            // input coordinates by the stored x and y amounts.
            NodeEditorViewController c = boardView
                    .getNodeEditorViewController();
            c.setCalibrationDx(SettingsUtils
                    .getCalibrationXCoordinate(getApplicationContext()));
            c.setCalibrationDy(SettingsUtils
                    .getCalibrationYCoordinate(getApplicationContext()));
        }

        private void applyNodeHandleSizeSettings(BoardView boardView) {
            boardView.getMapViewController().setNodeHandleSize(SettingsUtils
                    .getNodeHandleSize(getApplicationContext()));
        }

        private void applyBranchRenderRuleSettings(BoardView boardView) {
            boardView
                    .setNewBranchRenderRuleEnabled(isNewBranchRenderRuleEnabled());
            // The preview belongs to the finder fragment; when that fragment is absent
            // getPagePreviewView_2 throws and only the board view receives the rule.
            try {
                getPagePreviewView_2()
                        .setNewBranchRenderRuleEnabled(
                                isNewBranchRenderRuleEnabled());
            } catch (MyNullPointerException ignored) {
            }
        }

        @Override
        public void applyNodeEditorModeSettings(BoardView boardView) {
            // Simple mode and classic mode are opposites here, so simple mode true sets classic
            // mode false.
            boolean isSimpleMode = SettingsUtils
                    .isSimpleEditorMode(getApplicationContext());
            boardView.getNodeEditorViewController().setClassicEditorMode(
                    !isSimpleMode);
        }

        private void updateToolbarsPosition(BoardView boardView) {
            boardView.updateToolbarsPosition(myToolbarsPositionConfig);
        }
    };

    /**
     * Subclasses supply the listener attached to the finder fragment, both when onCreate builds it
     * and when it reattaches to a restored instance.
     */
    protected abstract IFragmentStartListener createFragmentStartListener(
            AbstractFinderFragment fragment);

    @Override
    public IDataSource getDataSource() {
        // Created on the first call and then shared by every later caller, including the
        // background tasks.
        if (dataSource == null) {
            dataSource = new DataSource(getApplicationContext());
        }
        return dataSource;
    }

    private void doGetDefaultFinderFragment(
            final IGetAnyFinderFragmentClosure c) {
        // A missing finder fragment surfaces as MyNullPointerException, which turns into skipping
        // the closure.
        try {
            c.call(getDefaultFinderFragment());
        } catch (MyNullPointerException e) {
            return;
        }
    }

    private void doGetEditorFragment(final IGetEditorFragmentClosure c) {
        // Lookup by tag returns null whenever the editor fragment is not attached, for instance in
        // finder mode.
        EditorFragment frag = (EditorFragment) getSupportFragmentManager()
                .findFragmentByTag(EditorFragment.Companion.getTAG());
        if (frag == null) {
            return;
        }
        c.call(frag);
    }

    @Override
    protected void doGetBoardView(final IGetBoardViewClosure cl) {
        doGetEditorFragment(new IGetEditorFragmentClosure() {
            @Override
            public void call(EditorFragment editorFragment) {
                BoardView boardView = editorFragment.getBoardView();
                // The fragment can exist before its board view does; in that case the closure is
                // skipped.
                if (boardView == null) {
                    return;
                }
                cl.call(boardView);
            }
        });
    }

    @Override
    public final boolean isEditorMode() {
        Mode mode = getMode();
        return mode == Mode.EDITOR;
    }

    @Override
    public final boolean isCurrentThemeSettingsMode() {
        Mode mode = getMode();
        return mode == Mode.CURRENT_THEME_SETTINGS;
    }

    @Override
    public final boolean isFinderMode() {
        Mode mode = getMode();
        return mode == Mode.FINDER;
    }

    /**
     * Currently equivalent to isFinderMode, since only the FINDER mode counts as a finder here.
     */
    private boolean isAnyFinderMode() {
        return isFinderMode();
    }

    @Override
    public final boolean isGlobalSettingsMode() {
        Mode mode = getMode();
        return mode == Mode.GLOBAL_SETTINGS;
    }

    private MySearchView searchView;

    /**
     * Built once with its listeners; closing the search resets the finder's loader with a null
     * string, which drops the filter, and collapses the view.
     */
    protected final MySearchView getSearchView() {
        if (searchView == null) {
            searchView = new MySearchView(this);
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    doGetDefaultFinderFragment(new IGetAnyFinderFragmentClosure() {
                        @Override
                        public void call(AbstractFinderFragment fragment) {
                            fragment.resetLoaderByString(null);
                            getSearchView().onActionViewCollapsed();
                        }
                    });
                    return true;
                }
            });
            searchView
                    .setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // Submitting sends the query text through the same query manager used
                            // for live typing.
                            getQueryManager().setQuery(
                                    AbstractMainActivity.this, query);
                            return true;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // While the view blocks updates, text changes are not forwarded and
                            // false is returned so SearchView performs its default handling.
                            if (!getSearchView().isPreventUpdate()) {
                                getQueryManager().setQuery(
                                        AbstractMainActivity.this, newText);
                                return true;
                            }
                            return false;
                        }
                    });
        }
        return searchView;
    }

    private QueryManager queryManager;

    /**
     * Lazily created here and shut down in onDestroy.
     */
    private QueryManager getQueryManager() {
        if (queryManager == null) {
            queryManager = new QueryManager();
        }
        return queryManager;
    }

    @Override
    protected final IExternalStorageUtilsForM getExternalStorageUtilsForM() {
        if (externalStorageUtilsForM == null) {
            externalStorageUtilsForM = new ExternalStorageUtilsForM(
                    getApplicationContext());
        }
        return externalStorageUtilsForM;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Set a Toolbar to replace the ActionBar.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);

        // Stylus detection runs only until its flag is set; later launches keep whatever pen mode
        // is stored, including a choice the user changed.
        if (!SettingsUtils.isSpenAutoDetectionPerformed(getApplicationContext())) {

            Context ctx = getApplicationContext();
            StylusSupport detectStylusSupport = StylusSupportDetector
                    .detectStylusSupport(ctx);
            if (detectStylusSupport == StylusSupport.YES) {
                SettingsUtils.setSpenMode(ctx, true);
            } else {
                SettingsUtils.setSpenMode(ctx, false);
            }
            SettingsUtils.setSpenAutoDetectionPerformed(ctx, true);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Customize the ActionBar here
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Alpha 0 makes the up indicator fully transparent, so the home button stays enabled
            // while drawing nothing.
            Drawable d = new ColorDrawable(Color.argb(0, 255, 255, 255));
            actionBar.setHomeAsUpIndicator(d);
        }

        // A null bundle means first creation, so the finder is added and the mode set; after
        // recreation the fragment manager restores the fragment and only the listener is set again
        // on the restored instance.
        if (savedInstanceState == null) {
            DefaultFinderFragment frag = DefaultFinderFragment.newInstance(
                    FinderType.PRIMARY);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment_container, frag,
                    DefaultFinderFragment.Companion.getTAG()).commit();

            /***
             * Restrict mode capability to finder
             */
            setMode(Mode.FINDER);
            frag.setListener(createFragmentStartListener(frag));
        } else {
            DefaultFinderFragment frag = (DefaultFinderFragment) getSupportFragmentManager()
                    .findFragmentByTag(DefaultFinderFragment.Companion.getTAG());
            if (frag != null) {
                frag.setListener(createFragmentStartListener(frag));
            }
        }
        // Runs after the finder is in place, so the window and action bar match the stored
        // fullscreen preference from the start.
        settingsManager.applyFinderSettings();

        Context ctx = getApplicationContext();
        // First launch shows the EULA and runs initSpecial, which clears the first-time flag, so
        // this branch runs at most once per install.
        if (SettingsUtils.isFirstTime(ctx)) {
            showAboutEulaDialog();
            initSpecial(ctx);
        } else {
            /***
             * Once EULA is accepted, EULA dialog will never be shown.
             */
            if (!SettingsUtils.isEulaAccepted(ctx)) {
                showAboutEulaDialog();
            }
        }

        /***
         * if Cloud Sync is enabled EULA is accepted && stop auto sync is not
         * accepted yet
         */
        if (SettingsUtils.isCloudSyncServiceWithGoogleDriveEnabled(ctx, false)
                && SettingsUtils.isEulaAccepted(ctx)
                && !SettingsUtils.isStopAutoSyncAccepted(ctx)) {
            showAboutStopAutoSyncDialog();
        }
    }

    /**
     * Resolves any unknown editor mode first and then forces simple editor mode, adds a starter
     * page, and finally marks the first launch as done.
     */
    private void initSpecial(Context ctx) {
        resolveEditorModeSettrings();
        SettingsUtils.setSimpleEditorMode(ctx, true);
        doAddNewPageWhenFirstLaunchTime();
        SettingsUtils.setFirstTime(ctx, false);
    }

    @Override
    public final void resultAboutEulaDialogFragment(boolean isAccepted) {
        // Rejecting closes the activity without storing anything, so the EULA dialog returns on
        // the next launch; accepting stores the flag that suppresses it.
        if (!isAccepted) {
            /***
             * finish when EULA is not accepted.
             */
            finish();
        } else {
            SettingsUtils.setEulaAccepted(getApplicationContext(), true);
        }
    }

    @Override
    public final void resultAboutStopAutoSyncDialogFragment(boolean isAccepted) {
        // Only acceptance is stored; a decline leaves the flag unset so onCreate can show the
        // notice again.
        if (isAccepted) {
            SettingsUtils.setStopAutoSyncAccepted(getApplicationContext(), true);
        }
    }

    /**
     * Leaves an already known editor mode untouched and resolves only the UNKNOWN value.
     */
    private void resolveEditorModeSettrings() {
        Context ctx = getApplicationContext();
        EditorMode mode = SettingsUtils.getEditorMode(ctx);
        if (mode == EditorMode.UNKNOWN) {
            SettingsUtils.resolveEditorMode(ctx);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Settings may have changed while the activity was paused, so editor mode reapplies them
        // before turning the rendering engine back on.
        if (isEditorMode()) {
            resolveEditorModeSettrings();
            doGetBoardView(new IGetBoardViewClosure() {
                @Override
                public void call(BoardView boardView) {
                    settingsManager.applyEditorSettings(boardView);
                    settingsManager.applyNodeEditorModeSettings(boardView);
                    boardView.setRenderingEngineStateEnabled();
                }
            });
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Rendering is turned off only in editor mode, matching the condition onResume uses to
        // turn it back on.
        if (isEditorMode()) {
            doGetBoardView(new IGetBoardViewClosure() {
                @Override
                public void call(BoardView boardView) {
                    boardView.setRenderingEngineStateDisabled();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unlike onPause, this runs regardless of mode, destroying the board view whenever the
        // editor fragment and its view still exist.
        doGetBoardView(new IGetBoardViewClosure() {
            @Override
            public void call(BoardView boardView) {
                boardView.destroy();
            }
        });

        // Stops the query manager created lazily by getQueryManager; this call also creates one if
        // none existed yet.
        getQueryManager().shutdown();
    }

    @Override
    public final FinderType getFinderType() {
        // Without a finder fragment the type is reported as NONE instead of propagating the
        // exception.
        try {
            return getDefaultFinderFragment().getFinderType();
        } catch (MyNullPointerException e) {
            return FinderType.NONE;
        }
    }

    @Override
    protected final ISettingsManager getSettingsManager() {
        return settingsManager;
    }

    @Override
    public final PagePreviewView getPagePreviewView_2()
            throws MyNullPointerException {
        // Throws MyNullPointerException when no finder fragment is attached, and callers must
        // catch it.
        return getDefaultFinderFragment().getPagePreviewView();
    }

    @Override
    protected final void doGetPagePreviewView(final IPagePreviewViewClosure cl) {
        try {
            // A missing preview is silently ignored, and the closure is not called.
            cl.call(getPagePreviewView());
        } catch (MyNullPointerException e) {
        }
    }

    /**
     * Null means the stored value has not been read yet; makeFullscreen sets it directly.
     */
    private Boolean fullscreen;

    @Override
    public final boolean isFullscreen() {
        if (fullscreen == null) {
            Context ctx = getApplicationContext();
            fullscreen = SettingsUtils.isFullscreen(ctx);
        }
        return fullscreen;
    }

    /***
     * Applies the screen mode and stores it in the settings.
     *
     * @param fullscreen
     *            desired screen mode.
     */
    @Override
    public final void makeFullscreen(final boolean fullscreen) {
        // Example: fullscreen true hides the action bar and sets FLAG_FULLSCREEN; false shows the
        // bar and then either clears the flag with a zero value under the mask or keeps it set
        // when the status bar preference is off.
        this.fullscreen = fullscreen;
        final ActionBar actionbar = getSupportActionBar();
        if (fullscreen) {
            actionbar.hide();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            actionbar.show();
            if (SettingsUtils.isShowStatusBar(getApplicationContext())) {
                getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        // In the editor, the revert icon is shown only in fullscreen, and the board is redrawn so
        // the change is visible at once.
        if (isEditorMode()) {
            doGetBoardView(new IGetBoardViewClosure() {
                @Override
                public void call(BoardView boardView) {
                    boardView.getMapViewController().getFullscreenController()
                            .setFullscreenRevertIconVisible(fullscreen);
                    boardView.doDrawAsOptimized();
                }
            });
        }

        // The mode is saved after being applied, so the next isFullscreen read after a restart
        // returns this value.
        SettingsUtils.setFullscreen(getApplicationContext(), fullscreen);
    }

    protected boolean isValidPageUuid(String uuid) {
        // A null UUID is rejected without touching the database.
        if (uuid == null) {
            return false;
        }
        return Page.exists(getDataSource().getMainData(), uuid);
    }

    @Override
    protected final void reloadFinderPageList() {
        // Saving the list position first lets the page list return to the same scroll position
        // once the restarted loader delivers new data.
        if (isAnyFinderMode()) {
            doGetPageListView(new IPageListViewClosure() {
                @Override
                public void call(PageListView pageListView) {
                    pageListView.saveListViewPosition();
                    XLoaderCallbacks callbacks = new XLoaderCallbacks(
                            AbstractMainActivity.this, pageListView, getFinderType());
                    // restartLoader on the finder fragment, which owns the list's loader, drops its
                    // loader with this id and starts a new one with the new callbacks and finder type.
                    LoaderManager.getInstance(getSupportFragmentManager()
                                    .findFragmentByTag(DefaultFinderFragment.Companion.getTAG()))
                            .restartLoader(XLoaderCallbacks.PAGE_LOADER_ID, null,
                                    callbacks);
                }
            });
        }
    }

    /***
     * The finder page list view belongs to the primary finder fragment.
     **/
    @Override
    protected final void doGetPageListView(final IPageListViewClosure cl) {
        doGetDefaultFinderFragment(new IGetAnyFinderFragmentClosure() {
            @Override
            public void call(AbstractFinderFragment fragment) {
                try {
                    cl.call(fragment.getPageListView());
                } catch (MyNullPointerException e) {
                }
            }
        });
    }

    /**
     * Signals a missing fragment by throwing instead of returning null, which the closure helpers
     * turn into a skipped call.
     */
    AbstractFinderFragment getDefaultFinderFragment()
            throws MyNullPointerException {
        DefaultFinderFragment frg = (DefaultFinderFragment) getSupportFragmentManager()
                .findFragmentByTag(DefaultFinderFragment.Companion.getTAG());
        if (frg == null) {
            throw new MyNullPointerException();
        } else {
            return frg;
        }
    }

    @Override
    protected final void doMakeGetPremiumButtonDisable() {
        // The button lives only on the current theme settings screen, so other modes and a missing
        // fragment do nothing.
        if (getMode() == Mode.CURRENT_THEME_SETTINGS) {
            CurrentThemeSettingsPreferencesFragment frg = (CurrentThemeSettingsPreferencesFragment) getSupportFragmentManager()
                    .findFragmentByTag(CurrentThemeSettingsPreferencesFragment.Companion
                            .getTAG());
            if (frg != null) {
                frg.doMakeGetPremiumButtonDisable();
            }
        }
    }

    @Override
    public final void showPageContentsUpdater(final Page page) {
        PageContentsUpdater u = new PageContentsUpdater(this);
        u.showPageTitleInputDialogFragment(page.getUuid(), page.getContents());
    }

    @Override
    public final void setPageContents(String pageUUID, String pageContents) {
        // Unchanged contents cause no write; otherwise contents and their timestamp change right
        // away on the calling thread, while the full timestamp update and the save run on the data
        // source's service thread.
        try {
            final Page page = loadPageInstanceFrom(pageUUID);
            if (page.getContents().equals(pageContents)) {
                return;
            } else {
                page.setContents(pageContents);
                page.updateUpdateTime(PageItemKey.contents);
                final IDataSource ds = getDataSource();
                // The closure captures the same page object, so the save writes the contents set
                // just above.
                ds.getDbService().submit(new Runnable() {
                    @Override
                    public final void run() {
                        page.updateUpdateTime();
                        page.save(ds.getMainData());
                    }
                });
                return;
            }
        } catch (MyNullPointerException e) {
            return;
        }
    }

    @Override
    public final void importPageFromCloud() {
        // The handler is registered under this request code before the picker starts, so the
        // activity result is routed back to it.
        final RequestCode requestCode = RequestCode.IMPORT_PAGE_FROM_CLOUD;

        ResultHandler newHandler = new ResultHandler() {
            @Override
            public void callback(int requestCodeId, int resultCode,
                                 Intent intent) {
                // A null intent means the picker returned no document, for example when the user
                // backed out.
                if (intent == null) {
                    // fail
                    return;
                }
                // get the URI of the selected file
                final Uri uri = intent.getData();
                // Only the header is read first, to learn the page UUID and decide whether the
                // import clashes with an existing page.
                executeReadingDataMetaFromCloud(uri,
                        new MyReadingDataMetaTaskListener() {
                            @Override
                            public void callback(final DataMeta dataMeta) {
                                // Null means the header could not be read or the read was
                                // cancelled, and nothing is imported.
                                if (dataMeta == null) {
                                    return;
                                }
                                // A page that doesn't exist yet is imported with a null type,
                                // which doImportFromCloud treats like MERGE, meaning no refresh.
                                if (!Page.exists(getDataSource().getMainData(),
                                        dataMeta.getDataHeader().getPageUuid())) {
                                    /**
                                     * The page does not exist yet, so import
                                     * it directly.
                                     */
                                    doImportFromCloud(uri, null, dataMeta);
                                } else {
                                    /**
                                     * Conflict has occurred! Present dialog to
                                     * user!
                                     */
                                    showImportFromCloudTypeSelection(new ImportFromCloudTypeSelectionListener() {
                                        @Override
                                        public final void importFromCloudTypeSelected(
                                                ImportFromCloudType importFromCloudType) {
                                            doImportFromCloud(uri,
                                                    importFromCloudType,
                                                    dataMeta);
                                        }
                                    });
                                }
                            }
                        });
            }
        };
        putActivityResultHandler(requestCode, newHandler);

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(MIME_MBX);
        startActivityForResult(intent, requestCode.getId());
    }

    @Override
    public final void exportPageToCloud(final Page page) {
        // A null page starts no picker and registers no handler.
        if (page == null) {
            return;
        }

        final RequestCode requestCode = RequestCode.EXPORT_PAGE_TO_CLOUD;

        ResultHandler newHandler = new ResultHandler() {
            @Override
            public void callback(int requestCodeId, int resultCode,
                                 Intent intent) {
                if (intent == null) {
                    // fail
                    return;
                }
                // get the URI of the selected file
                Uri uri = intent.getData();
                // The export starts only after the user has picked a destination document.
                executeMbxFileExportFromCloud(page, uri);
            }
        };
        putActivityResultHandler(requestCode, newHandler);
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.setType(MIME_MBX);
        // Suggests a file name built from the page contents, or from the UUID when the contents
        // are empty.
        intent.putExtra(Intent.EXTRA_TITLE, createPageTitleForExport(page));

        startActivityForResult(intent, requestCode.getId());
    }

    /**
     * Joins every line of the contents with no separator and adds the extension; for example,
     * contents "Plan" and "Q3" on two lines give "PlanQ3.mbx", while null or empty contents give
     * the UUID name.
     */
    private static String createPageTitleForExport(final Page page) {
        String contents = page.getContents();
        if (contents == null || contents.equals("")) {
            return createDefaultPageTitleForExport(page);
        }
        StringBuffer b = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new StringReader(contents));
            String line;
            while ((line = reader.readLine()) != null) {
                b.append(line);
            }
        } catch (Exception e) {
            /**
             * in an exceptional case, we set a page UUID as a title.
             */
            return createDefaultPageTitleForExport(page);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return b.toString() + "." + SUFFIX_MBX;
    }

    private static String createDefaultPageTitleForExport(final Page page) {
        return page.getUuid() + "." + SUFFIX_MBX;
    }

    /**
     * Skips null streams and swallows close failures, so cleanup in finally blocks cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * ASYNC TASK
     */

    private class ReadingDataMetaTask extends
            AsyncTask<Void, Integer, DataMeta> {
        private final Uri uri;

        private final MyReadingDataMetaTaskListener listener;

        /**
         * status of the cancellation
         */
        private boolean canceled;

        ReadingDataMetaTask(Uri uri, MyReadingDataMetaTaskListener listener) {
            super();
            this.uri = uri;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ProgressDialog d = getReadingDataMetaProgressDialog();
            d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // The flag is checked in onPostExecute, which then hands null to the listener
                    // and not a header.
                    canceled = true;
                    cancel(true);
                }
            });
            d.show();
        }

        @Override
        protected DataMeta doInBackground(Void... params) {
            // Any failure, such as an unopenable URI, data that isn't gzip or a parse error,
            // leaves the result null for the listener.
            DataMeta dataMeta = null;
            InputStream raw = null;
            GZIPInputStream in = null;
            try {
                raw = getContentResolver().openInputStream(uri);
                in = new GZIPInputStream(raw);
                DataMetaReader dataMetaReader = new DataMetaReader();
                dataMeta = dataMetaReader.read(in);
            } catch (Exception e) {
            } finally {
                // The decompressing wrapper is closed before the raw stream; either may still be
                // null if opening failed.
                closeQuietly(in);
                closeQuietly(raw);
            }
            return dataMeta;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancellation skips onPostExecute, so cleanup also has to happen here.
            onDestroy();
        }

        @Override
        protected void onPostExecute(DataMeta dataMeta) {
            super.onPostExecute(dataMeta);

            onDestroy();

            if (canceled) {
                listener.callback(null);
                return;
            }

            listener.callback(dataMeta);
        }

        /**
         * Dismisses the dialog and clears both fields, so the next run builds a fresh dialog
         * through the lazy getter.
         */
        private void onDestroy() {
            ProgressDialog d = getReadingDataMetaProgressDialog();
            d.dismiss();
            readingDataMetaTask = null;
            readingDataMetaProgressDialog = null;
        }
    }

    /**
     * Writes one page as a gzip-compressed package to the chosen document, reporting progress in a
     * horizontal dialog.
     */
    private class MbxFileExportTask extends AsyncTask<Void, Integer, Boolean> {
        private final Page page;
        private final Uri uri;
        private boolean canceled;
        private DataSaveVersion122 dataSave;

        MbxFileExportTask(Page page, Uri uri) {
            super();
            this.page = page;
            this.uri = uri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ProgressDialog d = getMbxFileExportProgressDialog();
            d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface dialog) {
                    canceled = true;
                    // dataSave is non-null only while proc runs, so cancelling during a save also
                    // tells the writer to stop.
                    if (dataSave != null) {
                        dataSave.doCancel();
                    }
                    cancel(true);
                }
            });
            d.show();
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            IDataSource ds = getDataSource();

            try {
                GZIPOutputStream out = new GZIPOutputStream(
                        getContentResolver().openOutputStream(uri));
                dataSave = new DataSaveVersion122(ds, true);
                dataSave.proc(page, out, new IProgressObserver() {
                    @Override
                    public void callbackProgress(float progress) {
                        // Progress is truncated to an int for the dialog; for example 42.7 becomes
                        // 42.
                        publishProgress((int) progress);
                    }
                });
                // Cleared after a normal finish so a later cancel doesn't reach a finished writer.
                dataSave = null;
            } catch (Exception e) {
                // Any exception, including a failure to open the destination, reports failure and
                // leads to the toast in onPostExecute.
                return false;
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            ProgressDialog d = getMbxFileExportProgressDialog();
            // Only one value is published at a time, so the first element is the current progress.
            d.setProgress(progress[0]);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            onDestroy();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Cleanup runs before the failure toast so the dialog is gone when the toast appears.
            onDestroy();
            if (!result) {
                Toast.makeText(AbstractMainActivity.this, "Export failed",
                        Toast.LENGTH_LONG).show();
            }
        }

        private void onDestroy() {
            ProgressDialog d = getMbxFileExportProgressDialog();
            d.dismiss();
            mbxFileExportTask = null;
            mbxFileExportProgressDialog = null;
        }
    }

    /**
     * Loads a package into the data source in two passes over the same URI, reporting progress in
     * a horizontal dialog.
     */
    private class MbxFileImportTask extends AsyncTask<Void, Integer, Boolean> {
        private final Uri uri;
        private boolean canceled;
        private IDataLoadVersion123 dataLoad;
        private final boolean refresh;
        private final DataMeta dataMeta;

        MbxFileImportTask(Uri uri, boolean refresh, DataMeta dataMeta) {
            super();
            this.uri = uri;
            this.refresh = refresh;
            this.dataMeta = dataMeta;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ProgressDialog d = getMbxFileImportProgressDialog();
            d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // dataLoad is set only during the load, so cancelling mid-load also asks the
                    // loader to stop.
                    canceled = true;
                    if (dataLoad != null) {
                        dataLoad.doCancel();
                    }
                    cancel(true);
                }
            });
            d.show();
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            IDataSource ds = getDataSource();

            InputStream raw1 = null;
            InputStream raw2 = null;
            GZIPInputStream in1 = null;
            GZIPInputStream in2 = null;
            try {
                IProgressObserver progressObserver = new IProgressObserver() {
                    @Override
                    public void callbackProgress(float progress) {
                        publishProgress((int) progress);
                    }
                };
                // refresh true selects DataLoadDefaultVersion123 and false selects
                // DataLoadSimpleVersion123; both receive the same observer and the previously read
                // header.
                if (refresh) {
                    dataLoad = new DataLoadDefaultVersion123(ds,
                            progressObserver, dataMeta);
                } else {
                    dataLoad = new DataLoadSimpleVersion123(ds,
                            progressObserver, dataMeta);
                }

                /** do load */
                raw1 = getContentResolver().openInputStream(uri);
                in1 = new GZIPInputStream(raw1);
                dataLoad.preProc(in1);
                raw2 = getContentResolver().openInputStream(uri);
                in2 = new GZIPInputStream(raw2);
                dataLoad.mainProc(in2);
                // Cleared after the main pass so a later cancel does not call doCancel on a
                // finished loader.
                dataLoad = null;
            } catch (Exception e) {
                return false;
            } finally {
                // All four streams are closed whether the load succeeded, failed partway or never
                // opened the second pair.
                closeQuietly(in1);
                closeQuietly(raw1);
                closeQuietly(in2);
                closeQuietly(raw2);
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            ProgressDialog d = getMbxFileImportProgressDialog();
            d.setProgress(progress[0]);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            onDestroy();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            onDestroy();
            if (!result) {
                Toast.makeText(AbstractMainActivity.this, "Import failed",
                        Toast.LENGTH_LONG).show();
            }
        }

        private void onDestroy() {
            ProgressDialog d = getMbxFileImportProgressDialog();
            d.dismiss();
            mbxFileImportTask = null;
            mbxFileImportProgressDialog = null;
        }
    }

    /**
     * Null or MERGE selects a load without refresh and SAVE_AS_ANOTHER one with refresh; any other
     * type leaves the flag null and nothing is imported.
     */
    private void doImportFromCloud(final Uri uri,
                                   final ImportFromCloudType importFromCloudType, final DataMeta dataMeta) {
        Boolean isRefreshNeeded = null;
        if (importFromCloudType == null
                || importFromCloudType == ImportFromCloudType.MERGE) {
            isRefreshNeeded = false;
        }
        if (importFromCloudType == ImportFromCloudType.SAVE_AS_ANOTHER) {
            isRefreshNeeded = true;
        }
        if (isRefreshNeeded != null) {
            executeMbxFileImportFromCloud(uri, isRefreshNeeded, dataMeta);
        }
    }

    /********************** Progress Dialog **********************/

    private void executeReadingDataMetaFromCloud(Uri uri,
                                                 MyReadingDataMetaTaskListener listener) {
        // The task is stored before it starts, and its onDestroy clears the field afterwards.
        readingDataMetaTask = new ReadingDataMetaTask(uri, listener);
        readingDataMetaTask.execute();
    }

    private ProgressDialog readingDataMetaProgressDialog;

    /**
     * Spinner style because reading the header publishes no progress; the dialog is built on first
     * use and rebuilt after each task clears it.
     */
    private ProgressDialog getReadingDataMetaProgressDialog() {
        if (readingDataMetaProgressDialog == null) {
            readingDataMetaProgressDialog = ProgressDialogFactory.createDialog(
                    this,
                    ProgressDialogParams.getInstanceAsSpinner(
                            getResources().getString(
                                    R.string.d_title_import_mb_file),
                            getResources().getString(
                                    R.string.d_msg_now_processing_please_wait),
                            false));
        }
        return readingDataMetaProgressDialog;
    }

    private void executeMbxFileExportFromCloud(Page page, Uri uri) {
        mbxFileExportTask = new MbxFileExportTask(page, uri);
        mbxFileExportTask.execute();
    }

    private ProgressDialog mbxFileExportProgressDialog;

    /**
     * Horizontal style so the export task can show percentage progress through setProgress.
     */
    private ProgressDialog getMbxFileExportProgressDialog() {
        if (mbxFileExportProgressDialog == null) {
            mbxFileExportProgressDialog = ProgressDialogFactory
                    .createDialog(
                            this,
                            ProgressDialogParams.getInstanceAsHorizontal(
                                    getResources().getString(
                                            R.string.d_title_export_as_mb_file),
                                    getResources()
                                            .getString(
                                                    R.string.d_msg_now_processing_please_wait),
                                    false));
        }
        return mbxFileExportProgressDialog;
    }

    private void executeMbxFileImportFromCloud(Uri uri,
                                               boolean refresh, DataMeta dataMeta) {
        mbxFileImportTask = new MbxFileImportTask(uri, refresh, dataMeta);
        mbxFileImportTask.execute();
    }

    private ProgressDialog mbxFileImportProgressDialog;

    /**
     * Shares its title with the header-reading dialog but uses the horizontal style so load
     * progress can be shown.
     */
    private ProgressDialog getMbxFileImportProgressDialog() {
        if (mbxFileImportProgressDialog == null) {
            mbxFileImportProgressDialog = ProgressDialogFactory
                    .createDialog(
                            this,
                            ProgressDialogParams.getInstanceAsHorizontal(
                                    getResources().getString(
                                            R.string.d_title_import_mb_file),
                                    getResources()
                                            .getString(
                                                    R.string.d_msg_now_processing_please_wait),
                                    false));
        }
        return mbxFileImportProgressDialog;
    }

    /**
     * Read from settings on each call, so the board and preview pick up the current rule every
     * time editor settings are applied.
     */
    private boolean isNewBranchRenderRuleEnabled() {
        return SettingsUtils
                .isNewBranchRenderRuleEnabled(getApplicationContext());
    }
}
