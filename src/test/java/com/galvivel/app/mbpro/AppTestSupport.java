package com.galvivel.app.mbpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.MainData;
import com.galvivel.app.mbpro.db.provider.LocalFileProvider;
import com.galvivel.app.mbpro.db.provider.MyDbHelper;
import com.galvivel.app.mbpro.db.provider.pages.PagesProvider;
import com.galvivel.app.mbpro.view.BoardView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a returning user (EULA accepted, first start done) on a fresh store and waits for its work;
 * the helpers the test classes share.
 */
final class AppTestSupport {
	private static Context freshFor;

	private AppTestSupport() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The db helpers and the sync buffer are process-wide singletons that outlive a test; dropping them gives this
	 * test's app a new store. A late loader of the previous test can still have made a provider on its own store,
	 * so the rows are deleted too. Call it before the test first touches the store; later calls in the same test
	 * keep the store.
	 */
	static void freshStore() {
		if (freshFor == context()) {
			return;
		}
		freshFor = context();
		try {
			for (Class<?> c : new Class<?>[] { MyDbHelper.class, MainData.class,
					Class.forName("com.galvivel.app.mbpro.gd.BufferedDataSaveUtil") }) {
				final Field f = c.getDeclaredField("instance");
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		context().getContentResolver().delete(LocalFileProvider.getContentUri(), null, null);
		context().getContentResolver().delete(PagesProvider.CONTENT_URI, null, null);
	}

	static MainActivity startApp() {
		freshStore();
		SettingsUtils.setFirstTime(context(), false);
		SettingsUtils.setEulaAccepted(context(), true);
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/** Runs what is queued on the main looper. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the db executor has run what was submitted before, then runs the main looper. */
	static void waitDb(final IDataSource dataSource) throws Exception {
		for (int i = 0; i < 2; i++) {
			dataSource.getDbService().submit(() -> null).get(10, TimeUnit.SECONDS);
			idle();
		}
	}

	/** Runs the main looper until done holds; loaders and AsyncTasks work on real threads. */
	static void settle(final BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** The first view of the type in the tree, depth first. */
	static <T extends View> T find(final View v, final Class<T> type) {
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

	/** Selects the options menu item (or Up, android.R.id.home). */
	static void menu(final MainActivity a, final int id) {
		a.onOptionsItemSelected(new RoboMenuItem(id));
		idle();
	}

	static SettingsFragment openSettings(final MainActivity a) {
		menu(a, R.id.action_global_settings);
		return (SettingsFragment) a.getSupportFragmentManager().findFragmentByTag(SettingsFragment.Companion.getTAG());
	}

	/** The dialog of the DialogFragment with the tag, or null when none shows. */
	static AlertDialog dialog(final AppCompatActivity a, final String tag) {
		idle();
		final DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
		return f == null ? null : (AlertDialog) f.getDialog();
	}

	/** The board of the open editor, once its page has loaded. */
	static BoardView openedBoard(final MainActivity a) throws Exception {
		idle();
		final BoardView bv = ((EditorFragment) a.getSupportFragmentManager().findFragmentByTag(EditorFragment.Companion.getTAG())).getBoardView();
		waitDb(bv.getDataSource());
		return bv;
	}

	private static List<String> rows(final MainActivity a) {
		final PageListView l = a.findViewById(R.id.page_list_view);
		final List<String> r = new ArrayList<>();
		for (int i = 0; l != null && i < l.getChildCount(); i++) {
			r.add(((TextView) l.getChildAt(i).findViewById(R.id.contents)).getText().toString());
		}
		return r;
	}

	/** Waits until the page list shows exactly these pages in this order. */
	static void waitRows(final MainActivity a, final String... expected) throws InterruptedException {
		try {
			settle(() -> rows(a).equals(List.of(expected)));
		} catch (AssertionError e) {
			assertEquals(List.of(expected), rows(a));
		}
	}
}
