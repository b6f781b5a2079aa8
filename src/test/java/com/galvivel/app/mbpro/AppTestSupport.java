package com.galvivel.app.mbpro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galvivel.app.mbpro.db.IDataSource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a returning user (EULA accepted, first start done) and waits for its work.
 */
final class AppTestSupport {

	private AppTestSupport() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static MainActivity startApp() {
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
}
