/*
 * Concrete board view that takes its data source from the hosting Context, keeps the screen on,
 * and plays a key-click sound whenever either controller reports a button tap.
 */
package com.galvivel.app.mbpro.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;

import com.galvivel.app.mbpro.config.IToolbarsPositionConfig;
import com.galvivel.app.mbpro.controller.IActionListenerForTapSound;
import com.galvivel.app.mbpro.db.IDataSource;

public class BoardView extends BaseBoardView {

	private final AudioManager audioManager;
	private final IDataSource dataSource;

	@Override
	public final IDataSource getDataSource() {
		return this.dataSource;
	}

	public BoardView(Context context, AttributeSet attrs) {
		super(context,attrs);
		setKeepScreenOn(true);
		// The Context must implement IDataSourceProvider; otherwise the cast throws
		// ClassCastException during construction.
		this.dataSource = ((IDataSourceProvider) context).getDataSource();
		this.audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
		// One listener instance is registered with both controllers, so taps in map and editor
		// mode play the same click.
		IActionListenerForTapSound tapSoundListener = new IActionListenerForTapSound() {
			@Override
			public void buttonTapped() {
				BoardView.this.audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
			}
		};
		getMapViewController().addActionListenerForTapSound(tapSoundListener);
		getNodeEditorViewController().addActionListenerForTapSound(tapSoundListener);
}


	/**
	 * Non-Spen mode is stored as the node editor's select mode; this view keeps no flag of its
	 * own.
	 */
	public final boolean isNonSpenMode() {
		return getNodeEditorViewController().isSelectModeEnabled();
	}

	public final void setNonSpenMode(boolean nonSpenMode) {
		getNodeEditorViewController().setSelectModeEnabled(nonSpenMode);
	}

	public final boolean isMultipuleRootNodeEnabled() {
		// Always true for this view.
		return true;
	}

	public final void updateToolbarsPosition(IToolbarsPositionConfig config) {
		getMapViewController().updateToolbarsPosition(config);
		getNodeEditorViewController().updateToolbarsPosition(config);
	}
}
