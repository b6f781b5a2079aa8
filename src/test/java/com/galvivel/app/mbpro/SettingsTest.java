package com.galvivel.app.mbpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.galvivel.app.mbpro.db.DataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.toolbar.IPositionFixedToolbarController;
import com.galvivel.app.mbpro.view.BoardView;
import com.galvivel.app.mbpro.view.NodeHandleSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Context ctx = AppTestSupport.context();

	private static void menu(final MainActivity a, final int id) {
		a.onOptionsItemSelected(new RoboMenuItem(id));
		AppTestSupport.idle();
	}

	private static SettingsFragment openSettings(final MainActivity a) {
		menu(a, R.id.action_global_settings);
		return (SettingsFragment) a.getSupportFragmentManager().findFragmentByTag(SettingsFragment.Companion.getTAG());
	}

	private static void click(final SettingsFragment f, final String... keys) {
		for (final String key : keys) {
			f.findPreference(key).performClick();
		}
		AppTestSupport.idle();
	}

	private static AlertDialog dialog(final MainActivity a, final String tag) {
		AppTestSupport.idle();
		final DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
		return f == null ? null : (AlertDialog) f.getDialog();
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

	/** Waits until the page list shows the given pages (others left out) in this order. */
	private static void waitRows(final MainActivity a, final String... expected) throws InterruptedException {
		final List<String> r = new ArrayList<>();
		for (int i = 0; i < 200 && !r.equals(List.of(expected)); i++) {
			Thread.sleep(10);
			AppTestSupport.idle();
			r.clear();
			final ListView l = a.findViewById(R.id.page_list_view);
			for (int k = 0; l.getAdapter() != null && k < l.getAdapter().getCount(); k++) {
				final Cursor c = (Cursor) l.getAdapter().getItem(k);
				final String contents = c.getString(c.getColumnIndexOrThrow("contents"));
				if (List.of(expected).contains(contents)) {
					r.add(contents);
				}
			}
		}
		assertEquals(List.of(expected), r);
	}

	private static BoardView openedBoard(final MainActivity a) throws Exception {
		final BoardView bv = ((EditorFragment) a.getSupportFragmentManager().findFragmentByTag(EditorFragment.Companion.getTAG())).getBoardView();
		AppTestSupport.waitDb(bv.getDataSource());
		return bv;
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

	private static <T extends View> T find(final View v, final Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			final T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** T1: the settings screen changes the finder on Up and the editor when a page opens. */
	@Test
	public void eachKindOfSettingTakesEffectWhereTheAppAppliesIt() throws Exception {
		final XMainData md = new DataSource(ctx).getMainData();
		for (final Object[] p : new Object[][] { { "T1 edited", 1000L, 3000L }, { "T1 newer", 2000L, 2000L } }) {
			final Page page = Page.getInstance(XThemeConfigFactory.createThemeConfig());
			page.setContents((String) p[0]);
			page.setCreateTime((Long) p[1]);
			page.setUpdateTime((Long) p[2]);
			page.save(md);
		}
		final MainActivity a = AppTestSupport.startApp();
		waitRows(a, "T1 edited", "T1 newer");
		assertTrue(statusBarHidden(a));
		final SettingsFragment f = openSettings(a);
		click(f, "file_sort_order_by_update", "show_status_bar", "map_toolbar_position_on_the_left",
				"node_toolbar_position_on_the_left", "simple_editor_mode", "new_branch_render_rule_enabled", "spen_mode",
				"node_handle_size_preference");
		choose(dialog(a, "androidx.preference.PreferenceFragment.DIALOG"), 1);
		final boolean spen = ((androidx.preference.CheckBoxPreference) f.findPreference("spen_mode")).isChecked();
		menu(a, android.R.id.home);
		waitRows(a, "T1 newer", "T1 edited");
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

	/** T2 with S7: two enabled themes are offered by name, one is used at once. */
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

	/** S1: the stop-auto-sync notice stores only a ticked answer and is not shown again after it. */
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
