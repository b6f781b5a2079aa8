/*
 * Robolectric tests of the finder's page jobs: opening pages, making new pages with a theme,
 * renaming, copying, moving between folders and emptying the trash. Most are driven from a row's
 * popup menu or the toolbar menu. They reuse FinderTest's static helpers. Pages are created and
 * saved through the app's tasks on the database service, and results are checked both in the list
 * titles and directly in the store.
 */
package com.galvivel.app.mbpro;

import static com.galvivel.app.mbpro.AppTestSupport.context;
import static com.galvivel.app.mbpro.AppTestSupport.find;
import static com.galvivel.app.mbpro.AppTestSupport.idle;
import static com.galvivel.app.mbpro.AppTestSupport.settle;
import static com.galvivel.app.mbpro.AppTestSupport.startApp;
import static com.galvivel.app.mbpro.AppTestSupport.waitRows;
import static com.galvivel.app.mbpro.FinderTest.dialog;
import static com.galvivel.app.mbpro.FinderTest.editor;
import static com.galvivel.app.mbpro.FinderTest.editorBoard;
import static com.galvivel.app.mbpro.FinderTest.list;
import static com.galvivel.app.mbpro.FinderTest.menu;
import static com.galvivel.app.mbpro.FinderTest.page;
import static com.galvivel.app.mbpro.FinderTest.pageCount;
import static com.galvivel.app.mbpro.FinderTest.run;
import static com.galvivel.app.mbpro.FinderTest.tapFolder;
import static com.galvivel.app.mbpro.FinderTest.tapRow;
import static com.galvivel.app.mbpro.FinderTest.up;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.model.theme.XAutumnThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XBlackboardThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XWhiteboardThemeConfig;
import com.galvivel.app.mbpro.db.provider.pages.PagesProvider;
import com.galvivel.app.mbpro.task.SaveGroupTask;
import com.galvivel.app.mbpro.task.SaveNodeTask;
import com.galvivel.app.mbpro.task.SaveStrokeTask;
import com.galvivel.app.mbpro.task.TrashPageTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Page jobs of the finder. */
@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {

	private static void popup(final MainActivity a, final int row, final int action) {
		// Opens the row's popup and then clicks an item in the newest popup window, idling after
		// each step so the popup exists and the item's work has been posted.
		list(a).getChildAt(row).findViewById(R.id.menu_button).performClick();
		idle();
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(action).performClick();
		idle();
	}

	private static int folderId(final String uuid) {
		// Reads the folderId column for one uuid; the tests call it only for pages they created
		// themselves.
		final Cursor c = context().getContentResolver().query(PagesProvider.CONTENT_URI, new String[] { "folderId" }, "uuid=?", new String[] { uuid }, null);
		c.moveToFirst();
		final int f = c.getInt(0);
		c.close();
		return f;
	}

	/** Per node: its own strokes, and 100 + the strokes of each of its groups. */
	private static List<Integer> shape(final XMainData md, final String pageUuid) {
		final List<Integer> s = new ArrayList<>();
		// Each node adds one count and each group adds 100 + its stroke count. The expected [0, 1,
		// 101] reads as two nodes with 0 and 1 own strokes plus one group holding one stroke.
		for (String n : Node.getUuidList(md, Page.load(md, pageUuid))) {
			final Node node = Node.load(md, n);
			s.add(Stroke.getUuidList(md, node).size());
			for (String g : Group.getUuidList(md, node)) {
				s.add(100 + Stroke._loadStrokeListInGroup(md, Group.load(md, g)).size());
			}
		}
		// Sorted so the result does not depend on the order in which nodes and groups are listed,
		// and two pages can be compared.
		Collections.sort(s);
		return s;
	}

	@Test
	public void secondTapOpensThePageInTheEditorUpComesBackHomeReopensIt() throws Exception {
		final MainActivity a = startApp();
		final Page p = page(a, "", "Trip", 1, 1);
		waitRows(a, "Trip");
		tapRow(a, 0);
		assertNull(editor(a));
		// The second tap on the same row opens the editor.
		tapRow(a, 0);
		assertTrue(a.isEditorMode());
		assertEquals(p.getUuid(), editorBoard(a).getPage().getUuid());
		up(a);
		assertTrue(a.isFinderMode());
		assertNull(editor(a));
		waitRows(a, "Trip");
		// Up from the finder reopens the page that was last in the editor.
		up(a);
		assertEquals(p.getUuid(), editorBoard(a).getPage().getUuid());
	}

	@Test
	public void newPageTakesTheDefaultTheOnlyOrTheChosenTheme() throws Exception {
		final MainActivity a = startApp();
		assertTrue(menu(a).performIdentifierAction(R.id.action_new, 0));
		idle();
		// With no extra theme option enabled, a new page gets the whiteboard theme without any
		// dialog.
		assertEquals(XWhiteboardThemeConfig.NAME, editorBoard(a).getPage().getThemeName());
		up(a);
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("enabled_theme_option_blackboard", true).commit();
		assertTrue(menu(a).performIdentifierAction(R.id.action_new, 0));
		idle();
		// With one extra option enabled, that theme is used directly, again without a dialog.
		assertEquals(XBlackboardThemeConfig.NAME, editorBoard(a).getPage().getThemeName());
		up(a);
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("enabled_theme_option_autumn", true).commit();
		assertTrue(menu(a).performIdentifierAction(R.id.action_new, 0));
		// With two options enabled, the app asks which theme to use; its rows list blackboard then
		// autumn.
		final androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) dialog(a, ThemeSelectionDialogFragment.Companion.getTAG()).getDialog();
		final ListView themes = d.getListView();
		assertEquals(a.getString(R.string.theme_name_blackboard), themes.getAdapter().getItem(0));
		assertEquals(a.getString(R.string.theme_name_autumn), themes.getAdapter().getItem(1));
		themes.performItemClick(themes.getChildAt(1), 1, 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		final Page created = editorBoard(a).getPage();
		assertEquals(XAutumnThemeConfig.NAME, created.getThemeName());
		// The background colour saved for the new page matches the one it was created with.
		assertEquals(created.getBackgroundColor(), Page.load(a.getDataSource().getMainData(), created.getUuid()).getBackgroundColor());
		assertEquals(3, pageCount());
	}

	@Test
	public void rowMenuEditsThePageTitleAndAnEmptyTitleIsHarmless() throws Exception {
		final MainActivity a = startApp();
		final Page p = page(a, "", "Draft", 1, 1);
		waitRows(a, "Draft");
		// Renames twice: once to "Plan" and once to the empty string, which is saved and shown as
		// an empty title.
		for (String title : new String[] { "Plan", "" }) {
			popup(a, 0, R.id.edit_page_contents);
			final AlertDialog d = (AlertDialog) dialog(a, "page_contends_input_dialog").getDialog();
			find(d.getWindow().getDecorView(), EditText.class).setText(title);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Waits for the save started by OK before checking the row and the store.
			run(a, () -> null);
			waitRows(a, title);
			assertEquals(title, Page.load(a.getDataSource().getMainData(), p.getUuid()).getContents());
		}
	}

	@Test
	public void rowMenuCopiesThePageWithItsNodesStrokesAndGroups() throws Exception {
		final MainActivity a = startApp();
		final IDataSource ds = a.getDataSource();
		final XMainData md = ds.getMainData();
		final Page p = page(a, "", "Trip", 1, 1);
		final Node center = Node.loadMainCenterNode(md, p);
		final Node child = Node.getInstanceAsDefault(p.getUuid(), center.getUuid());
		final Stroke stroke = Stroke.getInstance(child, Color.GREEN, 3f, new float[] { 1, 2, 30, 40 });
		final Stroke grouped = Stroke.getInstance(center, Color.BLACK, 6f, new float[] { 100, 100, 140, 160 });
		// A group on the centre holding one black stroke. The stroke is marked as in the group
		// with the group's uuid before it is saved, so its stored row points at the group.
		final Group group = Group.getInstance(center, Collections.singletonList(grouped), new ArrayList<Group>());
		grouped.setInGroup(true);
		grouped.setParentGroupUuid(group.getUuid());
		run(a, new SaveNodeTask(ds, child));
		run(a, new SaveStrokeTask(ds, stroke));
		run(a, new SaveStrokeTask(ds, grouped));
		run(a, new SaveGroupTask(ds, group));
		waitRows(a, "Trip");
		popup(a, 0, R.id.make_page_copy);
		// The copy runs behind a dialog; this waits until the dialog is gone.
		settle(() -> !ShadowDialog.getLatestDialog().isShowing());
		waitRows(a, "Trip", "Trip");
		final List<String> uuids = Page.getUuidList(md);
		// Removing the original uuid leaves the copy, as long as the store holds just these two
		// pages.
		uuids.remove(p.getUuid());
		final String copy = uuids.get(0);
		assertEquals(List.of(0, 1, 101), shape(md, p.getUuid()));
		assertEquals(List.of(0, 1, 101), shape(md, copy));
		// The copy gets its own node uuids instead of sharing the original's nodes.
		assertNotEquals(Node.getUuidList(md, p), Node.getUuidList(md, Page.load(md, copy)));
	}

	@Test
	public void rowMenuMovesThePageToArchiveTrashAndBack() throws Exception {
		final MainActivity a = startApp();
		final String uuid = page(a, "", "Trip", 1, 1).getUuid();
		waitRows(a, "Trip");
		popup(a, 0, R.id.move_page_to_archive);
		// The move is checked in the store, and then by the page leaving the primary list.
		assertEquals(Page.FOLDER_ID_ARCHIVE, folderId(uuid));
		waitRows(a);
		tapFolder(a, 1);
		waitRows(a, "Trip");
		popup(a, 0, R.id.move_page_to_trashcan);
		assertEquals(Page.FOLDER_ID_TRASH, folderId(uuid));
		tapFolder(a, 2);
		waitRows(a, "Trip");
		popup(a, 0, R.id.move_page_to_primary);
		assertEquals(Page.FOLDER_ID_PRIMARY, folderId(uuid));
		tapFolder(a, 0);
		waitRows(a, "Trip");
	}

	@Test
	public void emptyTrashRemovesTrashedPagesForever() throws Exception {
		final MainActivity a = startApp();
		final XMainData md = a.getDataSource().getMainData();
		final Page kept = page(a, "", "Kept", 1, 1);
		final Page gone = page(a, "", "Gone", 2, 2);
		run(a, new TrashPageTask(a.getDataSource(), gone.getUuid()));
		// The trashed page is reached by switching the sidebar to the trash folder.
		tapFolder(a, 2);
		waitRows(a, "Gone");
		tapRow(a, 0);
		// Even two taps do not open a page in the trash.
		tapRow(a, 0);
		assertNull("a trashed page does not open", editor(a));
		assertTrue(menu(a).performIdentifierAction(R.id.action_empty_trashcan, 0));
		final androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) dialog(a, EmptyTrashConfirmDialogFragment.Companion.getTAG()).getDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Emptying the trash is asynchronous, so this polls until the page is gone.
		settle(() -> !Page.exists(md, gone.getUuid()));
		waitRows(a);
		assertEquals(1, pageCount());
		// The trashed page's nodes are removed as well, while the kept page still has its one main
		// centre node.
		assertTrue(Node.getUuidList(md, gone).isEmpty());
		assertEquals(1, Node.getUuidList(md, kept).size());
	}
}
