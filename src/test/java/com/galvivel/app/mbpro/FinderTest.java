/*
 * Robolectric tests of the app shell and the finder: the EULA on first start, page list order,
 * sidebar folders, search, the preview pane, pinning, fullscreen, the user guide and global
 * settings. Pages are made by the app's own tasks, which run on the data source's database
 * service; run waits up to 10 seconds for each task and then idles the main looper. waitRows then
 * checks the list titles in order. The package-private static helpers are shared with
 * PageJobsTest, so changing their behaviour affects both classes.
 */
package com.galvivel.app.mbpro;

import static com.galvivel.app.mbpro.AppTestSupport.context;
import static com.galvivel.app.mbpro.AppTestSupport.find;
import static com.galvivel.app.mbpro.AppTestSupport.freshStore;
import static com.galvivel.app.mbpro.AppTestSupport.idle;
import static com.galvivel.app.mbpro.AppTestSupport.startApp;
import static com.galvivel.app.mbpro.AppTestSupport.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.XBlackboardThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.db.provider.pages.PagesProvider;
import com.galvivel.app.mbpro.preview.PagePreviewView;
import com.galvivel.app.mbpro.task.ArchivePageTask;
import com.galvivel.app.mbpro.task.CreateNewPageTask;
import com.galvivel.app.mbpro.task.SavePageTask;
import com.galvivel.app.mbpro.task.TrashPageTask;
import com.galvivel.app.mbpro.view.BoardView;
import com.galvivel.app.mbshare.finder.FinderSidebarView;
import com.galvivel.app.mbshare.view.MySearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Finder and app shell; its helpers serve PageJobsTest too. */
@RunWith(RobolectricTestRunner.class)
public class FinderTest {
	/** The first-start test does not go through startApp. */
	@Before
	public void setUp() {
		freshStore();
	}

	static void sortByUpdate(final boolean v) {
		// Uses commit() so the value is on disk before the next startApp or list reload reads it.
		// The key is the same one the settings screen toggles.
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("file_sort_order_by_update", v).commit();
	}

	static <T> T run(final MainActivity a, final Callable<T> task) throws Exception {
		// Blocks for at most 10 seconds and then throws TimeoutException. Tests submit a no-op as
		// run(a, () -> null) to wait for the service and then idle the UI.
		final T t = a.getDataSource().getDbService().submit(task).get(10, TimeUnit.SECONDS);
		// Lets callbacks posted to the main thread by the task run before the caller asserts.
		idle();
		return t;
	}

	/** A page made by the app's own task (with its main centre node), then titled and timed. */
	static Page page(final MainActivity a, final String theme, final String contents, final long created, final long updated) throws Exception {
		final IDataSource ds = a.getDataSource();
		// The page is made by the app's own creation task with the given theme. Its contents and
		// both times are set afterwards and saved with a second task, so sort tests get exactly
		// the times they pass.
		final Page p = run(a, new CreateNewPageTask(ds, XThemeConfigFactory.createThemeConfig(theme), 0, 0));
		p.setContents(contents);
		p.setCreateTime(created);
		p.setUpdateTime(updated);
		run(a, new SavePageTask(ds, p));
		return p;
	}

	static PageListView list(final MainActivity a) {
		return a.findViewById(R.id.page_list_view);
	}

	static void tapRow(final MainActivity a, final int i) {
		// i is a child index of the list, so the row must be on screen. One tap selects a row; a
		// second tap on it opens the editor.
		list(a).performItemClick(list(a).getChildAt(i), i, i);
		idle();
	}

	static void touch(final View v, final float x, final float y) {
		// A tap: DOWN and then UP 50 ms later at the same point, both dispatched directly to the
		// view.
		final long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Taps the sidebar's folder icon 0 (primary), 1 (archive) or 2 (trash): 48 dp icons, 3 dp gap, 4 dp padding. */
	static void tapFolder(final MainActivity a, final int index) {
		// From the 4 dp padding and 48 dp icons with a 3 dp gap, an icon's centre lies at 4 + 24 =
		// 28 dp, and each further icon is 51 dp lower. Index 2 gives x = 28 dp, y = 28 + 102 = 130
		// dp, scaled by the density.
		final float d = a.getResources().getDisplayMetrics().density;
		touch(a.findViewById(R.id.finder_sidebar_view), 28 * d, (28 + 51 * index) * d);
	}

	static Menu menu(final MainActivity a) {
		// Idles first so pending menu updates are applied before items are read.
		idle();
		return ((Toolbar) a.findViewById(R.id.my_toolbar)).getMenu();
	}

	/** The toolbar's navigation (Up / Home) button. */
	static void up(final MainActivity a) {
		// Takes the first ImageButton found in the toolbar as its navigation button.
		find(a.findViewById(R.id.my_toolbar), ImageButton.class).performClick();
		idle();
	}

	static EditorFragment editor(final MainActivity a) {
		// Null while no editor fragment is attached; tests use this to check that the finder is
		// still showing.
		return (EditorFragment) a.getSupportFragmentManager().findFragmentByTag(EditorFragment.Companion.getTAG());
	}

	static BoardView editorBoard(final MainActivity a) {
		assertNotNull("editor open", editor(a));
		return editor(a).getBoardView();
	}

	static DialogFragment dialog(final MainActivity a, final String tag) {
		// Idles first so a dialog shown by the last action is committed before the lookup; a
		// missing fragment fails with the tag as the message.
		idle();
		final DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull(tag, f);
		return f;
	}

	static int pageCount() {
		// Counts every row the pages provider returns with no selection.
		final Cursor c = context().getContentResolver().query(PagesProvider.CONTENT_URI, new String[] { "uuid" }, null, null, null);
		final int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void firstStartShowsEulaAcceptOpensFirstPageDeclineFinishes() throws Exception {
		// Builds the activity directly rather than through startApp, so the first-start EULA
		// dialog appears.
		final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		final AlertDialog d = (AlertDialog) dialog(a, AboutEulaDialogFragment.Companion.getTAG()).getDialog();
		// Ticks the dialog's checkbox before accepting; in the second run below, accepting without
		// the tick finishes the activity.
		find(d.getWindow().getDecorView(), CheckBox.class).performClick();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for the database work started by accepting, such as creating the first page.
		run(a, () -> null);
		assertTrue(SettingsUtils.isEulaAccepted(context()));
		assertFalse(SettingsUtils.isFirstTime(context()));
		assertEquals(1, pageCount());
		assertTrue(Page.exists(a.getDataSource().getMainData(), editorBoard(a).getPage().getUuid()));
		assertFalse(a.isFinishing());

		// Resets acceptance and starts again. This time OK is pressed without the checkbox, and no
		// further page is created.
		SettingsUtils.setEulaAccepted(context(), false);
		final MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
		final AlertDialog d2 = (AlertDialog) dialog(b, AboutEulaDialogFragment.Companion.getTAG()).getDialog();
		d2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(b.isFinishing());
		assertFalse(SettingsUtils.isEulaAccepted(context()));
		assertEquals(1, pageCount());
	}

	@Test
	public void pageListShowsStoredPagesInTheSetSortOrder() throws Exception {
		final MainActivity a = startApp();
		// Sorted by update time, "Old but edited" (updated 3000) comes before "New" (2000). After
		// switching to creation order, "New" (created 2000) leads "Old but edited" (1000).
		page(a, "", "Old but edited", 1000, 3000);
		page(a, "", "New", 2000, 2000);
		waitRows(a, "Old but edited", "New");
		sortByUpdate(false);
		waitRows(startApp(), "New", "Old but edited");
	}

	@Test
	public void sidebarSwitchesPrimaryArchiveAndTrash() throws Exception {
		final MainActivity a = startApp();
		final IDataSource ds = a.getDataSource();
		page(a, "", "Kept", 1, 1);
		// Archives and trashes two of the three pages through the tasks, so each folder holds
		// exactly one page.
		run(a, new ArchivePageTask(ds, page(a, "", "Archived", 2, 2).getUuid()));
		run(a, new TrashPageTask(ds, page(a, "", "Thrown", 3, 3).getUuid()));
		waitRows(a, "Kept");
		final FinderSidebarView sidebar = a.findViewById(R.id.finder_sidebar_view);
		// Empty trash is enabled only while the trash folder is showing.
		assertFalse(menu(a).findItem(R.id.action_empty_trashcan).isEnabled());
		tapFolder(a, 1);
		waitRows(a, "Archived");
		assertTrue(sidebar.isArchiveFolderSelected());
		assertFalse(menu(a).findItem(R.id.action_empty_trashcan).isEnabled());
		tapFolder(a, 2);
		waitRows(a, "Thrown");
		assertTrue(sidebar.isTrashFolderSelected());
		assertTrue(menu(a).findItem(R.id.action_empty_trashcan).isEnabled());
		tapFolder(a, 0);
		waitRows(a, "Kept");
		assertTrue(sidebar.isPrimaryFolderSelected());
		assertFalse(menu(a).findItem(R.id.action_empty_trashcan).isEnabled());
	}

	@Test
	public void searchFiltersThePageListByContents() throws Exception {
		final MainActivity a = startApp();
		page(a, "", "Trip to Rome", 1, 1);
		page(a, "", "Groceries", 2, 2);
		page(a, "", "Rome budget", 3, 3);
		waitRows(a, "Rome budget", "Groceries", "Trip to Rome");
		final MySearchView search = (MySearchView) a.getSupportActionBar().getCustomView();
		// Submit is false, so the list filters as the query is typed. "Rome" matches two of the
		// three contents; the empty query brings all back in update order.
		search.setQuery("Rome", false);
		waitRows(a, "Rome budget", "Trip to Rome");
		search.setQuery("", false);
		waitRows(a, "Rome budget", "Groceries", "Trip to Rome");
	}

	@Test
	@Config(qualifiers = "large")
	public void firstTapOnARowShowsThePageInThePreview() throws Exception {
		final MainActivity a = startApp();
		final Page p = page(a, XBlackboardThemeConfig.NAME, "Dark", 1, 1);
		page(a, "", "Light", 2, 2);
		waitRows(a, "Light", "Dark");
		final PagePreviewView preview = a.findViewById(R.id.page_preview_view);
		// The preview does nothing while no row is selected.
		touch(preview, 10, 10);
		assertNull(editor(a));
		// Row 1 is "Dark": a single tap only selects it and shows it in the preview. Tapping the
		// preview then opens that page in the editor.
		tapRow(a, 1);
		assertNull(editor(a));
		touch(preview, 10, 10);
		assertEquals(p.getUuid(), editorBoard(a).getPage().getUuid());
	}

	@Test
	public void pinButtonPinsAndUnpinsAndTheListResorts() throws Exception {
		// Sorting by creation puts "Newer" first; pinning "Older" moves it to the top, and
		// unpinning restores the order.
		sortByUpdate(false);
		final MainActivity a = startApp();
		final Page older = page(a, "", "Older", 1000, 1000);
		page(a, "", "Newer", 2000, 2000);
		waitRows(a, "Newer", "Older");
		list(a).getChildAt(1).findViewById(R.id.pin_button).performClick();
		waitRows(a, "Older", "Newer");
		assertTrue(Page.load(a.getDataSource().getMainData(), older.getUuid()).isPin());
		list(a).getChildAt(0).findViewById(R.id.pin_button).performClick();
		waitRows(a, "Newer", "Older");
		assertFalse(Page.load(a.getDataSource().getMainData(), older.getUuid()).isPin());
	}

	@Test
	public void fullscreenOnFromTheEditorMenuAndOffByTheRevertIcon() throws Exception {
		final MainActivity a = startApp();
		page(a, "", "Page", 1, 1);
		waitRows(a, "Page");
		// The first tap selects the row and the second opens the editor.
		tapRow(a, 0);
		tapRow(a, 0);
		final BoardView bv = editorBoard(a);
		// Calls the surface callback by hand with the view's own size, then turns fullscreen on
		// from the menu.
		bv.surfaceChanged(bv.getHolder(), PixelFormat.RGB_565, bv.getWidth(), bv.getHeight());
		assertTrue(menu(a).performIdentifierAction(R.id.action_fullscreen, 0));
		assertTrue(SettingsUtils.isFullscreen(context()));
		assertFalse(a.getSupportActionBar().isShowing());
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The tap below lands on the centre of the fullscreen controller's revert icon.
		final RectF r = bv.getMapViewController().getFullscreenController().getBounds();
		Thread.sleep(1000); // the map ignores the icon for a second after it opens (wall clock)
		touch(bv, r.centerX(), r.centerY());
		assertFalse(SettingsUtils.isFullscreen(context()));
		assertTrue(a.getSupportActionBar().isShowing());
	}

	@Test
	public void userGuideMenuOpensTheGuideUrl() {
		final MainActivity a = startApp();
		assertTrue(menu(a).performIdentifierAction(R.id.action_show_ug, 0));
		final Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Uri.parse(a.getString(R.string.user_guide_url)), i.getData());
	}

	@Test
	public void globalSettingsOpenAndUpComesBackToTheFinderWithTheNewSortOrder() throws Exception {
		final MainActivity a = startApp();
		page(a, "", "Old but edited", 1000, 3000);
		page(a, "", "New", 2000, 2000);
		waitRows(a, "Old but edited", "New");
		assertTrue(menu(a).performIdentifierAction(R.id.action_global_settings, 0));
		idle();
		final SettingsFragment f = (SettingsFragment) a.getSupportFragmentManager().findFragmentByTag(SettingsFragment.Companion.getTAG());
		assertTrue(a.isGlobalSettingsMode());
		// Clicking the preference flips sort-by-update from on to off, as the asserts before and
		// after show.
		f.findPreference("file_sort_order_by_update").performClick();
		assertFalse(SettingsUtils.isFileSortOrderByUpdate(context()));
		// Up from global settings returns to the finder, which now orders by creation time.
		up(a);
		assertTrue(a.isFinderMode());
		waitRows(a, "New", "Old but edited");
	}
}
