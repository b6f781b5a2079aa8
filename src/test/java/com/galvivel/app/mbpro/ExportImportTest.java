/*
 * Robolectric tests that drive MainActivity through exporting and importing pages. A page is
 * seeded into the store and, where the list has to show it, seeded before startApp. A UI action
 * starts a document picker, and answerPicker answers it with a Uri to the shared cache file. The
 * test then polls, with settle, for the outcome: the file's header read back by DataMetaReader,
 * rows and nodes in the pages provider, a toast, a started intent or a queued task. The editor's
 * export dialog is checked for a free user and for a paying one, and one test checks MColor's PDF
 * colour expression.
 */
package com.galvivel.app.mbpro;

import static com.galvivel.app.mbpro.AppTestSupport.dialog;
import static com.galvivel.app.mbpro.AppTestSupport.menu;
import static com.galvivel.app.mbpro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.PaidStore;
import com.galvivel.app.mbpro.db.DataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.NodeHelper;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.db.provider.pages.PagesProvider;
import com.galvivel.app.mbpro.io.DataMeta;
import com.galvivel.app.mbpro.io.DataMetaReader;
import com.galvivel.app.mbpro.io.DataSaveVersion122;
import com.galvivel.app.mbpro.pdf.m.MColor;
import com.galvivel.app.mbpro.view.BoardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {
	private final Context ctx = AppTestSupport.context();
	/**
	 * Built when JUnit constructs the test instance, which happens before setUp runs. Every helper
	 * here reads and writes pages and nodes through this handle.
	 */
	private final XMainData md = new DataSource(ctx).getMainData();
	/**
	 * The one .mbx path shared by each test in this class: the export test writes it, the import
	 * test reads it, and meta() parses it.
	 */
	private final File file = new File(ctx.getCacheDir(), "page.mbx");

	/** The tests store their page before the app starts. */
	@Before
	public void setUp() {
		AppTestSupport.freshStore();
	}

	/** Drops every page, so that an import finds none. */
	private void clearStore() throws Exception {
		// Two deletes with no selection: first everything under the main data's own URI through
		// its provider client, then all rows of the pages provider through the resolver.
		md.getContentProviderClient().delete(md.getUri(), null, null);
		ctx.getContentResolver().delete(PagesProvider.CONTENT_URI, null, null);
	}

	/**
	 * Stores a page with the default theme config, then its main centre node and one default node
	 * under that centre. A seeded page therefore has two nodes, which is the 2 that nodeCount is
	 * expected to return after an import.
	 */
	private Page seedPage(final String contents) throws Exception {
		final Page page = Page.getInstance(XThemeConfigFactory.createThemeConfig());
		page.setContents(contents);
		page.save(md);
		final Node center = Node.getInstanceAsMainCenter(page.getUuid());
		center.save(md);
		Node.getInstanceAsDefault(page.getUuid(), center.getUuid()).save(md);
		return page;
	}

	private static void answerPicker(final Activity a, final String action, final Uri uri) {
		// Takes the pending start-for-result off the queue, so a second call answers the next
		// picker. It must follow the UI action that opened the picker; with nothing started,
		// started is null and the next line throws.
		final IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		// Delivers RESULT_OK with the Uri as the intent's data, as though the user had picked that
		// document.
		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	private DataMeta meta() {
		// The export test polls this until it is non-null, so it is read again on every poll and
		// never cached.
		return new DataMetaReader().read(file);
	}

	private int nodeCount(final String pageUuid) {
		// A missing page gives 0 rather than an exception, so settle can poll before an import has
		// stored anything.
		final Page p = Page.load(md, pageUuid);
		final List<Node> nodes = new ArrayList<>();
		if (p != null) {
			NodeHelper.loadNodeList(md, p, nodes::add);
		}
		return nodes.size();
	}

	private List<String> pageUuids() {
		final List<String> uuids = new ArrayList<>();
		// Reads only the uuid column of every page; callers compare the lists as sets, so row
		// order does not matter.
		final Cursor c = ctx.getContentResolver().query(PagesProvider.CONTENT_URI, new String[] { "uuid" }, null, null, null);
		while (c.moveToNext()) {
			uuids.add(c.getString(0));
		}
		c.close();
		return uuids;
	}

	private static void chooseImportType(final MainActivity a, final int position) throws InterruptedException {
		// The selection dialog is shown asynchronously after the picker result, so this waits for
		// its fragment before looking it up.
		settle(() -> a.getSupportFragmentManager().findFragmentByTag("import_from_cloud_type_selection_dialog") != null);
		final ListView list = dialog(a, "import_from_cloud_type_selection_dialog").getListView();
		// The row view is built from the adapter with no convertView, so the click does not depend
		// on the list having laid out its children. Position 0 merges into the existing page and
		// position 1 saves the import as another page, as the import test shows.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The row's popup exports the page as .mbx to the document the picker gives. */
	@Test
	public void exportPageFromRowPopupAsMbx() throws Exception {
		final Page page = seedPage("Trip");
		final MainActivity a = AppTestSupport.startApp();
		// Waits until the list shows exactly the one seeded row before opening that row's popup.
		settle(() -> ((PageListView) a.findViewById(R.id.page_list_view)).getChildCount() == 1);
		((PageListView) a.findViewById(R.id.page_list_view)).getChildAt(0).findViewById(R.id.menu_button).performClick();
		AppTestSupport.idle();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.export_page_with_cloud).performClick();
		// Peeks instead of taking the intent, so answerPicker can still consume it. The suggested
		// title is the page contents plus the .mbx extension: "Trip" gives "Trip.mbx".
		final IntentForResult started = shadowOf(a).peekNextStartedActivityForResult();
		assertEquals("Trip.mbx", started.intent.getStringExtra(Intent.EXTRA_TITLE));
		answerPicker(a, Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(file));
		// The export runs off the main thread, so this polls until the header can be read.
		settle(() -> meta() != null);
		assertEquals(page.getUuid(), meta().getDataHeader().getPageUuid());
		assertEquals("Trip", meta().getDataHeader().getContents());
		// The file's item total comes out as 2 for the seeded page.
		assertEquals(2, meta().getItemTotalCount());

		((PageListView) a.findViewById(R.id.page_list_view)).getChildAt(0).findViewById(R.id.menu_button).performClick();
		AppTestSupport.idle();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.export_page_with_cloud).performClick();
		// The second export targets a path inside directories that do not exist, so writing fails
		// and the app reports it with a toast.
		answerPicker(a, Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(new File(ctx.getCacheDir(), "no/such/dir/page.mbx")));
		settle(() -> "Export failed".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A colour in the PDF is mixed over the background by its own alpha. */
	@Test
	public void pdfColourIsMixedByItsOwnAlpha() {
		// With these arguments the expression over WHITE is just the background's components, 1.0
		// 1.0 1.0, so the 255 argument leaves no trace in the result.
		assertEquals("1.0 1.0 1.0", MColor.getInstance(0, 255, 0, 0).toRawPdfExpression(MColor.WHITE));
	}

	/** Import as a new page, then for the existing uuid Merge and Save as another. */
	@Test
	public void importMbxAsNewPageThenMergeThenSaveAsAnother() throws Exception {
		final Page page = seedPage("Trip");
		// Writes the .mbx file directly with the saver class, without the UI. Clearing the store
		// afterwards means the first import meets no page with this uuid.
		new DataSaveVersion122(new DataSource(ctx)).proc(page, file);
		clearStore();
		final MainActivity a = AppTestSupport.startApp();
		final RoboMenuItem importItem = new RoboMenuItem(R.id.action_import_page);

		// On this first import no page has the uuid, so the import proceeds without asking for an
		// import type.
		a.onOptionsItemSelected(importItem);
		answerPicker(a, Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(file));
		// Polls until both imported nodes are stored.
		settle(() -> nodeCount(page.getUuid()) == 2);
		assertEquals("Trip", Page.load(md, page.getUuid()).getContents());

		// Gives the stored page different contents and a fixed update time, so that a merge
		// bringing "Trip" back is visible.
		final Page local = Page.load(md, page.getUuid());
		local.setContents("Local");
		local.setUpdateTimeJson(null);
		local.setUpdateTime(1000L);
		local.save(md);
		a.onOptionsItemSelected(importItem);
		answerPicker(a, Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(file));
		// The uuid now exists, so the import first asks how to import; row 0 merges.
		chooseImportType(a, 0);
		settle(() -> "Trip".equals(Page.load(md, page.getUuid()).getContents()));

		// Snapshot of the page uuids before Save as another. The difference afterwards leaves
		// exactly the new page.
		final List<String> before = pageUuids();
		a.onOptionsItemSelected(importItem);
		answerPicker(a, Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(file));
		// Row 1 stores the import as a separate page with a new uuid.
		chooseImportType(a, 1);
		settle(() -> pageUuids().size() == before.size() + 1);
		final List<String> after = pageUuids();
		after.removeAll(before);
		final String copy = after.get(0);
		assertNotEquals(page.getUuid(), copy);
		assertEquals("Trip", Page.load(md, copy).getContents());
		settle(() -> nodeCount(copy) == 2);
		// The original page keeps its two nodes after the copy is added.
		assertEquals(2, nodeCount(page.getUuid()));
	}

	private static void openEditor(final MainActivity a, final Page page) throws InterruptedException {
		// Opens the editor as if the page had been chosen in the finder. The board loads its page
		// asynchronously, hence the wait below.
		a.showEditor(page.getUuid(), CallFrom.FINDER);
		settle(() -> {
			final BoardView bv = a.findViewById(R.id.board_view);
			return bv != null && bv.getPage() != null;
		});
	}

	private static ListView exportDialog(final MainActivity a) throws InterruptedException {
		// This menu id opens the export type dialog rather than exporting at once; the dialog's
		// rows choose the format.
		menu(a, R.id.action_export_as_pdf);
		settle(() -> a.getSupportFragmentManager().findFragmentByTag("export_type_selection_dialog") != null);
		return dialog(a, "export_type_selection_dialog").getListView();
	}

	private static TextView row(final ListView list, final int position) {
		// Builds a fresh row view from the adapter, so its text and colour show the adapter's
		// current enabled state.
		return list.getAdapter().getView(position, null, list).findViewById(R.id.export_menu_item_title);
	}

	private static void click(final ListView list, final int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Idles the main looper so work posted by the click runs before the caller asserts.
		AppTestSupport.idle();
	}

	private File exported(final Page page, final String suffix) {
		// Where the editor's export writes its file: files/images/<page uuid><suffix>. The PNG
		// test reads the same file that the FileProvider serves.
		return new File(ctx.getFilesDir(), "images/" + page.getUuid() + suffix);
	}

	/** A free user: the PDF rows are grey and do nothing; a PNG row writes a real image and views it through the FileProvider. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void freeUserExportsOpenPageAsPngButNotPdf() throws Exception {
		final Page page = seedPage("Trip");
		// A blue, 8-wide stroke on the main centre, spanning -300..300 by -200..200, so the PNG
		// contains visibly drawn pixels.
		Stroke.getInstance(Node.loadMainCenterNode(md, page), Color.BLUE, 8f, new float[] { -300, -200, 300, 200 }).save(md);
		final MainActivity a = AppTestSupport.startApp();
		openEditor(a, page);
		assertFalse(a.isPremium());
		ListView list = exportDialog(a);
		assertEquals(a.getString(R.string.export_type_pdf_with_another_app), row(list, 2).getText().toString());
		// For a free user the PDF row at position 2 is greyed out, while the PNG row at position 1
		// is not.
		assertEquals(Color.LTGRAY, row(list, 2).getCurrentTextColor());
		assertNotEquals(Color.LTGRAY, row(list, 1).getCurrentTextColor());
		click(list, 2);
		// Gives any background work a wall-clock chance to run before checking that nothing was
		// written or started.
		Thread.sleep(300);
		AppTestSupport.idle();
		assertFalse(exported(page, ".pdf").exists());
		assertNull(shadowOf(a).peekNextStartedActivity());

		// Fetches the export dialog again before choosing the PNG row.
		list = exportDialog(a);
		assertEquals(a.getString(R.string.export_type_png_with_preview), row(list, 1).getText().toString());
		click(list, 1);
		// The PNG is exported asynchronously and then shown with an ACTION_VIEW intent; this waits
		// for that intent.
		settle(() -> shadowOf(a).peekNextStartedActivity() != null);
		final Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/png", view.getType());
		assertEquals("com.galvivel.app.mbpro.fileProvider", view.getData().getAuthority());
		final byte[] bytes = Files.readAllBytes(exported(page, ".png").toPath());
		// Queries the served Uri. Its display name and size match the file on disk, so the
		// provider serves exactly that file.
		final Cursor served = ctx.getContentResolver().query(view.getData(), null, null, null, null);
		assertTrue(served.moveToFirst());
		assertEquals(page.getUuid() + ".png", served.getString(served.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
		assertEquals(bytes.length, served.getLong(served.getColumnIndexOrThrow(OpenableColumns.SIZE)));
		served.close();
		final BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
		// The image must be 2048 x 1448.
		assertEquals(2048, image.getWidth());
		assertEquals(1448, image.getHeight());
		int drawn = 0;
		// Samples every 4th pixel in both directions: 512 x 362 = 185,344 samples, of which more
		// than 100 must be non-white.
		for (int x = 0; x < image.getWidth(); x += 4) {
			for (int y = 0; y < image.getHeight(); y += 4) {
				drawn += image.getRGB(x, y) == Color.WHITE ? 0 : 1;
			}
		}
		assertTrue(drawn > 100);
	}

	/**
	 * A paying user (billing stand-in answers paid): the PDF rows come first and enabled, and a PDF row starts the
	 * PDF export of the open page. Robolectric has no native PdfDocument, so the queued export is not run.
	 */
	@Test
	public void premiumUserStartsPdfExport() throws Exception {
		// Marks the user as paying before the app starts; the finally block clears it again so
		// later tests run as a free user.
		PaidStore.pay();
		try {
			final Page page = seedPage("Trip");
			final MainActivity a = AppTestSupport.startApp();
			openEditor(a, page);
			final ListView list = exportDialog(a);
			assertTrue(a.isPremium());
			assertEquals(a.getString(R.string.export_type_pdf_with_preview), row(list, 1).getText().toString());
			assertNotEquals(Color.LTGRAY, row(list, 1).getCurrentTextColor());
			// Puts an empty file at the PDF output path. The export deletes it when it starts,
			// before any PDF is written.
			final File stale = exported(page, ".pdf");
			stale.getParentFile().mkdirs();
			assertTrue(stale.createNewFile());
			final List<Runnable> queued = new ArrayList<>();
			// Collects AsyncTask work in a list instead of running it, so the test can see that
			// the click queued exactly one task.
			ShadowPausedAsyncTask.overrideExecutor(queued::add);
			click(list, 1);
			assertEquals(1, queued.size());
			assertFalse(stale.exists());
			// Starting the export shows a progress dialog, which stays up because the queued task
			// never runs.
			assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			PaidStore.clear();
		}
	}
}
