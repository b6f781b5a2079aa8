/*
 * Vertical layout pairing a SeekBar with a centered label, letting the user pick an integer
 * calibration offset from -20 to 20. The bar's progress of 0..40 is shifted by half of MAX in each
 * direction. Each progress change writes the shifted value back to configValue and rewrites the
 * label as the prefix followed by the value in bold.
 */
package com.galvivel.app.mbpro;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvivel.app.mbshare.utils.HtmlUtils;

public class CalibrationLayout extends LinearLayout {
	/**
	 * Progress runs from 0 to MAX and values are shifted by MAX/2, so a value of 0 sits at the
	 * bar's centre, progress 20.
	 */
	private final static int MAX = 40;
	private SeekBar _sb;
	
	private TextView _tv;

    private int configValue;

    public int getConfigValue() {
        return configValue;
    }

    public void setConfigValue(int configValue) {
        this.configValue = configValue;
    }

    private String prefix;

    private String getPrefix() {
        return prefix;
    }

    private TextView getTextView() {
		if (_tv == null) {
			_tv = new TextView(getContext());
			// _tv is assigned before updateUi runs, so the getTextView call inside updateUi
			// returns this view instead of building another.
			_tv.setPadding(30, 10, 30, 30);
			updateUi();
		}
		return _tv;
	}
	
	private SeekBar getSeekBar() {
		if (_sb == null) {
			_sb = new SeekBar(getContext());
		}
		return _sb;
	}
	
    /**
     * Example: configValue -5 becomes progress 15, and 20 becomes 40, the end of the bar.
     */
    protected static int fixToProgressValue(final int value_) {
        return value_ + (MAX / 2);
    }
    

	protected static int fixFromProgressValue(final int value_) {
		return value_ - (MAX / 2);
	}
	
	
	
	public CalibrationLayout(final Context context, final String prefix, final int configValue) {
		super(context);

		this.prefix    = prefix;
		this.configValue = configValue;

		setOrientation(VERTICAL);
		setPadding(10, 10, 10, 10);
			
		
		{
			final SeekBar sb = getSeekBar();
			sb.setPadding(60, 30, 60, 10);
			sb.setMax(MAX);
			sb.setProgress(fixToProgressValue(configValue));
			addView(sb);
		}
		
		{
			final TextView tv = getTextView();
			final LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER_HORIZONTAL);
			ll.addView(tv);
			addView(ll);
		}
		
		// The listener is attached after the initial setProgress, so building the layout does not
		// overwrite configValue. Because fromUser is not checked, it fires on user and
		// programmatic changes alike.
		getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, final int progress, final boolean fromUser) {
				setConfigValue(fixFromProgressValue(getSeekBar().getProgress()));
				updateUi();
			}
		});
		
	}
	
	
	private void updateUi() {
		getTextView().setText(HtmlUtils.toHtml(getPrefix() + " : <b>" + getConfigValue() + "</b>"));
	}

}
