/*
 * Binds each row of a page cursor into a list item and ties the row's sync, pin and menu buttons
 * to edits of that page. newView picks a layout from the finder type, and bindView fills it from
 * the uuid, status, pin and contents columns. getView lets the base class build the row, then
 * attaches click listeners that capture the row position. Each click reloads the Page by position,
 * changes it and saves it; a sync change also queues an UpdateStatusTask on the data source's db
 * service.
 */
package com.galvivel.app.mbpro;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.db.provider.pages.PagesProvider;
import com.galvivel.app.mbpro.gd.UpdateStatusTask;
import com.galvivel.app.mbpro.view.MenuButton;
import com.galvivel.app.mbpro.view.MyLinearLayout;
import com.galvivel.app.mbpro.view.PinButton;
import com.galvivel.app.mbpro.view.SyncButton;
import com.galvivel.app.mbpro.view.ThumbnailView;
import com.galvivel.app.mbshare.BaseCursorAdapter;
import com.galvivel.app.mbshare.finder.FinderType;
import com.galvivel.app.mbshare.finder.FinderTypeResolver;
import com.galvivel.app.mbshare.view.IPageListView;
import com.galvivel.lib.gp.thumbnail.IThumbnailItem;
import com.galvivel.lib.gp.thumbnail.ThumbnailViewObserver;

/**
 * PageListViewのアダプタ
 *
 */
class XCursorAdapter extends BaseCursorAdapter {


	//
	// 無料の場合のアップロードするクラウドページ数の上限値
	//
	private static final int FREE_LIMIT = 5;

	//
	//　Cursor関係
	//
	private final static String PAGE_UUID = "uuid";

	private final static String STATUS = "status";
	private final static Uri CONTENT_URI = PagesProvider.CONTENT_URI;



	private final IPageListView pageListView;
	private final AbstractMainActivity mainActivity;

	@Override
	protected int getEditPageContentsId() {
		return R.id.edit_page_contents;
	}

	@Override
	protected int getExportPageToCloudId() {
		return R.id.export_page_with_cloud;
	}

	@Override
	protected int getMakePageCopyId(){
		return R.id.make_page_copy;
	}

	@Override
	protected int getMovePageToArchiveId(){
		return R.id.move_page_to_archive;
	}

	@Override
	protected int getMovePageToPrimaryId(){
		return R.id.move_page_to_primary;
	}

	@Override
	protected int getMovePageToTrashcanId(){
		return R.id.move_page_to_trashcan;
	}

	/**
	 * Decides the row layout in newView and whether pin buttons are drawn and wired, both through
	 * FinderTypeResolver.isPrimaryOrArchive.
	 */
	private final FinderType finderType;



	/** Cloud同期を利用可能か */
	private final boolean cloudSyncServiceEnabled;

	/**
	 * The sync setting is read once here, so rows bound by this adapter keep that value;
	 * XLoaderCallbacks builds a new adapter on each load.
	 */
	XCursorAdapter(AbstractMainActivity mainActivity,
				   Cursor c,
				   boolean autoRequery,
				   IPageListView pageListView,
				   FinderType finderType) {
		super(mainActivity, c, autoRequery, mainActivity);
		this.mainActivity 	= mainActivity;
		this.pageListView 	= pageListView;
		this.finderType = finderType;
		this.cloudSyncServiceEnabled = SettingsUtils.isCloudSyncServiceWithGoogleDriveEnabled(
				mainActivity.getApplicationContext(), true);
	}


	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// Listeners are attached on every call after the base class supplies the row, so a
		// recycled view gets listeners for its new position in place of the old ones.
		final View v = super.getView(position, convertView, parent);

		final SyncButton syncButton = (SyncButton)v.findViewById(R.id.sync_button);
		final MyClickListener myClickListener = new MyClickListener(mainActivity, pageListView) {

			@Override
			public final void onClick(final View v) {

				// The setting is checked again at click time, so turning sync off stops clicks
				// even on rows drawn while it was on.
				if(!SettingsUtils.isCloudSyncServiceWithGoogleDriveEnabled(
						mainActivity.getApplicationContext(), true)) {
					return;
				}


				// Status is read from the list's cursor before the page is loaded, so a status 99
				// row is ignored without a load.
				final Cursor c = pageListView.getItemAtPosition(position);
				final int status = c.getInt(
						c.getColumnIndexOrThrow(STATUS));

				final boolean unsynchedInRemote =
						(status == 99);

				if(unsynchedInRemote) {
					return;
				}

				final Page page = loadPage(position);

				if(page == null) {
					return;
				}

				final int nextStatus = page.getStatus();

				// The free-user limit applies only when this click would turn status 0 or 98 into
				// 1. With FREE_LIMIT 5, a user who already has 5 rows at status 1 gets 5 > 4, sees
				// the premium dialog, and nothing is saved; with 4 rows the toggle goes ahead and
				// makes the fifth.
				if(!mainActivity.isPremium()) {
					if((nextStatus == 0)
							|| (nextStatus == 98)) {
						final String[] columns = new String[]{PAGE_UUID};
						final int STATUS_CLOUD = 1;
						final String selection = STATUS + "=" + STATUS_CLOUD;
						// Counts every page at status 1 in the provider, whatever its folder; a
						// null cursor counts as under the limit.
						final Cursor cursor = mainActivity.getContentResolver().query(CONTENT_URI, columns, selection, null, null);
						final boolean limitOver =
								(cursor != null) ? (cursor.getCount() > (FREE_LIMIT - 1)) : false;
						// Closed before branching, so both the dialog return and the toggle path
						// release it.
						if(cursor != null) cursor.close();
						if(limitOver) {
							mainActivity.showAboutPremiumDialogWhenCloudSyncFreeUsersLimitationIsOver();
							return;
						}
					}
				}

				// Toggle: 0 and 98 become 1, and 1 becomes 98. Each test reads the unchanged
				// nextStatus, so only one branch fires. Other statuses are left unsaved.
				final boolean clickable =( (nextStatus == 0)
						|| (nextStatus == 1)
						|| (nextStatus == 98)
						);
				if(clickable) {
					if(nextStatus == 0) {
						page.setStatus(1);
					}
					if(nextStatus == 98) {
						page.setStatus(1);
					}
					if(nextStatus == 1) {
						page.setStatus(98);
					}

					// The update time is stamped for the status key before saving; if save fails,
					// no cloud task is queued.
					page.updateUpdateTime(PageItemKey.status);
					if(!save(page)) {
						return;
					}

					//
					// 即時でCloudにも保存
					//
					final IDataSource dataSource = mainActivity.getDataSource();
					// The cloud update is queued on the data source's db service instead of
					// running inside the click handler.
					final UpdateStatusTask task =
							new UpdateStatusTask(mainActivity.getContentResolver(),
									dataSource.getMainData(), page);
					dataSource.getDbService().submit(task);
				}
			}
		};
		syncButton.setOnClickListener(myClickListener);


		//
		// pin設定ボタン
		//
		if(FinderTypeResolver.isPrimaryOrArchive(finderType)){
			final PinButton pinButton = (PinButton)v.findViewById(R.id.pin_button);
			if(pinButton != null){
				pinButton.setOnClickListener(new MyClickListener(mainActivity, pageListView) {

					@Override
					public final void onClick(final View v) {

						final Cursor c = pageListView.getItemAtPosition(position);
						final int status = c.getInt(
								c.getColumnIndexOrThrow(STATUS));
						// Same status 99 guard as the sync button.
						if(status == 99) {
							return;
						}
						final Page page = loadPage(position);

						if(page != null) {
							// Flips the stored pin value and stamps the update time for the pin
							// key before saving.
							final boolean pin = !page.isPin();
							page.setPin(pin);
							page.updateUpdateTime(PageItemKey.pin);

							save(page);
						}

					}
				});
			}
		}



		//
		// MenuButtonへPopupをセット
		//
		final MenuButton menuButton = (MenuButton)v.findViewById(R.id.menu_button);
		if(menuButton != null){
			menuButton.setOnClickListener(new MyClickListener(mainActivity, pageListView){

				@Override
				public final void onClick(final View v){

					// The page is loaded at click time, so the menu acts on current data for this
					// position.
					final Page page = loadPage(position);
					if(page != null){
						showPopupMenu(v, page);
					}
				}
			});
		}


		return v;
	}


	/**
	 * createActionListener from the base class wires the menu items to this popup and page. The
	 * popup's height is measured first so it can be shifted upward when it would run past the
	 * bottom of the screen.
	 */
	private void showPopupMenu(final View v, final Page page){

		final PopupWindow popup = new PopupWindow(mainActivity.getApplicationContext());

		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		final View popupView = mainActivity.getLayoutInflater().inflate(R.layout.view_popup_menu, null);

		createActionListener(popup, popupView, page);

		popup.setContentView(popupView);

		popup.setOutsideTouchable(true);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setClippingEnabled(true);

		popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);


		/* contentViewのサイズを知るために一度pop-upのサイズを計測*/
		final int[] location = new int[2];
		v.getLocationOnScreen(location);
		final int y = location[1];

		// Unspecified specs give the content's natural size before it is shown, since the popup
		// has not been laid out yet.
		popupView.measure(
			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		final int offset = y + popupView.getMeasuredHeight();


		final WindowManager wm = mainActivity.getWindowManager();

		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);
		final int height = size.y;


		// Example: anchor top at y=1700, anchor height 100, popup height 400, display height 1920.
		// The offset is 2100 > 1920, so offsetY = -(180 + 100) = -280, and the popup spans 1520 to
		// 1920. Otherwise offsetY is -100, which starts the popup at the anchor's top edge.
		final int offsetY = (offset > height) ?
				(Math.abs(offset - height) + v.getHeight()) * -1 :
				(v.getHeight() * -1);

		/* サイズがわかったので表示 */
		popup.showAsDropDown(v, 0, offsetY);


	}





	@Override
	public final void bindView(final View view, final Context context, final Cursor cursor) {

		final String pageUuid = cursor.getString(cursor.getColumnIndexOrThrow(PAGE_UUID));

		// TextUtils.equals also counts two nulls as equal.
		final boolean isSelectedPage = TextUtils.equals(
				pageUuid,
				pageListView.getSelectedPageUuid()
			);

		final int status = cursor.getInt(cursor.getColumnIndexOrThrow(STATUS));

		// Cloud状態アイコンの切り替え
		final SyncButton syncButton = (SyncButton)view.findViewById(R.id.sync_button);
		// With sync disabled, the icon is drawn as status 0 whatever the cursor holds.
		if(cloudSyncServiceEnabled) {
			syncButton.setCloudSyncEnabled(true);
			syncButton.setStatus(status);
		}else {
			syncButton.setCloudSyncEnabled(false);
			syncButton.setStatus(0);
		}


		final MyLinearLayout ll = (MyLinearLayout)view.findViewById(R.id.page_list_item_view);

		final boolean unsync =(status == 99);
		ll.setStatusUnsyncedInRemote(unsync);
		ll.setItemSelected(isSelectedPage);


		//
		// PinButton
		//
		if(FinderTypeResolver.isPrimaryOrArchive(finderType)){
			// Only a pin value of 1 is shown as pinned.
			final int pin = cursor.getInt(
				cursor.getColumnIndexOrThrow("pin"));

			final PinButton pinButton = (PinButton)view.findViewById(R.id.pin_button);
			pinButton.setPin(pin == 1);
		}

		//
		// ページコンテンツの表示
		//
		final String contents = cursor.getString(cursor.getColumnIndexOrThrow("contents"));
		final TextView contentsTextView = (TextView)view.findViewById(R.id.contents);
		contentsTextView.setText(contents);


		//
		// ThumbnailViewの構築(表示自体は自動)
		//
		final IDataSource dataSource = mainActivity.getDataSource();
		final ThumbnailView thumbnailView = (ThumbnailView)view.findViewById(R.id.thumbnail_view);
		final ThumbnailViewObserver observer = new ThumbnailViewObserver(){
			@Override
			public final void invalidate() {
				thumbnailView.invalidate();
			}
		};
		// The thumbnail item carries only the page uuid; all rows share the list's executor and
		// bitmap cache.
		final IThumbnailItem thumbnailItem = new IThumbnailItem(){
			@Override
			public String getUuid() {
				return pageUuid;
			}
		};
		thumbnailView.setup(mainActivity, dataSource, thumbnailItem, observer,
				pageListView.getThumbnailBitmapCreatorExecutorService(),
				pageListView.getThumbnailBitmapCache());
	}


	@Override
	public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) {

		// This uses the same finder test as the pin wiring, so only the default layout is expected
		// to carry a pin button.
		if(FinderTypeResolver.isPrimaryOrArchive(finderType)){
			return mainActivity.getLayoutInflater().inflate(R.layout.view_page_list_item_default, parent , false);
		}else{
			return mainActivity.getLayoutInflater().inflate(R.layout.view_page_list_item_trash, parent, false);
		}
	}
}
