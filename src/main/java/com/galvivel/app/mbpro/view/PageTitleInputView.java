/*
 * A vertical, 10 px padded layout holding one text EditText prefilled with the default content;
 * getContents reads back what was typed.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PageTitleInputView extends LinearLayout {
	final private EditText mEditText;
	
	public final String getContents(){
		// The cast requires the EditText's text to be a SpannableStringBuilder; any other Editable
		// type throws ClassCastException.
		return ((SpannableStringBuilder)mEditText.getText()).toString();
	}
	
	public PageTitleInputView(final Context context,final String defaultContent) {
		super(context);
		
		mEditText = new EditText(context);
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		mEditText.setText(defaultContent);
		
		this.setOrientation(LinearLayout.VERTICAL);
		this.setPadding(10, 10, 10, 10);
		
		this.addView(mEditText);
		
	}

}
