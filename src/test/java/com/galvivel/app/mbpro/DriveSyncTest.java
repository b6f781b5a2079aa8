/*
 * Robolectric tests of Google Drive sync, run against a LocalDriveServer that setUp starts and
 * tearDown stops for each test. The app is pointed at the server through the "mbpro.drive.rootUrl"
 * system property. Pages are seeded straight into the content providers, and sync is started from
 * the settings screen's "Sync now" preference. Results are checked twice: in the local store by
 * querying local_files rows, and on the server through a Drive client whose bearer header names
 * the account. swapStore moves all provider rows and default preferences aside and puts them back
 * later, so one process can act as two devices in turn.
 */
package com.galvivel.app.mbpro;

import static com.galvivel.app.mbpro.AppTestSupport.freshStore;
import static com.galvivel.app.mbpro.AppTestSupport.idle;
import static com.galvivel.app.mbpro.AppTestSupport.openSettings;
import static com.galvivel.app.mbpro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.PaidStore;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.db.provider.LocalFileProvider;
import com.galvivel.app.mbpro.db.provider.pages.PagesProvider;
import com.galvivel.app.mbpro.gd.PageUpdate;
import com.galvivel.app.mbpro.task.TrashPageTask;
import com.galvivel.stubs.drive.LocalDriveServer;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.ParentReference;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** Google Drive sync against the local Drive replacement (LocalDriveServer). */
@RunWith(RobolectricTestRunner.class)
public class DriveSyncTest {
	/**
	 * The default account for every test; setUp registers it with the shadow AccountManager as a
	 * "com.google" account.
	 */
	private static final String ME = "me@example.com";
	/**
	 * Registered only by eachAccountSyncsWithItsOwnDrive, after the first device's store is
	 * swapped out.
	 */
	private static final String OTHER = "other@example.com";
	/**
	 * The tables swapStore copies and clears. Index 0 holds the page, node, stroke and group rows
	 * that rowsOf and rowStatuses query. swapStore keeps the preferences in the slot right after
	 * the last table, so the length of this array sets where they go.
	 */
	private static final Uri[] STORE = { LocalFileProvider.getContentUri(), PagesProvider.CONTENT_URI };
	private final Context ctx = AppTestSupport.context();
	/**
	 * Writes through the same LocalFileProvider URI that STORE[0] reads, so seeded rows show up in
	 * the provider queries.
	 */
	private final XMainData md = new XMainData(ctx, LocalFileProvider.getContentUri());
	private final LocalDriveServer server = new LocalDriveServer();

	/** The stores, the sync buffer and the billing answer are kept per process; each test has a fresh app. */
	@Before
	public void setUp() throws Exception {
		freshStore();
		PaidStore.clear();
		// The root URL is read only after start, so the property names whatever address the server
		// bound.
		server.start(0);
		System.setProperty("mbpro.drive.rootUrl", server.getRootUrl());
		shadowOf(AccountManager.get(ctx)).addAccount(new Account(ME, "com.google"));
		// Granted alongside the account so the app can list the account added above.
		shadowOf((Application) ctx).grantPermissions(Manifest.permission.GET_ACCOUNTS);
	}

	@After
	public void tearDown() throws Exception {
		// Cleared before the server stops, so nothing started later reads the URL of a stopped
		// server.
		System.clearProperty("mbpro.drive.rootUrl");
		server.stop();
		PaidStore.clear();
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	/** The account chooser's answer, as Play services' sign-in screen keeps it. */
	private void signIn() {
		signIn(ME);
	}

	private void signIn(final String account) {
		// The client is built first. Then an intent carrying only the account name is handed to
		// getSignedInAccountFromIntent, which records that account as the signed-in one for apps
		// started afterwards.
		GoogleSignIn.getClient(ctx, GoogleSignInOptions.DEFAULT_SIGN_IN);
		GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
	}

	private MainActivity startWithDrive() {
		return startWithDrive(ME);
	}

	/** A user who turned Drive on before (free users keep it) and is signed in. */
	private MainActivity startWithDrive(final String account) {
		signIn(account);
		// commit rather than apply, so the flag is written before startApp runs.
		prefs().edit().putBoolean("enabled_google_drive", true).commit();
		return AppTestSupport.startApp();
	}

	/**
	 * Builds one page with the given status. It gets a main centre node, a default node under it,
	 * a green stroke on the centre, and a black stroke inside a group on the centre. That is six
	 * rows in all, the count syncNowUploadsMarkedPagesAndAFreshStoreDownloadsThem checks.
	 */
	private Page seedPage(final String contents, final int status) {
		final Page page = Page.getInstance(XThemeConfigFactory.createThemeConfig());
		page.setContents(contents);
		page.setStatus(status);
		page.save(md);
		final Node center = Node.getInstanceAsMainCenter(page.getUuid());
		center.save(md);
		Node.getInstanceAsDefault(page.getUuid(), center.getUuid()).save(md);
		Stroke.getInstance(center, Color.GREEN, 3f, new float[] { 1, 2, 30, 40 }).save(md);
		final Stroke grouped = Stroke.getInstance(center, Color.BLACK, 6f, new float[] { 100, 100, 140, 160 });
		// The group is built from the stroke, so the stroke must exist first.
		final Group group = Group.getInstance(center, Collections.singletonList(grouped), new ArrayList<Group>());
		// The stroke is linked to the group before it is saved, so its stored row carries the
		// group uuid.
		grouped.setInGroup(true);
		grouped.setParentGroupUuid(group.getUuid());
		grouped.save(md);
		group.save(md);
		return page;
	}

	/** uuid → json of the page's row, its nodes' rows and their strokes' and groups' rows. */
	private Map<String, String> rowsOf(final String pageUuid) {
		final Map<String, String> rows = new TreeMap<>();
		// The selection takes the page row itself, the rows whose xxxUuid is the page, and the
		// rows whose xxxUuid is one of the page's dataType=2 rows, which reaches two levels down.
		// A TreeMap makes two snapshots compare equal whatever order the cursor returns.
		final Cursor c = ctx.getContentResolver().query(STORE[0], new String[] { "uuid", "json" },
				"uuid=? or xxxUuid=? or xxxUuid in (select uuid from local_files where xxxUuid=? and dataType=2)",
				new String[] { pageUuid, pageUuid, pageUuid }, null);
		while (c.moveToNext()) {
			rows.put(c.getString(0), c.getString(1));
		}
		c.close();
		return rows;
	}

	private int statusOf(final String uuid) {
		final Page p = Page.load(md, uuid);
		// -1 marks a page that no longer loads, which no stored status uses in these tests.
		return p == null ? -1 : p.getStatus();
	}

	private Map<String, Integer> driveTitles() throws Exception {
		return driveTitles(ME);
	}

	/** page uuid → status, from the titles of the files on the account's Drive (the sign-in stand-in's token). */
	private Map<String, Integer> driveTitles(final String account) throws Exception {
		final Map<String, Integer> titles = new TreeMap<>();
		// Only files whose parent is 'appdata' are listed, in a single request. Each title must be
		// a JSON object with uuid and status fields, or the parse throws.
		for (File f : drive(account).files().list().setQ("'appdata' in parents").execute().getItems()) {
			final com.google.gson.JsonObject t = JsonParser.parseString(f.getTitle()).getAsJsonObject();
			titles.put(t.get("uuid").getAsString(), t.get("status").getAsInt());
		}
		return titles;
	}

	/** The account's Drive as a client with the sign-in stand-in's token sees it. */
	private Drive drive(final String account) {
		// The bearer value embeds the account name. eachAccountSyncsWithItsOwnDrive depends on the
		// server keeping a separate Drive for each such value.
		return new Drive.Builder(new NetHttpTransport(), new GsonFactory(),
				r -> r.getHeaders().setAuthorization("Bearer stand-in-token:" + account)).setRootUrl(server.getRootUrl()).build();
	}

	private static void syncNow(final MainActivity a) throws Exception {
		syncNow(a, openSettings(a));
	}

	/** Sync now, then waits until the loading screen has shown and closed; back to the finder. */
	private static void syncNow(final MainActivity a, final PreferenceFragmentCompat settings) throws Exception {
		final FragmentManager fm = a.getSupportFragmentManager();
		// A one-element array so the anonymous callback can set it.
		final boolean[] shown = { false };
		// Registered non-recursively, so only fragments added directly to the activity's manager
		// are seen.
		fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentViewCreated(final FragmentManager m, final Fragment f, final View v, final Bundle b) {
				// Remembers that the loading screen's view was created at least once. Without
				// this, settle could return at once, before the screen ever appeared, since the
				// tag lookup is also null at that moment.
				shown[0] |= f instanceof NowLoadingFragment;
			}
		}, false);
		settings.findPreference("sync_now_preference").performClick();
		settle(() -> shown[0] && fm.findFragmentByTag(NowLoadingFragment.Companion.getTAG()) == null);
		// Leaves the settings screen so the next step starts from the finder.
		a.onBackPressed();
		idle();
	}

	/** Takes this device's rows and settings away and puts the given ones (null: none) in their place. */
	@SuppressWarnings("unchecked")
	private Object[] swapStore(final Object[] other) {
		// One slot per table, holding that table's rows, plus a last slot holding the preferences
		// map. The returned array can later be passed back in to restore this device.
		final Object[] mine = new Object[STORE.length + 1];
		for (int i = 0; i < STORE.length; i++) {
			final List<ContentValues> rows = new ArrayList<>();
			// All columns are copied with cursorRowToContentValues, so bulkInsert puts rows back
			// exactly as they were.
			final Cursor c = ctx.getContentResolver().query(STORE[i], null, null, null, null);
			while (c.moveToNext()) {
				final ContentValues v = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(c, v);
				rows.add(v);
			}
			c.close();
			mine[i] = rows;
			// Rows are read before the delete, and the other device's rows are inserted only after
			// it, so the two stores never mix.
			ctx.getContentResolver().delete(STORE[i], null, null);
			if (other != null) {
				ctx.getContentResolver().bulkInsert(STORE[i], ((List<ContentValues>) other[i]).toArray(new ContentValues[0]));
			}
		}
		// A copy is taken before the editor clears the preferences.
		mine[STORE.length] = new TreeMap<>(prefs().getAll());
		final SharedPreferences.Editor e = prefs().edit().clear();
		if (other != null) {
			for (Map.Entry<String, ?> p : ((Map<String, ?>) other[STORE.length]).entrySet()) {
				final Object v = p.getValue();
				// SharedPreferences has no generic put, so each value is routed by its runtime
				// type. Any value of another type is treated as a string set.
				if (v instanceof Boolean) e.putBoolean(p.getKey(), (Boolean) v);
				else if (v instanceof Long) e.putLong(p.getKey(), (Long) v);
				else if (v instanceof Integer) e.putInt(p.getKey(), (Integer) v);
				else if (v instanceof Float) e.putFloat(p.getKey(), (Float) v);
				else if (v instanceof String) e.putString(p.getKey(), (String) v);
				else e.putStringSet(p.getKey(), (Set<String>) v);
			}
		}
		e.commit();
		return mine;
	}

	/** Settings turn Drive on through the account chooser, change the account, and turn it off. */
	@Test
	public void enableDriveInSettingsPickAccountThenDisableClearsDriveColumns() throws Exception {
		// Paid first, so settings offer Drive to a premium user; the isPremium assertion below
		// checks this took effect.
		PaidStore.pay();
		shadowOf(AccountManager.get(ctx)).addAccount(new Account("you@example.com", "com.google"));
		final MainActivity a = AppTestSupport.startApp();
		a.showEditor(CallFrom.FINDER);
		idle();
		a.backToFinderFromEditor();
		idle();
		assertTrue(a.isPremium());
		// Every row is marked as linked, so the last query proves that turning Drive off nulls all
		// three columns.
		final ContentValues linked = new ContentValues();
		linked.put("googleDriveFileId", "f");
		linked.put("googleDriveModificationDate", 1L);
		linked.put("lastSyncDate", 1L);
		assertTrue(ctx.getContentResolver().update(STORE[0], linked, null, null) > 0);

		final PreferenceFragmentCompat f = openSettings(a);
		f.findPreference("enabled_google_drive").performClick();
		// The account chooser is the next activity started for a result, and receiveResult answers
		// it with the picked account.
		IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ME));
		idle();
		assertTrue(prefs().getBoolean("enabled_google_drive", false));
		assertEquals(ME, prefs().getString("google_account_name", null));
		assertTrue(f.findPreference("sync_now_preference").isEnabled());

		f.findPreference("selected_google_account").performClick();
		chooser = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "you@example.com"));
		idle();
		assertEquals("you@example.com", prefs().getString("google_account_name", null));

		f.findPreference("enabled_google_drive").performClick();
		idle();
		assertFalse(prefs().getBoolean("enabled_google_drive", true));
		// Turning Drive off leaves the account name as an empty string, not removed.
		assertEquals("", prefs().getString("google_account_name", null));
		final Cursor c = ctx.getContentResolver().query(STORE[0], new String[] { "uuid" },
				"googleDriveFileId is not null or googleDriveModificationDate is not null or lastSyncDate is not null", null, null);
		assertEquals(0, c.getCount());
		c.close();
	}

	/** A row's sync button marks its page (1) and unmarks it (98); a free user's sixth page gets the premium dialog. */
	@Test
	public void syncButtonMarksAndUnmarksPagesUpToTheFreeLimit() throws Exception {
		// Four marked pages plus the fifth make five marked pages, which is the most a free user
		// gets before the sixth is refused.
		for (int i = 0; i < 4; i++) {
			seedPage("Synced" + i, 1);
		}
		final String fifth = seedPage("Fifth", 0).getUuid();
		final String sixth = seedPage("Sixth", 0).getUuid();
		final MainActivity a = startWithDrive();
		clickSync(a, fifth);
		assertEquals(1, statusOf(fifth));
		// The page's nodes, strokes and groups take the page's status along with it.
		assertEquals(Collections.singleton(1), rowStatuses(fifth));
		clickSync(a, fifth);
		assertEquals(98, statusOf(fifth));
		assertEquals(Collections.singleton(98), rowStatuses(fifth));
		// The third click marks the fifth page again, so five pages are marked when the sixth is
		// tried.
		clickSync(a, fifth);
		assertEquals(1, statusOf(fifth));

		clickSync(a, sixth);
		assertNotNull(a.getSupportFragmentManager().findFragmentByTag(AboutPremiumDialogFragment.Companion.getTAG()));
		assertEquals(0, statusOf(sixth));
	}

	private static void clickSync(final MainActivity a, final String pageUuid) throws Exception {
		final PageListView list = a.findViewById(R.id.page_list_view);
		// Waits until all six seeded pages have rows in the list.
		settle(() -> list.getChildCount() >= 6);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Child views are recycled, so child index i is turned into an adapter position before
			// reading its uuid.
			final Cursor c = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
			if (pageUuid.equals(c.getString(c.getColumnIndexOrThrow("uuid")))) {
				list.getChildAt(i).findViewById(R.id.sync_button).performClick();
				// The click's status change is written on the data source's thread, so the test
				// waits for it before reading the store.
				AppTestSupport.waitDb(a.getDataSource());
				return;
			}
		}
		throw new AssertionError("no row for " + pageUuid);
	}

	/** The statuses of the page's nodes and of their strokes and groups. */
	private Set<Integer> rowStatuses(final String pageUuid) {
		final Set<Integer> statuses = new HashSet<>();
		// Unlike rowsOf, the page's own row is left out.
		final Cursor c = ctx.getContentResolver().query(STORE[0], new String[] { "status" },
				"xxxUuid=? or xxxUuid in (select uuid from local_files where xxxUuid=? and dataType=2)",
				new String[] { pageUuid, pageUuid }, null);
		while (c.moveToNext()) {
			statuses.add(c.getInt(0));
		}
		c.close();
		return statuses;
	}

	/** Sync now uploads the marked pages; a second device's fresh store downloads them whole. */
	@Test
	public void syncNowUploadsMarkedPagesAndAFreshStoreDownloadsThem() throws Exception {
		final Page one = seedPage("One", 1);
		final Page two = seedPage("Two", 1);
		final Page local = seedPage("Local", 0);
		final MainActivity a = startWithDrive();
		syncNow(a); // a store's first sync is the full sync, which only downloads
		// This second sync is the one that uploads the status-1 pages.
		syncNow(a);
		final Map<String, Integer> expected = new TreeMap<>();
		expected.put(one.getUuid(), 1);
		expected.put(two.getUuid(), 1);
		// The status-0 page is absent, because only marked pages are uploaded.
		assertEquals(expected, driveTitles());
		final Map<String, String> rowsOne = rowsOf(one.getUuid());
		final Map<String, String> rowsTwo = rowsOf(two.getUuid());
		assertEquals(6, rowsOne.size());

		// The first device's store is discarded. Its preferences go too, so startWithDrive signs
		// in and turns Drive on again.
		swapStore(null);
		final MainActivity b = startWithDrive();
		assertTrue(rowsOf(one.getUuid()).isEmpty());
		// A fresh store's first sync is a full sync, which downloads every page on the account's
		// Drive.
		syncNow(b);
		assertEquals(rowsOne, rowsOf(one.getUuid()));
		assertEquals(rowsTwo, rowsOf(two.getUuid()));
		assertTrue(rowsOf(local.getUuid()).isEmpty());
		assertEquals("One", Page.load(md, one.getUuid()).getContents());
	}

	/** A page whose Drive file is on the listing's second result page (100 files each) is not uploaded again once unlinked. */
	@Test
	public void unlinkedPageIsNotUploadedAgainWhenTheListingHasTwoResultPages() throws Exception {
		final Drive drive = drive(ME);
		// 150 other files plus the page's own file give 151, so a listing of 100 per result page
		// needs a second result page.
		for (int i = 0; i < 150; i++) {
			drive.files().insert(new File().setTitle("{\"uuid\":\"other" + i + "\",\"status\":0}")
					.setMimeType("application/x-mindboardpro")
					.setParents(Collections.singletonList(new ParentReference().setId("appdata"))),
					new ByteArrayContent("application/x-mindboardpro", new byte[1])).execute();
		}
		final String uuid = seedPage("One", 1).getUuid();
		final MainActivity a = startWithDrive();
		syncNow(a);
		syncNow(a);
		final ContentValues unlinked = new ContentValues(); // as turning Drive off in the settings does
		unlinked.putNull("googleDriveFileId");
		unlinked.putNull("googleDriveModificationDate");
		unlinked.putNull("lastSyncDate");
		// Clearing the three columns on every row leaves the third sync to find the page's
		// existing file on Drive, instead of reading a stored id.
		ctx.getContentResolver().update(STORE[0], unlinked, null, null);
		syncNow(a);
		int copies = 0;
		// A limit of 1000 lists all 151 files in one result.
		for (File f : drive.files().list().setMaxResults(1000).execute().getItems()) {
			copies += f.getTitle().contains(uuid) ? 1 : 0;
		}
		assertEquals(1, copies);
	}

	/** Each account syncs with its own Drive; another account's sync neither gets nor holds the first one's pages. */
	@Test
	public void eachAccountSyncsWithItsOwnDrive() throws Exception {
		final String mine = seedPage("Mine", 1).getUuid();
		final MainActivity a = startWithDrive();
		syncNow(a);
		syncNow(a);
		swapStore(null);
		shadowOf(AccountManager.get(ctx)).addAccount(new Account(OTHER, "com.google"));
		final String theirs = seedPage("Theirs", 1).getUuid();
		// Signing in as OTHER after a fresh store means both syncs below run against OTHER's
		// Drive.
		final MainActivity b = startWithDrive(OTHER);
		syncNow(b);
		syncNow(b);
		assertTrue(rowsOf(mine).isEmpty());
		assertEquals(Collections.singleton(theirs), driveTitles(OTHER).keySet());
		assertEquals(Collections.singleton(mine), driveTitles(ME).keySet());
	}

	private Stroke stroke(final String pageUuid) {
		final List<Stroke> strokes = new ArrayList<>();
		// Returns the first stroke loadStrokeList gives for the main centre node. The recolour
		// test relies on that order being the same on each load.
		Stroke.loadStrokeList(md, Node.loadMainCenterNode(md, Page.load(md, pageUuid)), strokes::add);
		return strokes.get(0);
	}

	private void edit(final String pageUuid, final String contents) throws InterruptedException {
		// A 5 ms gap keeps the per-key update time later than any earlier change on the same page.
		Thread.sleep(5);
		final Page p = Page.load(md, pageUuid);
		p.setContents(contents);
		// Stamps the contents key's update time, the value sync compares to decide which edit
		// wins.
		p.updateUpdateTime(PageItemKey.contents);
		p.save(md);
	}

	/** A change on one device reaches the other on its next sync; of two edits, the newer wins. */
	@Test
	public void changesTravelBetweenDevicesAndTheNewerEditWins() throws Exception {
		final String uuid = seedPage("One", 1).getUuid();
		final MainActivity a = startWithDrive();
		syncNow(a);
		syncNow(a);
		// Device A's store is kept so it can be restored later. B starts empty, and its first sync
		// is the full download.
		final Object[] deviceA = swapStore(null);
		final MainActivity b = startWithDrive();
		syncNow(b);
		// The colour change must be newer than B's download for it to upload.
		Thread.sleep(5);
		stroke(uuid).updateColor(md, Color.RED);
		syncNow(b);
		// Swapping back to A: A's next sync pulls B's red stroke.
		final Object[] deviceB = swapStore(deviceA);
		syncNow(a);
		assertEquals(Color.RED, stroke(uuid).getColor());

		// The edit on A is made first, so the edit on B, 5 ms later, is the newer one.
		edit(uuid, "Older on A");
		final Object[] deviceA2 = swapStore(deviceB);
		edit(uuid, "Newer on B");
		syncNow(b);
		final Object[] deviceB2 = swapStore(deviceA2);
		// A's own edit is older, so it gives way to B's contents from Drive.
		syncNow(a);
		assertEquals("Newer on B", Page.load(md, uuid).getContents());
		swapStore(deviceB2);
		syncNow(b);
		assertEquals("Newer on B", Page.load(md, uuid).getContents());
	}

	/** A synced page emptied from the trash (status 999) is deleted on Drive and then locally. */
	@Test
	public void pageEmptiedFromTrashIsDeletedOnDrive() throws Exception {
		final String gone = seedPage("Gone", 1).getUuid();
		final String kept = seedPage("Kept", 1).getUuid();
		final MainActivity a = startWithDrive();
		syncNow(a);
		syncNow(a);
		assertEquals(2, driveTitles().size());
		final IDataSource ds = a.getDataSource();
		// Trashes the page on the data source's own service and waits for the task to finish.
		ds.getDbService().submit(new TrashPageTask(ds, gone)).get();
		// Answers the empty-trash confirmation as its positive button would.
		a.resultEmptyTrashConfirmDialogFragment();
		settle(() -> statusOf(gone) == 999);
		syncNow(a);
		assertEquals(Collections.singleton(kept), driveTitles().keySet());
		assertTrue(rowsOf(gone).isEmpty());
	}

	/** The loading screen closes also when the user has signed out and when no token can be had. */
	@Test
	public void loadingScreenClosesWhenSignedOutOrNoTokenCanBeHad() throws Exception {
		seedPage("One", 1);
		final MainActivity a = startWithDrive();
		final PreferenceFragmentCompat f = openSettings(a);
		// The chooser this click starts is never answered. The sync below reuses the same settings
		// fragment, so it runs with the chooser still open.
		f.findPreference("selected_google_account").performClick();
		syncNow(a, f);
		signIn();
		// Signed in again, but with the account gone from AccountManager no token can be had.
		AccountManager.get(ctx).removeAccountExplicitly(new Account(ME, "com.google"));
		syncNow(a);
		// Neither sync uploaded anything.
		assertTrue(driveTitles().isEmpty());
	}

	/** Contents newer on Drive do not undo a folder move that is newer on the device. */
	@Test
	public void newerRemoteContentsKeepNewerLocalFolderMove() {
		final Page local = Page.getInstance(XThemeConfigFactory.createThemeConfig());
		local.setFolderId(Page.FOLDER_ID_ARCHIVE);
		// Per-key update times: the folder was moved locally at 300, later than the remote's 200,
		// while local contents at 100 are older than the remote's 200.
		local.setUpdateTimeJson("{\"folderId\":300,\"contents\":100}");
		final Page remote = Page.getInstance(XThemeConfigFactory.createThemeConfig());
		remote.setUuid(local.getUuid());
		remote.setFolderId(Page.FOLDER_ID_PRIMARY);
		remote.setContents("remote");
		remote.setUpdateTimeJson("{\"folderId\":200,\"contents\":200}");
		final PageUpdate update = new PageUpdate(local, remote);
		// call returns true when it takes the remote value for that key, and false when the local
		// one stays.
		assertTrue(update.call(PageItemKey.contents));
		assertEquals("remote", local.getContents());
		assertFalse(update.call(PageItemKey.folderId));
		assertEquals(Page.FOLDER_ID_ARCHIVE, local.getFolderId());
	}
}
