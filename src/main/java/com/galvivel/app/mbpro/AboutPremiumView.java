/*
 * Builds a vertical panel with two parts: a text block and, under it, a checkbox. The text block
 * shows the caller's message and a string resource, joined with an HTML line break. The checkbox
 * is labelled with a second resource. isGetPremiumNow reads the checkbox's current state, so
 * callers should query it while the view is still in use.
 */
package com.galvivel.app.mbpro;

import android.content.Context;
import android.text.Html;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Premiumに関する情報を表示する画面を構成します。<br>
 * 
 */
class AboutPremiumView extends LinearLayout{

	private final String msg;
	private CheckBox checkBox;
	/**
	 * Padding values go straight to View.setPadding, so they are raw pixels and not scaled by
	 * screen density.
	 */
	private static int leftPadding = 30;
	private static int rightPadding = 30;
	
	private static int firstTopPadding = 30;
	private static int lastBottomPadding = 30;
	
	
	AboutPremiumView(Context context, String msg){
		super(context);
		this.msg = msg;
		
		final String msg1 = getResources().getString(
				R.string.d_msg_please_consider_premium_subscription);
		final String msg2 = getResources().getString(
				R.string.d_msg_get_premium_subscription_now);

        setOrientation(LinearLayout.VERTICAL);
        
		/*
		 * まずメッセージを表示する<TextView>
		 */
		TextView fistTextView = new TextView(context)
		;{
			// The caller's msg is put into HTML and parsed, so any markup in msg (for example
			// "<b>") is rendered and not shown as text.
			fistTextView.setText(
					toHtml(
							msg + "<br>" +
							msg1));
			fistTextView.setPadding(leftPadding, firstTopPadding, rightPadding, 10);
			addView(fistTextView);
		}

		// The checkbox sits in its own padded layout so that lastBottomPadding adds space below
		// the checkbox, at the bottom of the panel.
		LinearLayout checkBoxLayout = new LinearLayout(context);{
			checkBoxLayout.setOrientation(LinearLayout.VERTICAL);
			checkBoxLayout.setPadding(leftPadding, 5, rightPadding, lastBottomPadding);
			addView(checkBoxLayout);
		}

		checkBox = new CheckBox(context);{
			checkBox.setText(msg2);
			checkBoxLayout.addView(checkBox);
		}
	}
	
	public boolean isGetPremiumNow(){
		return checkBox.isChecked();
	}
	
	/**
	 * The single-argument Html.fromHtml is deprecated on newer Android versions, which is why the
	 * warning is suppressed here.
	 */
	@SuppressWarnings("deprecation")
	private static CharSequence toHtml(String html){
		return Html.fromHtml(html);
	}
}
