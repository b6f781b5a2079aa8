/*
 * Robolectric tests of the data layer against the running app's store. setUp starts the app,
 * builds a Blackboard page with a main center, one child node, a loose stroke, and a second stroke
 * inside one group, then saves them through the Save tasks on the db executor. Each test reads
 * that state back through Load tasks, model loaders, JSON, content providers or .mbx files, which
 * DataSaveVersion122 writes and the DataLoad classes read. Executor work always goes through run,
 * which waits for each task in turn. Direct model calls such as Node.makeRemovedTrue act on the
 * main data from the test thread.
 */
package com.galvivel.app.mbpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.NodeHelper;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XAutumnThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XBlackboardThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.db.model.theme.XWhiteboardThemeConfig;
import com.galvivel.app.mbpro.db.provider.LocalFileProvider;
import com.galvivel.app.mbpro.db.provider.ThumbnailCacheProvider;
import com.galvivel.app.mbpro.db.provider.pages.PagesProvider;
import com.galvivel.app.mbpro.io.DataLoadDefaultVersion123;
import com.galvivel.app.mbpro.io.DataLoadSimpleVersion123;
import com.galvivel.app.mbpro.io.DataMeta;
import com.galvivel.app.mbpro.io.DataMetaReader;
import com.galvivel.app.mbpro.io.DataSaveVersion122;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.PageJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;
import com.galvivel.app.mbpro.task.ArchivePageTask;
import com.galvivel.app.mbpro.task.LoadGroupTask;
import com.galvivel.app.mbpro.task.LoadNodeTask;
import com.galvivel.app.mbpro.task.LoadPageTask;
import com.galvivel.app.mbpro.task.LoadStrokeTask;
import com.galvivel.app.mbpro.task.PrimaryPageTask;
import com.galvivel.app.mbpro.task.SaveGroupTask;
import com.galvivel.app.mbpro.task.SaveNodeTask;
import com.galvivel.app.mbpro.task.SavePageTask;
import com.galvivel.app.mbpro.task.SaveStrokeTask;
import com.galvivel.app.mbpro.task.TrashPageTask;
import com.galvivel.app.mbpro.utils.IThemeConfigService;
import com.galvivel.app.mbshare.theme.ThemeConfigServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

/**
 * The Robolectric runner supplies the Android framework, content resolver and main looper that
 * startApp and the providers need.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	/**
	 * Opaque pen color set on the page in setUp. It is checked after a task load and after an .mbx
	 * reload, to show that page color fields survive.
	 */
	private static final int PEN = Color.argb(255, 255, 170, 190);
	private IDataSource ds;
	private XMainData md;
	private Page page;
	/**
	 * center is the page's main center and child hangs under it. Both strokes and the group are
	 * attached to center.
	 */
	private Node center;
	private Node child;
	private Stroke stroke;
	private Stroke groupedStroke;
	private Group group;

	@Before
	public void setUp() throws Exception {
		// startApp runs freshStore before the app starts, so a test does not see rows left behind
		// by an earlier test's singletons.
		ds = AppTestSupport.startApp().getDataSource();
		md = ds.getMainData();
		page = Page.getInstance(XThemeConfigFactory.createThemeConfig(XBlackboardThemeConfig.NAME));
		// The contents are null here, and folderIdInXpages later expects the page list row's
		// contents column to read as an empty string.
		page.setContents(null);
		page.setCanvasScale(1.5f);
		page.setPen1Color(PEN);
		center = Node.getInstanceAsMainCenter(page.getUuid());
		center.set(10f, 20f);
		child = Node.getInstanceAsDefault(page.getUuid(), center.getUuid());
		child.set(200f, 90f);
		child.setBranchColor(Color.BLUE);
		// Three points as flat x,y pairs: (1,2), (30,40) and (50,5).
		stroke = Stroke.getInstance(center, Color.GREEN, 3f, new float[] { 1, 2, 30, 40, 50, 5 });
		// Two points, (100,100) and (140,160). This stroke becomes the only member of group.
		groupedStroke = Stroke.getInstance(center, Color.BLACK, 6f, new float[] { 100, 100, 140, 160 });
		// The group holds groupedStroke and no sub-groups. The stroke's own inGroup flag and
		// parent group uuid are set separately just below, before anything is saved.
		group = Group.getInstance(center, Collections.singletonList(groupedStroke), new ArrayList<Group>());
		groupedStroke.setInGroup(true);
		groupedStroke.setParentGroupUuid(group.getUuid());
		// Saved in this order through run, so page, nodes, strokes and group are all stored before
		// a test body starts. A failing save fails setUp with its exception.
		run(new SavePageTask(ds, page), new SaveNodeTask(ds, center), new SaveNodeTask(ds, child),
				new SaveStrokeTask(ds, stroke), new SaveStrokeTask(ds, groupedStroke), new SaveGroupTask(ds, group));
	}

	/**
	 * Submits each task to the db executor and blocks on it before submitting the next, so tasks
	 * run strictly in the given order. Returns the last task's result, or null when given none. A
	 * task not done within 10 seconds throws TimeoutException, and a task that throws surfaces as
	 * ExecutionException.
	 */
	private Object run(final Callable<?>... tasks) throws Exception {
		Object last = null;
		for (Callable<?> t : tasks) {
			last = ds.getDbService().submit(t).get(10, TimeUnit.SECONDS);
		}
		return last;
	}

	/**
	 * Reads the folder id straight from the page list provider rather than through Page.load, so
	 * the test checks the provider row itself.
	 */
	private int folderIdInXpages(final String uuid) {
		final Cursor c = AppTestSupport.context().getContentResolver().query(PagesProvider.CONTENT_URI,
				new String[] { "folderId", "contents" }, "uuid=?", new String[] { uuid }, null);
		// Fails the test when the provider has no row for the uuid.
		assertTrue(c.moveToFirst());
		final int folderId = c.getInt(0);
		// setUp's null contents must read back as an empty string in this column.
		assertEquals("", c.getString(1));
		c.close();
		return folderId;
	}

	/**
	 * Collects the page's nodes through NodeHelper's callback. Removed nodes are left out, as the
	 * counts in removedAndRemovedForeverRules show.
	 */
	private List<Node> nodesOf(final Page p) {
		final List<Node> nodes = new ArrayList<>();
		NodeHelper.loadNodeList(md, p, nodes::add);
		return nodes;
	}

	/**
	 * Serializes a model with its own JSON class so that whole objects can be compared as strings.
	 * Anything that is not a Page, Node or Stroke is cast to Group.
	 */
	private static String json(final Object o) throws Exception {
		if (o instanceof Page) return PageJson.toJson((Page) o);
		if (o instanceof Node) return NodeJson.toJson((Node) o);
		if (o instanceof Stroke) return StrokeJson.toJson((Stroke) o);
		return GroupJson.toJson((Group) o);
	}

	/** Saved through the Save tasks, read back through the Load tasks and NodeHelper; folder moves. */
	@Test
	public void savePageWithNodesStrokesAndGroupThenMoveItBetweenFolders() throws Exception {
		// Loaded on the db executor, the same path the save took.
		final Page loaded = (Page) run(new LoadPageTask(ds, page.getUuid()));
		// Comparing the JSON covers every serialized field at once. The pen color and theme name
		// are then also checked on their own.
		assertEquals(json(page), json(loaded));
		assertEquals(PEN, loaded.getPen1Color());
		assertEquals(XBlackboardThemeConfig.NAME, loaded.getThemeName());
		assertEquals(json(center), json(run(new LoadNodeTask(ds, center.getUuid()))));
		final List<Node> nodes = nodesOf(loaded);
		assertEquals(2, nodes.size());
		// The two nodes may come back in either order, so the child is picked as the one that is
		// not the main center.
		final Node loadedChild = nodes.get(0).isTypeMainCenter() ? nodes.get(1) : nodes.get(0);
		assertEquals(json(child), json(loadedChild));
		assertEquals(center.getUuid(), loadedChild.getParentNodeUuid());
		final Stroke ls = (Stroke) run(new LoadStrokeTask(ds, stroke.getUuid()));
		assertEquals(json(stroke), json(ls));
		// The JSON check is backed by a direct, zero-tolerance comparison of the six point values.
		assertArrayEquals(stroke.getPts(), ls.getPts(), 0f);
		assertEquals(json(group), json(run(new LoadGroupTask(ds, group.getUuid()))));
		final List<Stroke> direct = new ArrayList<>();
		// Lists center's strokes. Only the loose stroke comes back; groupedStroke, which is in
		// group, is not among them.
		Stroke.loadStrokeList(md, center, direct::add);
		assertEquals(1, direct.size());
		assertEquals(stroke.getUuid(), direct.get(0).getUuid());
		final List<Stroke> inGroup = new ArrayList<>();
		// Strokes are looked up here by group uuid, and the single member is groupedStroke.
		Stroke.loadStrokeListInGroup(md, group.getUuid(), inGroup::add);
		assertEquals(json(groupedStroke), json(inGroup.get(0)));

		// Folder moves go from primary to archive, then trash, then back to primary, each checked
		// on the provider row after its task finishes. Only ArchivePageTask has its result
		// asserted true.
		assertEquals(Page.FOLDER_ID_PRIMARY, folderIdInXpages(page.getUuid()));
		assertTrue((Boolean) run(new ArchivePageTask(ds, page.getUuid())));
		assertEquals(Page.FOLDER_ID_ARCHIVE, folderIdInXpages(page.getUuid()));
		run(new TrashPageTask(ds, page.getUuid()));
		assertEquals(Page.FOLDER_ID_TRASH, folderIdInXpages(page.getUuid()));
		run(new PrimaryPageTask(ds, page.getUuid()));
		assertEquals(Page.FOLDER_ID_PRIMARY, folderIdInXpages(page.getUuid()));
		// The model loaded from the main data agrees with the provider row on the final folder.
		assertEquals(Page.FOLDER_ID_PRIMARY, ((Page) run(new LoadPageTask(ds, page.getUuid()))).getFolderId());
	}

	/** Themes: the three themes, an edited one kept in config.json, and the default restored. */
	@Test
	public void themeConfigServiceKeepsEditedThemeAndRestoresDefault() throws Exception {
		final IThemeConfigService svc = ThemeConfigServiceFactory.createThemeConfigService(AppTestSupport.context(), false);
		// names and backgrounds are parallel arrays: index 0 is whiteboard with white, 1 is
		// blackboard, 2 is autumn. Index 2 is reused later to check the restored default.
		final String[] names = { XWhiteboardThemeConfig.NAME, XBlackboardThemeConfig.NAME, XAutumnThemeConfig.NAME };
		final int[] backgrounds = { Color.WHITE, Color.argb(255, 70, 105, 100), Color.argb(255, 255, 242, 180) };
		for (int i = 0; i < 3; i++) {
			final ThemeConfig tc = svc.getThemeConfig(names[i]);
			assertEquals(names[i], tc.getName());
			assertEquals(backgrounds[i], tc.getBackgroundColor());
		}
		final ThemeConfig edited = svc.getThemeConfig(XAutumnThemeConfig.NAME);
		edited.setBackgroundColor(Color.MAGENTA);
		edited.setPen0Color(Color.CYAN);
		// After this put, config.json exists in the app's files directory.
		svc.putThemeConfig(edited);
		final File config = new File(AppTestSupport.context().getFilesDir(), "config.json");
		assertTrue(config.exists());
		// A second service built afterwards reads the edited autumn values back, so they outlive
		// the instance that stored them. Whiteboard keeps its default.
		final IThemeConfigService again = ThemeConfigServiceFactory.createThemeConfigService(AppTestSupport.context(), false);
		assertEquals(Color.MAGENTA, again.getThemeConfig(XAutumnThemeConfig.NAME).getBackgroundColor());
		assertEquals(Color.CYAN, again.getThemeConfig(XAutumnThemeConfig.NAME).getPen0Color());
		assertEquals(Color.WHITE, again.getThemeConfig(XWhiteboardThemeConfig.NAME).getBackgroundColor());
		// The restore goes through the second service but is read through the first, so svc sees
		// the restore made through again.
		again.restore(XAutumnThemeConfig.NAME);
		assertEquals(backgrounds[2], svc.getThemeConfig(XAutumnThemeConfig.NAME).getBackgroundColor());
	}

	/** .mbx data path: written as gzip, its meta read, loaded back with the same and with new uuids. */
	@Test
	public void mbxFileIsWrittenAndLoadedBackWithSameOrNewUuids() throws Exception {
		// Written to the cache directory as gzip-compressed JSON, the same layout that
		// mbxCopySkipsUnknownItemsAndStopsQuietlyAtADamagedOne writes by hand.
		final File file = new File(AppTestSupport.context().getCacheDir(), "p.mbx");
		new DataSaveVersion122(ds).proc(page, file);
		final DataMeta meta = new DataMetaReader().read(file);
		assertEquals(page.getUuid(), meta.getDataHeader().getPageUuid());
		// Five items: the two nodes, two strokes and one group from setUp. The page is named by
		// the header's page uuid.
		assertEquals(5, meta.getItemTotalCount());

		// Every row of the main data and of the page list is deleted, so the next load must
		// rebuild them from the file alone.
		md.getContentProviderClient().delete(md.getUri(), null, null);
		AppTestSupport.context().getContentResolver().delete(PagesProvider.CONTENT_URI, null, null);
		// The simple loader keeps the file's uuids. It is given the meta read above and a null
		// second argument.
		final Page same = new DataLoadSimpleVersion123(ds, null, meta).proc(file);
		assertEquals(page.getUuid(), same.getUuid());
		assertEquals(PEN, ((Page) run(new LoadPageTask(ds, page.getUuid()))).getPen1Color());
		assertEquals(json(child), json(run(new LoadNodeTask(ds, child.getUuid()))));
		assertEquals(json(groupedStroke), json(run(new LoadStrokeTask(ds, groupedStroke.getUuid()))));
		assertEquals(json(group), json(run(new LoadGroupTask(ds, group.getUuid()))));

		// The default loader runs on the same file while the restored rows exist. It makes a copy
		// with fresh uuids instead of overwriting those rows.
		final Page copy = new DataLoadDefaultVersion123(ds, null, meta).proc(file);
		assertNotEquals(page.getUuid(), copy.getUuid());
		final List<Node> nodes = nodesOf(copy);
		assertEquals(2, nodes.size());
		// The nodes may come back in either order, so the main center and the child are told apart
		// by isTypeMainCenter.
		final Node newCenter = nodes.get(0).isTypeMainCenter() ? nodes.get(0) : nodes.get(1);
		final Node newChild = nodes.get(0).isTypeMainCenter() ? nodes.get(1) : nodes.get(0);
		assertNotEquals(center.getUuid(), newCenter.getUuid());
		// The child's parent link now points to the new center's uuid, not the old one.
		assertEquals(newCenter.getUuid(), newChild.getParentNodeUuid());
		assertEquals(child.getX(), newChild.getX(), 0f);
		final List<Group> groups = new ArrayList<>();
		// The copy's group is found from the new center, and its member stroke from the new group
		// uuid, so both links were remapped. Point values are compared exactly.
		Group.loadGroupList(md, newCenter, groups::add);
		assertEquals(1, groups.size());
		final List<Stroke> inGroup = new ArrayList<>();
		Stroke.loadStrokeListInGroup(md, groups.get(0).getUuid(), inGroup::add);
		assertArrayEquals(groupedStroke.getPts(), inGroup.get(0).getPts(), 0f);
		// The original page still has both of its nodes; the copy did not take them over.
		assertEquals(2, nodesOf(page).size());
	}

	/** Merge: each page field and each item keeps whichever side was updated later. */
	@Test
	public void mergeTakesTheNewerSideOfEachPageFieldAndItem() throws Exception {
		// The file is written after this save, so it holds these contents with the page's update
		// time at that point.
		page.setContents("from file");
		run(new SavePageTask(ds, page));
		final File file = new File(AppTestSupport.context().getCacheDir(), "m.mbx");
		new DataSaveVersion122(ds).proc(page, file);
		// local is the stored page. Below, the local data is made older or newer than the file,
		// item by item. The page time becomes 1000 and the center time 1, both earlier than the
		// file's, while child's time is pushed 100000 later.
		final Page local = (Page) run(new LoadPageTask(ds, page.getUuid()));
		local.setContents("older local");
		local.setUpdateTimeJson(null);
		local.setUpdateTime(1000L);
		center.set(555f, 0f);
		center.setUpdateTime(1L);
		child.set(999f, 0f);
		child.setUpdateTime(child.getUpdateTime() + 100000L);
		run(new SavePageTask(ds, local), new SaveNodeTask(ds, center), new SaveNodeTask(ds, child));

		// After the merge, the page contents and the center's x (10, its saved value) come from
		// the file, while child keeps its newer local x of 999.
		new DataLoadSimpleVersion123(ds).proc(file);
		assertEquals("from file", ((Page) run(new LoadPageTask(ds, page.getUuid()))).getContents());
		assertEquals(10f, ((Node) run(new LoadNodeTask(ds, center.getUuid()))).getX(), 0f);
		assertEquals(999f, ((Node) run(new LoadNodeTask(ds, child.getUuid()))).getX(), 0f);

		local.setContents("newer local");
		local.setUpdateTimeJson(null);
		// Long.MAX_VALUE / 2 is far later than any time in the file, so this time the local
		// contents must win.
		local.setUpdateTime(Long.MAX_VALUE / 2);
		run(new SavePageTask(ds, local));
		new DataLoadSimpleVersion123(ds).proc(file);
		assertEquals("newer local", ((Page) run(new LoadPageTask(ds, page.getUuid()))).getContents());
	}

	/** Removed flags cascade from a node to its strokes and groups; a twice-removed stroke stays removed; emptying the trash. */
	@Test
	public void removedAndRemovedForeverRules() throws Exception {
		final List<String> centerUuid = Collections.singletonList(center.getUuid());
		// Removing the main center cascades: the node count from nodesOf goes from 2 to 1, and the
		// loose stroke, the group and the grouped stroke are all marked removed.
		Node.makeRemovedTrue(md, centerUuid);
		assertEquals(1, nodesOf(page).size());
		assertTrue(Stroke.load(md, stroke.getUuid()).isRemoved());
		assertTrue(Group.load(md, group.getUuid()).isRemoved());
		assertTrue(Stroke.load(md, groupedStroke.getUuid()).isRemoved());
		// Removing an already removed stroke marks it double removed. Restoring the center below
		// brings back only what the cascade removed.
		Stroke.makeRemovedTrue(md, Collections.singletonList(stroke.getUuid()));
		Node.makeRemovedFalse(md, centerUuid);
		assertEquals(2, nodesOf(page).size());
		assertFalse(Group.load(md, group.getUuid()).isRemoved());
		assertFalse(Stroke.load(md, groupedStroke.getUuid()).isRemoved());
		// The stroke removed twice stays removed, so center has no live strokes left. The loose
		// one is double removed, and the grouped one is listed only through its group.
		assertTrue(Stroke.load(md, stroke.getUuid()).isDoubleRemoved());
		final List<Stroke> live = new ArrayList<>();
		Stroke.loadStrokeList(md, center, live::add);
		assertTrue(live.isEmpty());

		final Page synced = Page.getInstance(XThemeConfigFactory.createThemeConfig());
		// This second page gets status 1. After the purge it is kept with status 999 rather than
		// deleted, unlike page, which keeps its default status.
		synced.setStatus(1);
		final Node syncedNode = Node.getInstanceAsMainCenter(synced.getUuid());
		// Both pages are moved to the trash before the purge.
		run(new SavePageTask(ds, synced), new SaveNodeTask(ds, syncedNode),
				new TrashPageTask(ds, synced.getUuid()), new TrashPageTask(ds, page.getUuid()));
		// Deletes page and every node, stroke and group under it. The status-1 page is only marked
		// removed, and its node is kept. Neither page stays in the page list provider.
		Page.makeRemovedForever(md);
		assertNull(Page.load(md, page.getUuid()));
		assertNull(Node.load(md, child.getUuid()));
		assertNull(Stroke.load(md, groupedStroke.getUuid()));
		assertNull(Group.load(md, group.getUuid()));
		final Page kept = Page.load(md, synced.getUuid());
		assertEquals(999, kept.getStatus());
		assertTrue(kept.isRemoved());
		assertNotNull(Node.load(md, syncedNode.getUuid()));
		final Cursor c = AppTestSupport.context().getContentResolver().query(PagesProvider.CONTENT_URI, null, "uuid in (?,?)",
				new String[] { page.getUuid(), synced.getUuid() }, null);
		assertEquals(0, c.getCount());
		c.close();
	}

	/** The JSON of each model reads back to the same JSON, removed states included; absent page fields keep defaults. */
	@Test
	public void jsonOfEachModelRoundTrips() throws Exception {
		// Sets non-default values for every flag the JSON carries, removed and double removed
		// included, so a field dropped on read would change the string.
		page.setPin(true);
		page.setStatus(98);
		page.setFolderId(Page.FOLDER_ID_ARCHIVE);
		page.setRemoved(true);
		center.setRemoved(true);
		stroke.setRemoved(true);
		stroke.setDoubleRemoved(true);
		group.setRemoved(true);
		group.setInGroup(true);
		group.setPriority(7);
		group.setParentGroupUuid("p");
		assertEquals(json(page), json(PageJson.loadFromJson(json(page))));
		assertEquals(json(center), json(NodeJson.loadFromJson(json(center))));
		assertEquals(json(stroke), json(StrokeJson.loadFromJson(json(stroke))));
		assertEquals(json(group), json(GroupJson.loadFromJson(json(group))));
		// Only uuid and theme name are given. The contents default to empty, the background comes
		// from the autumn theme (the same color the theme test expects), and pin is off.
		final Page minimal = PageJson.loadFromJson("{\"uuid\":\"u\",\"themeName\":\"AUTUMN\"}");
		assertEquals("", minimal.getContents());
		assertEquals(Color.argb(255, 255, 242, 180), minimal.getBackgroundColor());
		assertFalse(minimal.isPin());
	}

	/** A row's own uri reads and deletes that row alone, in the local files and in the thumbnail cache. */
	@Test
	public void rowUriReadsAndDeletesThatRowAlone() throws Exception {
		final ContentResolver cr = AppTestSupport.context().getContentResolver();
		// The stroke's row is found in LocalFileProvider by uuid, and its _id builds the
		// single-row uri.
		final Cursor c = cr.query(LocalFileProvider.getContentUri(), new String[] { "_id" }, "uuid=?",
				new String[] { stroke.getUuid() }, null);
		assertTrue(c.moveToFirst());
		final Uri row = LocalFileProvider.getContentUri(c.getLong(0));
		c.close();
		final Cursor one = cr.query(row, new String[] { "uuid" }, null, null, null);
		assertEquals(1, one.getCount());
		one.close();
		// Deleting through the row uri reports one row and removes only the loose stroke; the
		// grouped stroke and both nodes stay.
		assertEquals(1, cr.delete(row, null, null));
		assertNull(Stroke.load(md, stroke.getUuid()));
		assertNotNull(Stroke.load(md, groupedStroke.getUuid()));
		assertEquals(2, nodesOf(page).size());

		// Two thumbnail rows are inserted with uuid, w, h, img and updateTime, and insert returns
		// each row's own uri.
		final Uri[] thumbnails = new Uri[2];
		for (int i = 0; i < 2; i++) {
			final ContentValues v = new ContentValues();
			v.put("uuid", "thumb-" + i);
			v.put("w", 10);
			v.put("h", 10);
			v.put("img", new byte[] { 1 });
			v.put("updateTime", 1L);
			thumbnails[i] = cr.insert(ThumbnailCacheProvider.getContentUri(), v);
		}
		// Deleting the first row's uri still leaves the second row readable under its own uri.
		assertEquals(1, cr.delete(thumbnails[0], null, null));
		final Cursor left = cr.query(thumbnails[1], new String[] { "uuid" }, null, null, null);
		assertTrue(left.moveToFirst());
		assertEquals("thumb-1", left.getString(0));
		left.close();
	}

	/** Removing a list of nodes goes on past a uuid that has no row. */
	@Test
	public void removingNodesSkipsAUuidWithoutARow() throws Exception {
		// The unknown uuid comes first, so the child being removed shows that the loop went on
		// past the missing row.
		Node.makeRemovedTrue(md, Arrays.asList("no-such-node", child.getUuid()));
		assertTrue(((Node) run(new LoadNodeTask(ds, child.getUuid()))).isRemoved());
	}

	/** A copy skips an item of a type it does not know, loads the next, and ends quietly at a damaged one. */
	@Test
	public void mbxCopySkipsUnknownItemsAndStopsQuietlyAtADamagedOne() throws Exception {
		// The center's JSON with the number after "x": replaced by true, so the item is still JSON
		// but x is no longer a number.
		final String bad = json(center).replaceFirst("\"x\":[-0-9.Ee]+", "\"x\":true");
		// Confirms that the regex matched; otherwise the file would hold a valid center.
		assertNotEquals(json(center), bad);
		final File file = new File(AppTestSupport.context().getCacheDir(), "d.mbx");
		// Written by hand in the .mbx layout: gzip over UTF-8 JSON, with a header naming the page
		// uuid and a list holding an IMAGE item, the valid child and the damaged center, in that
		// order.
		try (Writer w = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(file)), "UTF-8")) {
			w.write("{\"header\":{\"pageUuid\":\"" + page.getUuid() + "\"},\"list\":[" + item("x1", "IMAGE", "{\"w\":1}")
					+ "," + item(child.getUuid(), "NODE", json(child)) + "," + item(center.getUuid(), "NODE", bad) + "]}");
		}
		// The copy still returns a page. The IMAGE item is skipped, the child loads, and loading
		// stops at the damaged center without throwing.
		final Page copy = new DataLoadDefaultVersion123(ds).proc(file);
		assertNotNull(copy);
		final List<Node> nodes = nodesOf(copy);
		// Only the child is on the copy, at its x of 200, even though its parent center never
		// loaded.
		assertEquals(1, nodes.size());
		assertEquals(child.getX(), nodes.get(0).getX(), 0f);
	}

	/**
	 * Builds one list item. updateTime is written as the string "1", and json is embedded as a raw
	 * object, not quoted.
	 */
	private static String item(final String uuid, final String type, final String json) {
		return "{\"uuid\":\"" + uuid + "\",\"updateTime\":\"1\",\"dataType\":\"" + type + "\",\"json\":" + json + "}";
	}

	/** A node of the old database keeps the fraction of its border width. */
	@Test
	public void oldDatabaseNodeKeepsFractionalBorderWidth() {
		// The old database, reached through MainData, is used here with the old Node model.
		final MainData old = MainData.getInstance(AppTestSupport.context());
		final com.galvivel.app.mbpro.old.model.Node n = com.galvivel.app.mbpro.old.model.Node.getInstance("p");
		n.setBorderWidth(2.5f);
		n.save(old);
		// A border width of 2.5 reads back as exactly 2.5, not a whole number.
		assertEquals(2.5f, com.galvivel.app.mbpro.old.model.Node.load(old, n.getUuid()).getBorderWidth(), 0f);
	}
}
