package com.galvivel.app.mbpro;

import static com.galvivel.app.mbpro.AppTestSupport.dialog;
import static com.galvivel.app.mbpro.AppTestSupport.find;
import static com.galvivel.app.mbpro.AppTestSupport.menu;
import static com.galvivel.app.mbpro.AppTestSupport.openSettings;
import static com.galvivel.app.mbpro.AppTestSupport.openedBoard;
import static com.galvivel.app.mbpro.AppTestSupport.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.galvivel.app.mbpro.db.DataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.toolbar.IPositionFixedToolbarController;
import com.galvivel.app.mbpro.view.BoardView;
import com.galvivel.app.mbpro.view.NodeHandleSize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Context ctx = AppTestSupport.context();

	/** The settings test stores its pages before the app starts. */
	@Before
	public void setUp() {
		AppTestSupport.freshStore();
	}

	private static void click(final SettingsFragment f, final String... keys) {
		for (final String key : keys) {
			f.findPreference(key).performClick();
		}
		AppTestSupport.idle();
	}

	private static void choose(final AlertDialog d, final int position) {
		final ListView l = d.getListView();
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
		AppTestSupport.idle();
	}

	private static void ok(final AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idle();
	}

	private static boolean left(final Object controller, final String getter) throws Exception {
		Class<?> c = controller.getClass();
		while (!hasMethod(c, getter)) {
			c = c.getSuperclass();
		}
		final Method m = c.getDeclaredMethod(getter);
		m.setAccessible(true);
		return ((IPositionFixedToolbarController) m.invoke(controller)).isPositionLeft();
	}

	private static boolean hasMethod(final Class<?> c, final String name) {
		for (final Method m : c.getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static boolean statusBarHidden(final MainActivity a) {
		return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	/** The settings screen changes the finder on Up and the editor when a page opens. */
	@Test
	public void eachKindOfSettingTakesEffectWhereTheAppAppliesIt() throws Exception {
		final XMainData md = new DataSource(ctx).getMainData();
		for (final Object[] p : new Object[][] { { "Edited", 1000L, 3000L }, { "Newer", 2000L, 2000L } }) {
			final Page page = Page.getInstance(XThemeConfigFactory.createThemeConfig());
			page.setContents((String) p[0]);
			page.setCreateTime((Long) p[1]);
			page.setUpdateTime((Long) p[2]);
			page.save(md);
		}
		final MainActivity a = AppTestSupport.startApp();
		waitRows(a, "Edited", "Newer");
		assertTrue(statusBarHidden(a));
		final SettingsFragment f = openSettings(a);
		click(f, "file_sort_order_by_update", "show_status_bar", "map_toolbar_position_on_the_left",
				"node_toolbar_position_on_the_left", "simple_editor_mode", "new_branch_render_rule_enabled", "spen_mode",
				"node_handle_size_preference");
		choose(dialog(a, "androidx.preference.PreferenceFragment.DIALOG"), 1);
		final boolean spen = ((androidx.preference.CheckBoxPreference) f.findPreference("spen_mode")).isChecked();
		menu(a, android.R.id.home);
		waitRows(a, "Newer", "Edited");
		assertFalse(statusBarHidden(a));

		menu(a, android.R.id.home);
		final BoardView bv = openedBoard(a);
		assertEquals(NodeHandleSize.SMALL, bv.getMapViewController().getNodeHandleSize());
		assertFalse(left(bv.getMapViewController(), "getMapEditToolbarController"));
		assertFalse(left(bv.getNodeEditorViewController(), "getNodeEditToolbarController"));
		assertTrue(bv.getNodeEditorViewController().isClassicEditorMode());
		assertTrue(bv.isNewBranchRenderRuleEnabled());
		assertEquals(!spen, bv.isNonSpenMode());
	}

	/** Two enabled themes are offered by name, one is used at once. */
	@Test
	public void enabledThemesDecideWhatANewPageOffers() throws Exception {
		final MainActivity a = AppTestSupport.startApp();
		click(openSettings(a), "enabled_theme_option_blackboard", "enabled_theme_option_autumn");
		menu(a, android.R.id.home);
		menu(a, R.id.action_new);
		final AlertDialog d = dialog(a, ThemeSelectionDialogFragment.Companion.getTAG());
		final ListView l = d.getListView();
		assertEquals(2, l.getAdapter().getCount());
		assertEquals(a.getString(R.string.theme_name_blackboard), l.getAdapter().getItem(0));
		assertEquals(a.getString(R.string.theme_name_autumn), l.getAdapter().getItem(1));
		choose(d, 1);
		ok(d);
		assertEquals("AUTUMN", openedBoard(a).getPage().getThemeName());

		menu(a, android.R.id.home);
		click(openSettings(a), "enabled_theme_option_autumn");
		menu(a, android.R.id.home);
		menu(a, R.id.action_new);
		assertNull(dialog(a, ThemeSelectionDialogFragment.Companion.getTAG()));
		assertEquals("BLACKBOARD", openedBoard(a).getPage().getThemeName());
	}

	/** The stop-auto-sync notice stores only a ticked answer and is not shown again after it. */
	@Test
	public void stopAutoSyncNoticeStoresATickedAnswer() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("enabled_google_drive", true).commit();
		final String tag = AboutStopAutoSyncDialogFragment.Companion.getTAG();
		ok(dialog(AppTestSupport.startApp(), tag));
		assertFalse(SettingsUtils.isStopAutoSyncAccepted(ctx));
		final AlertDialog d = dialog(AppTestSupport.startApp(), tag);
		find(d.getWindow().getDecorView(), CheckBox.class).performClick();
		ok(d);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("stop_auto_sync_accepted", false));
		assertNull(dialog(AppTestSupport.startApp(), tag));
	}
}
