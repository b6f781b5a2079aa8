/*
 * Provides the options menu and the page-creation and export flows for the main activity, leaving
 * view access, navigation and export execution to subclasses through abstract hooks. Menu
 * selections are routed by the current mode (editor, finder, theme settings or global settings).
 * New pages are made by choosing a theme, creating the page with AddPageCmd and then opening it in
 * the editor. Exports first pick a type, then write a PNG or PDF named after the page UUID into
 * the app's "images" directory. Board and preview views are reached only through closures passed
 * to doGetBoardView and doGetPagePreviewView, so work on them runs when the subclass calls back.
 */
package com.galvivel.app.mbpro;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import com.galvivel.app.mbpro.cmd.AddPageCmd;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.export.ExportType;
import com.galvivel.app.mbpro.export.ExportTypeSelectionListener;
import com.galvivel.app.mbpro.export.KitkatPdfExportClosure;
import com.galvivel.app.mbpro.export.PngExportClosure;
import com.galvivel.app.mbpro.io.data.PageJson;
import com.galvivel.app.mbpro.pdf.PaperSize;
import com.galvivel.app.mbpro.preview.IPagePreviewView;
import com.galvivel.app.mbpro.task.SavePageTask;
import com.galvivel.app.mbpro.utils.CurrentThemeConfigService;
import com.galvivel.app.mbpro.utils.DefaultThemeConfigService;
import com.galvivel.app.mbpro.utils.ExternalStorageUtilsForM;
import com.galvivel.app.mbpro.utils.IExternalStorageUtilsForM;
import com.galvivel.app.mbpro.view.BoardView;
import com.galvivel.app.mbshare.utils.AppCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

abstract class AbstractMenuActivity extends DefaultSubsMainActivity implements ThemeSelectionDialogFragmentListener {

    protected abstract void doGetBoardView(IGetBoardViewClosure c);
    protected abstract void backToFinderFromEditor();
    protected abstract void backToFinderFromSettings();
    protected abstract void reloadFinderPageList();
    protected abstract void showEditor(String pageUuid, CallFrom from);
    protected abstract void showExportTypeSelection(ExportTypeSelectionListener listener);
    protected abstract void executePngFileExport(PngExportClosure c);
    protected abstract ISettingsManager getSettingsManager();
    protected abstract void executeKitkatPdfFileExport(KitkatPdfExportClosure c);
    protected abstract void showThemeSelection(List<String> themeNameList, CallFrom from);
    protected abstract void backToEditorFromCurrentThemeSettings();
    protected abstract void showCurrentThemeSettings();
    protected abstract void doGetPagePreviewView(IPagePreviewViewClosure c);
    protected abstract void doGetPageListView(IPageListViewClosure c);
    protected abstract IExternalStorageUtilsForM getExternalStorageUtilsForM();


    /**
     * Declared final, so subclasses change menu behaviour only through the abstract hooks; ids not
     * matched here go to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The home button always consumes the event, even when no mode matches; in global settings
        // mode it returns to the finder.
        if (id == android.R.id.home) {
            if (isEditorMode()) {
                backToFinderFromEditor();
                return true;
            }
            if (isCurrentThemeSettingsMode()) {
                backToEditorFromCurrentThemeSettings();
                return true;
            }
            if (isFinderMode()) {
                showEditor(CallFrom.FINDER);
                return true;
            }
            if (isGlobalSettingsMode()) {
                backToFinderFromSettings();
            }
            return true;
        }

        //------------------------------------------------------------
        //new page
        //------------------------------------------------------------
        if (id == R.id.action_new) {
            if (isEditorMode()) {
                doAddNewPage(CallFrom.EDITOR);
                return true;
            }
            if (isFinderMode()) {
                doAddNewPage(CallFrom.FINDER);
                return true;
            }
        }

        if (id == R.id.action_export_as_pdf) {
            doShowExportTypeSelection();
            return true;
        }
        if (id == R.id.action_current_theme_settings) {
            showCurrentThemeSettings();
            return true;
        }
        if (id == R.id.action_global_settings) {
            showGlobalSettings();
            return true;
        }
        if (id == R.id.action_fullscreen) {
            makeFullscreen(true);
            return true;
        }
        if (id == R.id.action_import_page) {
            importPageFromCloud();
            return true;
        }
        if (id == R.id.action_empty_trashcan) {
            emptyTrashcan();
            return true;
        }
        if (id == R.id.action_show_ug) {
            String url = getResources().getString(R.string.user_guide_url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return(true);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Compares the page with the current theme file before applying it, so the keys whose values
     * differ can be passed to updateUpdateTime; after applyThemeFromFile they would already be
     * equal.
     */
    protected final void applyCurrentThemeSettings() {

        doGetBoardView(new IGetBoardViewClosure() {
            @Override
            public void call(BoardView v) {
                Page p = v.getPage();
                if (p != null) {

                    // themeName is always marked as updated; for example, if only the background
                    // colour differs, the list becomes [themeName, backgroundColor].
                    List<PageItemKey> itemList = new ArrayList<>();
                    itemList.add(PageItemKey.themeName);

                    IExternalStorageUtilsForM utils = getExternalStorageUtilsForM();
                    ThemeConfig themeConfig = CurrentThemeConfigService.loadCurrentThemeConfig(utils);

                    // Colour lists are compared through their PageJson string form, so two lists
                    // count as equal when they serialise to the same text.
                    if (PageJson.convertColorListToString(p.getPen0ColorList())
                            .equals(PageJson.convertColorListToString(themeConfig.getPen0ColorList())) == false) {
                        itemList.add(PageItemKey.pen0ColorList);
                    }
                    if (PageJson.convertColorListToString(p.getPen1ColorList())
                            .equals(PageJson.convertColorListToString(themeConfig.getPen1ColorList())) == false) {
                        itemList.add(PageItemKey.pen1ColorList);
                    }
                    if (PageJson.convertColorListToString(p.getPen2ColorList())
                            .equals(PageJson.convertColorListToString(themeConfig.getPen2ColorList())) == false) {
                        itemList.add(PageItemKey.pen2ColorList);
                    }
                    if (PageJson.convertColorListToString(p.getBranchColorList())
                            .equals(PageJson.convertColorListToString(themeConfig.getBranchColorList())) == false) {
                        itemList.add(PageItemKey.branchColorList);
                    }
                    if (PageJson.convertColorListToString(p.getBorderColorList())
                            .equals(PageJson.convertColorListToString(themeConfig.getBorderColorList())) == false) {
                        itemList.add(PageItemKey.borderColorList);
                    }
                    if (p.getBackgroundColor() != themeConfig.getBackgroundColor()) {
                        itemList.add(PageItemKey.backgroundColor);
                    }

                    // Must run after every comparison above, because it overwrites the page's
                    // colours with the theme file's values.
                    CurrentThemeConfigService.applyThemeFromFile(utils, p);

                    p.updateUpdateTime(itemList);

                    // The board view is fetched again through a second closure so the view reloads
                    // the changed page, and only then is the save queued on the view's database
                    // executor.
                    doGetBoardView(new IGetBoardViewClosure() {
                        @Override
                        public void call(BoardView v) {
                            v.reload();

                            v.getDbService().submit(new SavePageTask(v.getDataSource(), p));
                        }
                    });
                }
            }
        });
    }

    /**
     * Before anything is created, the finder preview is cancelled or the editor's rendering engine
     * is disabled. With zero or one enabled theme the page is added at once; with several, a
     * selection dialog is shown and its answer comes back through
     * resultThemeSelectionDialogFragmentListener.
     */
    private void doAddNewPage(final CallFrom from) {
        if (isFinderMode()) {
            doGetPagePreviewView(new IPagePreviewViewClosure() {
                @Override
                public void call(IPagePreviewView v) {
                    v.doCancel();
                }
            });
        }
        if (isEditorMode()) {
            doGetBoardView(new IGetBoardViewClosure() {
                @Override
                public void call(BoardView v) {
                    v.setRenderingEngineStateDisabled();
                }
            });
        }

        List<String> enabledThemeList = SettingsUtils.getEnabledThemeNameList(getApplicationContext());
        if (enabledThemeList.size() == 0) {
            // No enabled themes: builds the config from an empty name, the same call the
            // first-launch path uses.
            doAddPage(XThemeConfigFactory.createThemeConfig(""), from);
        }
        else if (enabledThemeList.size() == 1) {
            doAddPage(XThemeConfigFactory.createThemeConfig(enabledThemeList.get(0)), from);
        }
        else {
            showThemeSelection(enabledThemeList, from);
        }
    }


    /**
     * called at first launch time
     */
    protected final void doAddNewPageWhenFirstLaunchTime() {
        doAddPage(XThemeConfigFactory.createThemeConfig(""), CallFrom.FINDER);
    }

    /**
     * ThemeSelectionDialogFragmentListener#resultThemeSelectionDialogFragmentListener
     */
    @Override
    public final void resultThemeSelectionDialogFragmentListener(String themeName, CallFrom from) {
        doAddPage(XThemeConfigFactory.createThemeConfig(themeName), from);
    }

    /**
     * Only the name of the given config is used; the full ThemeConfig is read from the external
     * config file through DefaultThemeConfigService. AddPageCmd runs synchronously, so its page
     * UUID is ready when the editor is opened.
     */
    private void doAddPage(IRoThemeConfig themeConfig, CallFrom callFrom) {

        IDataSource ds = getDataSource();

        ExternalStorageUtilsForM externalStorageUtils = new ExternalStorageUtilsForM(getApplicationContext());
        File existingThemeFile = externalStorageUtils.getConfigFile();

        DefaultThemeConfigService defaultThemeConfigService = new DefaultThemeConfigService(existingThemeFile);
        ThemeConfig theme = defaultThemeConfigService.getThemeConfig(themeConfig.getName());

        AddPageCmd addPageCmd = new AddPageCmd(ds, theme, true);
        addPageCmd.exec();
        String pageUuid = addPageCmd.getPageUuid();

        showEditor(pageUuid, callFrom);
    }

////////////////////////////////////////////////////////////////////////////////
// export
////////////////////////////////////////////////////////////////////////////////
    private void doShowExportTypeSelection() {
        // PDF types ignore the chosen paper size; only the PNG path passes it on.
        showExportTypeSelection(new ExportTypeSelectionListener() {
            @Override
            public void exportTypeSelected(ExportType exportType, PaperSize paperSize) {
                if (exportType == ExportType.PDF_WITH_ANOTHER_APP ||
                    exportType == ExportType.PDF_WITH_PREVIEW ||
                    exportType == ExportType.PDF_WITH_MAIL) {
                    doExportAsPdf();
                }
                if (exportType == ExportType.PNG_WITH_ANOTHER_APP ||
                    exportType == ExportType.PNG_WITH_PREVIEW ||
                    exportType == ExportType.PNG_WITH_MAIL) {
                    doExportAsPng(paperSize);

                }
            }
        });
    }

    private void doExportAsPng(final PaperSize paperSize) {
        doGetBoardView(new IGetBoardViewClosure() {
            @Override
            public void call(BoardView v) {
                // The page currently on the board view is the one exported.
                doPngExport(v.getPage(), paperSize);
            }
        });
    }

    /**
     * Exports to files/images/<uuid>.png, deleting any earlier file with that name first; if the
     * directory still does not exist after createImagesDir, nothing is exported.
     */
    private void doPngExport(Page page, PaperSize paperSize) {
        IDataSource dataSource = getDataSource();
        File outDir = createImagesDir();
        if (outDir.exists()) {
            File exportedFile = new File(outDir, page.getUuid() + ".png");
            if (exportedFile.exists()) {
                exportedFile.delete();
            }
            PngExportClosure closure = new PngExportClosure(this,
                    dataSource,
                    page,
                    paperSize,
                    exportedFile,
                    isNewBranchRenderRuleEnabled());
            executePngFileExport(closure);
        }
    }


    private void doExportAsPdf() {
        doGetBoardView(new IGetBoardViewClosure() {
            @Override
            public void call(BoardView v) {
                Page page = v.getPage();
                // PDF export runs only when the user is premium or PDF export is permitted, and
                // the device is KitKat or later; otherwise the selection has no effect.
                if (isPremium() ||
                    AppCheck.isPermitPdfExport(getApplicationContext())) {
                    if (AppCheck.isKitkatAndUp()) {
                        doKitkatPdfExport(page);
                    }
                }
            }
        });
    }

    /**
     * Same file handling as doPngExport, but writes <uuid>.pdf and passes no paper size.
     */
    private void doKitkatPdfExport(Page page) {
        IDataSource dataSource = getDataSource();
        File outDir = createImagesDir();
        if (outDir.exists()) {
            File exportedFile = new File(outDir, page.getUuid() + ".pdf");
            if (exportedFile.exists()) {
                exportedFile.delete();
            }
            KitkatPdfExportClosure closure = new KitkatPdfExportClosure(this,
                    dataSource,
                    page,
                    exportedFile,
                    isNewBranchRenderRuleEnabled());
            executeKitkatPdfFileExport(closure);
        }
    }

    private boolean isNewBranchRenderRuleEnabled() {
        return SettingsUtils.isNewBranchRenderRuleEnabled(getApplicationContext());
    }

    /**
     * get images dir, creating it if missing
     */
    private File createImagesDir() {
        // The directory sits in the app's internal files area; mkdirs' result is not checked, so
        // callers test exists() themselves.
        File outDir = new File(getApplicationContext().getFilesDir(), "images");
        if (outDir.exists() == false) {
            outDir.mkdirs();
        }
        return(outDir);
    }
}
