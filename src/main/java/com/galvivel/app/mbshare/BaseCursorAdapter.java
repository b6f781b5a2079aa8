/*
 * Base for cursor-backed adapters whose rows open a popup of page actions. createActionListener
 * finds each action button by an id that a subclass supplies and attaches a listener that
 * dismisses the popup and hands the page to an IMainActivity callback. Which buttons are usable
 * depends on the finder type at the moment of wiring: edit and copy work only in the primary list,
 * each move button is off for the list the page is already in, and export is off in the trashcan.
 */
package com.galvivel.app.mbshare;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.cursoradapter.widget.CursorAdapter;

import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbshare.finder.FinderType;

/**
 * カーソルアダプター基盤。
 */
public abstract class BaseCursorAdapter extends CursorAdapter {

	/**
	 * Receives every action chosen in the popup and supplies the current finder type, which
	 * decides which buttons are enabled.
	 */
	private final IMainActivity mainActivity;


	/**
	 * コンストラクタ。
	 * 
	 * @param context -
	 * @param c -
	 * @param autoRequery -
	 * @param mainActivity -
	 */
	public BaseCursorAdapter(Activity context, Cursor c, boolean autoRequery,
		IMainActivity mainActivity) {
		super(context, c, autoRequery);
		this.mainActivity = mainActivity;
	}


	/**
	 * ポップアップ内のアクションボタンにリスナーを設定する。
	 * 
	 * @param pu -
	 * @param actionView -
	 * @param page -
	 */
	protected final void createActionListener(final PopupWindow pu,
		View actionView, final Page page) {

		// ----- 「編集」ボタン -----
		setupButton(actionView, getEditPageContentsId(),
			new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The popup is dismissed first, before the activity acts on the page, for
					// example before it opens the contents editor.
					pu.dismiss();
					BaseCursorAdapter.this.mainActivity
							.showPageContentsUpdater(page);
				}
			});
		// The listener is attached in every list, but the button is disabled outside PRIMARY, so
		// editing is reachable only there; the copy button below follows the same rule.
		if (this.mainActivity.getFinderType() != FinderType.PRIMARY) {
			BaseCursorAdapter.findButton(actionView, getEditPageContentsId())
					.setEnabled(false);
		}

		// ----- 「複製」ボタン -----
		setupButton(actionView, getMakePageCopyId(),
			new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pu.dismiss();
					BaseCursorAdapter.this.mainActivity.makePageCopy(page);
				}
			});
		if (this.mainActivity.getFinderType() != FinderType.PRIMARY) {
			BaseCursorAdapter.findButton(actionView, getMakePageCopyId())
					.setEnabled(false);
		}

		// ----- 「主」ボタンに移動 -----
		if (this.mainActivity.getFinderType() != FinderType.PRIMARY) {
			// All three move buttons follow one pattern: in the page's current list the button is
			// disabled and gets no listener. For example, in ARCHIVE only the archive button is
			// disabled, while the primary and trashcan buttons stay wired.
			setupButton(actionView, getMovePageToPrimaryId(),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pu.dismiss();
						BaseCursorAdapter.this.mainActivity
								.movePageToPrimary(page);
					}
				});
		} else {
			BaseCursorAdapter.findButton(actionView, getMovePageToPrimaryId())
					.setEnabled(false);
		}

		// ----- 「資」ボタンに回す -----
		if (this.mainActivity.getFinderType() != FinderType.ARCHIVE) {
			setupButton(actionView, getMovePageToArchiveId(),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pu.dismiss();
						BaseCursorAdapter.this.mainActivity
								.movePageToArchive(page);
					}
				});
		} else {
			BaseCursorAdapter.findButton(actionView, getMovePageToArchiveId())
					.setEnabled(false);
		}

		// ----- 「芥」ボタンに捨てる -----
		if (this.mainActivity.getFinderType() != FinderType.TRASHCAN) {
			setupButton(actionView, getMovePageToTrashcanId(),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pu.dismiss();
						BaseCursorAdapter.this.mainActivity
								.movePageToTrashcan(page);
					}
				});
		} else {
			BaseCursorAdapter.findButton(actionView, getMovePageToTrashcanId())
					.setEnabled(false);
		}
		
		// ----- 「エクスポート」ボタン -----
		setupButton(actionView, getExportPageToCloudId(),
			new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pu.dismiss();
					BaseCursorAdapter.this.mainActivity
							.exportPageToCloud(page);
				}
		});
		// Export is wired in every list but disabled for pages in the trashcan.
		if (this.mainActivity.getFinderType() == FinderType.TRASHCAN) {
			BaseCursorAdapter.findButton(actionView, getExportPageToCloudId())
			.setEnabled(false);
		}
	}


	/**
	 * Setup a button.
	 * 
	 * @param parentView -
	 * @param id -
	 * @param listener -
	 */
	protected static void setupButton(View parentView, int id,
		View.OnClickListener listener) {
		// The id must exist in parentView; otherwise findViewById returns null and this call
		// throws NullPointerException.
		parentView.findViewById(id).setOnClickListener(listener);
	}


	/**
	 * Get a button.
	 * 
	 * @param parentView -
	 * @param id -
	 * @return view -
	 */
	protected static Button findButton(View parentView, int id) {
		// The cast requires the id to name a Button or a subclass of it; any other view type
		// throws ClassCastException.
		return (Button)parentView.findViewById(id);
	}


	/**
	 * Subclasses supply the layout ids of the six popup buttons, and each must resolve inside the
	 * actionView passed to createActionListener.
	 */
	protected abstract int getEditPageContentsId();


	protected abstract int getMakePageCopyId();


	protected abstract int getMovePageToPrimaryId();


	protected abstract int getMovePageToArchiveId();


	protected abstract int getMovePageToTrashcanId();
	
	
	protected abstract int getExportPageToCloudId();

}
