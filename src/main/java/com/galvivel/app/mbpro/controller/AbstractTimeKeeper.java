/*
 * Keeps a time window opened by reset(); isEnabled() is true only while fewer than mInterval
 * milliseconds have passed since then, and a _time of 0 means no window is open.
 */
package com.galvivel.app.mbpro.controller;

import java.util.Calendar;

abstract class AbstractTimeKeeper {
	private final long mInterval;
	private long _time;

	AbstractTimeKeeper(long interval) {
		mInterval = interval;
		_time = 0;
	}// end constructor

	final void reset() {
		_time = Calendar.getInstance().getTimeInMillis();
	}

	final boolean isEnabled() {
		if (_time == 0) {
			return false;
		} else {
			final long now = Calendar.getInstance().getTimeInMillis();
			if (now - _time < mInterval) {
				return true;
			} else {
				// An expired window is closed here, so later calls stay false until the next
				// reset().
				_time = 0;
				return false;
			}// end if
		}// end if
	}// end isEnabled()

	final void setEnabled(boolean b) {
		if (!b) {
			_time = 0;
		}// end if
	}// end setEnabled()
}
