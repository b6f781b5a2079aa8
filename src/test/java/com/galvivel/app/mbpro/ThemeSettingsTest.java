package com.galvivel.app.mbpro;

import static com.galvivel.app.mbpro.AppTestSupport.dialog;
import static com.galvivel.app.mbpro.AppTestSupport.find;
import static com.galvivel.app.mbpro.AppTestSupport.menu;
import static com.galvivel.app.mbpro.AppTestSupport.openSettings;
import static com.galvivel.app.mbpro.AppTestSupport.openedBoard;
import static com.galvivel.app.mbpro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.PaidStore;
import com.galvivel.app.mbpro.billing.IBillingManager;
import com.galvivel.app.mbpro.db.DataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XAutumnThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XBlackboardThemeConfig;
import com.galvivel.app.mbpro.db.provider.pages.PagesProvider;
import com.galvivel.app.mbpro.pen.MyColorChooserView;
import com.galvivel.app.mbpro.pen.MyToggleButton;
import com.galvivel.app.mbpro.utils.CurrentThemeConfigService;
import com.galvivel.app.mbpro.utils.DefaultThemeConfigService;
import com.galvivel.app.mbpro.utils.ExternalStorageUtilsForM;
import com.galvivel.app.mbpro.view.BoardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeSettingsTest {
	private final Context ctx = AppTestSupport.context();

	/** Two tests store their pages before the app starts. */
	@Before
	public void setUp() {
		AppTestSupport.freshStore();
	}

	@After
	public void unpaid() {
		PaidStore.clear();
	}

	private DefaultThemeConfigService config() {
		return new DefaultThemeConfigService(new File(ctx.getFilesDir(), "config.json"));
	}

	/** Home from the finder opens a page; that also starts billing. */
	private static BoardView openEditor(final MainActivity a) throws Exception {
		menu(a, android.R.id.home);
		return openedBoard(a);
	}

	private static PreferenceFragmentCompat screen(final AppCompatActivity a, final String tag) {
		return (PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static void press(final AlertDialog d, final int button) {
		d.getButton(button).performClick();
		AppTestSupport.idle();
	}

	/** Opens the row's colour dialog, taps the middle of the palette, presses OK; gives the colour now on the first swatch. */
	private static int pickColour(final AppCompatActivity a, final PreferenceFragmentCompat screen, final String key, final String tag) {
		screen.findPreference(key).performClick();
		final AlertDialog d = dialog(a, tag);
		final View root = d.getWindow().getDecorView();
		final MyColorChooserView palette = find(root, MyColorChooserView.class);
		palette.draw(new Canvas(Bitmap.createBitmap(palette.getWidth(), palette.getHeight(), Bitmap.Config.ARGB_8888)));
		final long t = SystemClock.uptimeMillis();
		palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, palette.getWidth() / 2f, palette.getHeight() / 2f, 0));
		final int colour = find(root, MyToggleButton.class).getPenColor();
		press(d, DialogInterface.BUTTON_POSITIVE);
		return colour;
	}

	private static Page stored(final BoardView bv) throws Exception {
		AppTestSupport.waitDb(bv.getDataSource());
		return Page.load(bv.getMainData(), bv.getPage().getUuid());
	}

	/** A paying user reaches the autumn theme's editor from the settings; config.json keeps the colours chosen. */
	@Test
	public void premiumUserEditsAGlobalThemeAndConfigJsonKeepsIt() throws Exception {
		PaidStore.pay();
		final MainActivity a = AppTestSupport.startApp();
		openEditor(a);
		assertTrue(a.isPremium());
		menu(a, android.R.id.home);
		final PreferenceFragmentCompat settings = openSettings(a);
		final Preference edit = settings.findPreference("edit_autumn_theme");
		assertFalse(edit.isEnabled());
		settings.findPreference("enabled_theme_option_autumn").performClick();
		assertTrue(edit.isEnabled());
		edit.performClick();
		final GlobalThemeSettingsActivity g = Robolectric.buildActivity(GlobalThemeSettingsActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		final PreferenceFragmentCompat theme = screen(g, ThemeSettingsPreferencesFragment.Companion.getTAG());
		final int pen = pickColour(g, theme, "edit_pen2_color_scheme", PenColorSchemeSettingsDialogFragment.Companion.getTAG());
		final int branch = pickColour(g, theme, "edit_branch_color_scheme", BranchColorSchemeSettingsDialogFragment.Companion.getTAG());
		final int background = pickColour(g, theme, "edit_background_color", BackgroundColorSettingsDialogFragment.Companion.getTAG());

		final IRoThemeConfig defaults = new XAutumnThemeConfig();
		assertNotEquals(defaults.getPen1ColorList().get(0).intValue(), pen);
		assertNotEquals(defaults.getBranchColorList().get(0).intValue(), branch);
		assertNotEquals(defaults.getBackgroundColor(), background);
		final ThemeConfig kept = config().getThemeConfig(XAutumnThemeConfig.NAME);
		assertEquals(pen, kept.getPen1ColorList().get(0).intValue());
		assertEquals(defaults.getPen0ColorList(), kept.getPen0ColorList());
		assertEquals(branch, kept.getBranchColorList().get(0).intValue());
		assertEquals(background, kept.getBackgroundColor());
	}

	/** Cancel keeps the edited global theme, OK puts its defaults back into config.json. */
	@Test
	public void resetPutsAGlobalThemesDefaultsBack() throws Exception {
		final ThemeConfig edited = config().getThemeConfig(XBlackboardThemeConfig.NAME);
		edited.setBackgroundColor(Color.RED);
		config().putThemeConfig(edited);
		final GlobalThemeSettingsActivity g = Robolectric.buildActivity(GlobalThemeSettingsActivity.class,
				new Intent(ctx, GlobalThemeSettingsActivity.class).putExtra("themeName", XBlackboardThemeConfig.NAME)).setup().get();
		final PreferenceFragmentCompat theme = screen(g, ThemeSettingsPreferencesFragment.Companion.getTAG());
		final String tag = ConfirmResetToDefaultDialogFragment.Companion.getTAG();
		theme.findPreference("reset_to_default").performClick();
		press(dialog(g, tag), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Color.RED, config().getThemeConfig(XBlackboardThemeConfig.NAME).getBackgroundColor());
		theme.findPreference("reset_to_default").performClick();
		press(dialog(g, tag), DialogInterface.BUTTON_POSITIVE);
		assertEquals(ThemeConfig.getInstance(new XBlackboardThemeConfig()).getJson(),
				config().getThemeConfig(XBlackboardThemeConfig.NAME).getJson());
	}

	/** Colours chosen for the open page go to tmp_config.json, and Up saves them on the page. */
	@Test
	public void theOpenPageKeepsItsEditedThemeAfterUp() throws Exception {
		final MainActivity a = AppTestSupport.startApp();
		final BoardView bv = openEditor(a);
		menu(a, R.id.action_current_theme_settings);
		final PreferenceFragmentCompat theme = screen(a, CurrentThemeSettingsPreferencesFragment.Companion.getTAG());
		final int pen = pickColour(a, theme, "edit_pen1_color_scheme", PenColorSchemeSettingsDialogFragment.Companion.getTAG());
		final int branch = pickColour(a, theme, "edit_branch_color_scheme", BranchColorSchemeSettingsDialogFragment.Companion.getTAG());
		final int background = pickColour(a, theme, "edit_background_color", BackgroundColorSettingsDialogFragment.Companion.getTAG());
		assertNotEquals(bv.getPage().getBackgroundColor(), background);
		final ThemeConfig tmp = CurrentThemeConfigService.loadCurrentThemeConfig(new ExternalStorageUtilsForM(ctx));
		assertEquals(pen, tmp.getPen0ColorList().get(0).intValue());
		assertEquals(background, tmp.getBackgroundColor());

		menu(a, android.R.id.home);
		assertTrue(a.isEditorMode());
		final Page page = stored(bv);
		assertEquals(pen, page.getPen0ColorList().get(0).intValue());
		assertEquals(branch, page.getBranchColorList().get(0).intValue());
		assertEquals(background, page.getBackgroundColor());
	}

	/** Resetting the open page's theme gives it its theme's defaults, kept after Up. */
	@Test
	public void resetOfTheOpenPagesThemeIsKeptAfterUp() throws Exception {
		final XMainData md = new DataSource(ctx).getMainData();
		final Page seeded = Page.getInstance(new XAutumnThemeConfig());
		seeded.setBackgroundColor(Color.RED);
		seeded.setPen0ColorList(List.of(Color.RED, Color.GREEN));
		seeded.save(md);
		Node.getInstanceAsMainCenter(seeded.getUuid()).save(md);
		final MainActivity a = AppTestSupport.startApp();
		a.showEditor(seeded.getUuid(), CallFrom.FINDER);
		final BoardView bv = openedBoard(a);
		menu(a, R.id.action_current_theme_settings);
		screen(a, CurrentThemeSettingsPreferencesFragment.Companion.getTAG()).findPreference("reset_to_default").performClick();
		press(dialog(a, ConfirmResetToDefaultDialogFragment.Companion.getTAG()), DialogInterface.BUTTON_POSITIVE);
		menu(a, android.R.id.home);
		final Page page = stored(bv);
		final IRoThemeConfig defaults = new XAutumnThemeConfig();
		assertEquals(defaults.getBackgroundColor(), page.getBackgroundColor());
		assertEquals(defaults.getPen0ColorList(), page.getPen0ColorList());
	}

	/**
	 * The store answers unpaid, so the app stays free: a sixth page is not marked for sync but
	 * offers premium, whose subscribe box starts the purchase flow; the export offers PDF greyed
	 * and makes none; a theme cannot be edited.
	 */
	@Test
	public void unpaidUserStaysFreeAndSubscribingStartsThePurchaseFlow() throws Exception {
		shadowOf(AccountManager.get(ctx)).addAccount(new Account("user@example.com", "com.google"));
		ctx.getSharedPreferences("gms_sign_in_stand_in", Context.MODE_PRIVATE).edit().putString("account_name", "user@example.com").commit();
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("enabled_google_drive", true)
				.putBoolean("stop_auto_sync_accepted", true).commit();
		final XMainData md = new DataSource(ctx).getMainData();
		final Cursor synced = ctx.getContentResolver().query(PagesProvider.CONTENT_URI, new String[] { "uuid" }, "status=1", null, null);
		for (int i = synced.getCount(); i <= 5; i++) {
			final Page p = Page.getInstance(new XAutumnThemeConfig());
			p.setContents(i == 5 ? "Sixth" : "Synced");
			p.setStatus(i == 5 ? 0 : 1);
			p.setPin(i == 5);
			p.setUpdateTime(System.currentTimeMillis() + (i == 5 ? 3600000 : 0));
			p.save(md);
		}
		synced.close();
		final MainActivity a = AppTestSupport.startApp();
		final BoardView bv = openEditor(a);
		assertFalse(a.isPremium());

		menu(a, R.id.action_export_as_pdf);
		final ListView items = dialog(a, "export_type_selection_dialog").getListView();
		final int pdf = 2;
		assertEquals(Color.LTGRAY, ((android.widget.TextView) items.getAdapter().getView(pdf, null, items)
				.findViewById(R.id.export_menu_item_title)).getCurrentTextColor());
		items.performItemClick(items.getAdapter().getView(pdf, null, items), pdf, pdf);
		for (int i = 0; i < 30; i++) {
			Thread.sleep(10);
			AppTestSupport.idle();
		}
		assertFalse(new File(ctx.getFilesDir(), "images/" + bv.getPage().getUuid() + ".pdf").exists());
		assertNull(shadowOf(a).getNextStartedActivity());

		final List<String> purchases = new ArrayList<>();
		final Field billing = DefaultSubsMainActivity.class.getDeclaredField("mBillingManager");
		billing.setAccessible(true);
		final Object real = billing.get(a);
		billing.set(a, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IBillingManager.class }, (p, m, args) -> {
			if (m.getName().equals("initiatePurchaseFlow")) {
				purchases.add(args[0] + " " + args[1]);
			}
			return m.invoke(real, args);
		}));
		menu(a, android.R.id.home);
		final PageListView rows = a.findViewById(R.id.page_list_view);
		settle(() -> rows.getChildCount() > 0);
		rows.getChildAt(0).findViewById(R.id.sync_button).performClick();
		final AlertDialog offer = dialog(a, AboutPremiumDialogFragment.Companion.getTAG());
		final Cursor row = rows.getItemAtPosition(0);
		final Page sixth = Page.load(md, row.getString(row.getColumnIndexOrThrow("uuid")));
		assertEquals("Sixth", sixth.getContents());
		assertEquals(0, sixth.getStatus());
		find(offer.getWindow().getDecorView(), CheckBox.class).performClick();
		press(offer, DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("premium_200b subs"), purchases);

		final PreferenceFragmentCompat settings = openSettings(a);
		settings.findPreference("enabled_theme_option_autumn").performClick();
		assertFalse(settings.findPreference("edit_autumn_theme").isEnabled());
		settings.findPreference("edit_autumn_theme").performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
