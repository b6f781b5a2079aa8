/*
 * Builds a vertical layout with an HTML message in a scrollable text view above an inner layout
 * holding one check box. isAccepted reports whether the user ticked that box. The constructor asks
 * the subclass for both texts through getMsg1 and getMsg3.
 */
package com.galvivel.app.mbpro.eula;

import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a scrollable message and a check box to accept it.
 */
public abstract class AbstractAboutView extends LinearLayout {

	private static int firstTopPadding = 30;
	private static int lastBottomPadding = 30;

	private static int leftPadding = 30;
	private static int rightPadding = 30;

	protected abstract String getMsg1();

	protected abstract String getMsg3();

	public boolean isAccepted() {
		return checkBox.isChecked();
	}

	private CheckBox checkBox;

	/**
	 * getMsg1 and getMsg3 run here, before any subclass field initializers, so overrides must not
	 * read subclass fields.
	 */
	public AbstractAboutView(final Context context) {
		super(context);
		String msg1 = getMsg1();
		String msg3 = getMsg3();

		setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(context);
		tv.setText(Html.fromHtml(msg1));
		// topPadding
		tv.setPadding(leftPadding, firstTopPadding, rightPadding, 10);
		// Caps the visible height at ten lines, and the movement method set next lets longer text
		// scroll within it.
		tv.setMaxLines(10);

		tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		addView(tv);

		LinearLayout vLayout2 = new LinearLayout(context);
		vLayout2.setOrientation(LinearLayout.VERTICAL);

		// topPadding
		vLayout2.setPadding(leftPadding, 5, rightPadding, lastBottomPadding);
		addView(vLayout2);

		checkBox = new CheckBox(context);
		// msg3
		checkBox.setText(msg3);

		vLayout2.addView(checkBox);
	}
}
