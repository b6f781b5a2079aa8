/*
 * Shows the activity's dialogs and runs the background work some of them start: premium prompts,
 * trash emptying, page copying, export type choice with PNG and PDF export, theme, pen settings,
 * group color, cloud import mode, and EULA and auto-sync notices. Each AsyncTask is paired with a
 * ProgressDialog field that is built on first use: onPreExecute shows it, and onPostExecute or
 * onCancelled dismisses it and nulls the field, so the next run builds a fresh one. The static
 * DialogFragment subclasses hold no reference to the activity, so they read the selection
 * listeners that the show methods store in activity fields through getActivity(). The pen settings
 * and group color dialogs get the board's pen configuration as a JSON string in their Bundle
 * arguments, and their answers come back through the listener interfaces implemented here.
 */
package com.galvivel.app.mbpro;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galvivel.app.mbpro.cmd.CopyPageCmd;
import com.galvivel.app.mbpro.config.IPenConfigModel;
import com.galvivel.app.mbpro.config.IPenConfigModelWithoutPage;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.export.ExportMediaType;
import com.galvivel.app.mbpro.export.ExportMenuItem;
import com.galvivel.app.mbpro.export.ExportMenuItemListAdapter;
import com.galvivel.app.mbpro.export.ExportType;
import com.galvivel.app.mbpro.export.ExportTypeSelectionListener;
import com.galvivel.app.mbpro.export.IExportMenuItem;
import com.galvivel.app.mbpro.export.IExportable;
import com.galvivel.app.mbpro.export.KitkatPdfExportClosure;
import com.galvivel.app.mbpro.export.PngExportClosure;
import com.galvivel.app.mbpro.io.IProgressObserver;
import com.galvivel.app.mbpro.pdf.PaperSize;
import com.galvivel.app.mbpro.pen.PenConfigView;
import com.galvivel.app.mbpro.preview.IPagePreviewView;
import com.galvivel.app.mbpro.view.BoardView;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbshare.IMainActivity;
import com.galvivel.app.mbshare.MyNullPointerException;
import com.galvivel.app.mbshare.ProgressDialogFactory;
import com.galvivel.app.mbshare.ProgressDialogParams;
import com.galvivel.app.mbshare.utils.AppCheck;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 各種 Dialog とそれに関連する処理を担当する。
 * 
 */

public abstract class AbstractDialogActivity extends AbstractPageActivity
		implements AboutPremiumDialogFragmentListener,
		AbstractPenSettingsDialogFragment.PenSettingsDialogFragmentListener,
		AbstractGroupColorChangeDialogFragment.GroupColorChangeDialogFragmentListener,
		EmptyTrashConfirmDialogFragmentListener {

//-----------------------------------------------------------------------------------------------------
// AboutPremiumDialog
//-----------------------------------------------------------------------------------------------------
	final void showAboutPremiumDialogWhenCloudSyncFreeUsersLimitationIsOver() {
		// Uses the same premium dialog as the PDF export prompt, but with the cloud-sync-limit
		// title and message resources.
		final Resources r = getResources();
		final String title = r.getString(R.string.d_title_cloud_sync_limit);
		final String messge = r.getString(R.string.d_msg_cloud_sync_limit);
		showAboutPremiumDialog(title, messge);
	}

	@Override
	public final void resultAboutPremiumDialogFragment(boolean ok) {
		// Only a positive answer starts the subscription purchase. A negative answer does nothing.
		if (ok) {
			doPurchasePremiumSubs();
		}
	}

	/**
	 * Premium prompt with PDF export wording. It differs from the cloud-sync variant only in the
	 * string resources it loads.
	 */
	private void showAboutPremiumDialogWhenPdfExport() {
		final Resources r = getResources();
		final String title = r.getString(R.string.d_title_pdf_export);
		final String message = r.getString(R.string.d_msg_pdf_export);
		showAboutPremiumDialog(title, message);
	}

	private void showAboutPremiumDialog(final String title,
			final String message) {
		// The fragment is added under its companion TAG, so the FragmentManager can find it again
		// by that tag.
		AboutPremiumDialogFragment.newInstance(title, message).show(
				getSupportFragmentManager(),
				AboutPremiumDialogFragment.Companion.getTAG());
	}

//-----------------------------------------------------------------------------------------------------
// EmptyTrashConfirmDialog
//-----------------------------------------------------------------------------------------------------
	@Override
	public final void emptyTrashcan() {
		// The preview pane is cleared first. Nothing is deleted here: the removal starts only in
		// resultEmptyTrashConfirmDialogFragment, after the user confirms.
		doGetPagePreviewView(new IPagePreviewViewClosure() {
			@Override
			public void call(IPagePreviewView pagePreviewView) {
				pagePreviewView.clear(AbstractDialogActivity.this);
			}
		});

		final Resources r = getResources();
		final String title = r
				.getString(R.string.d_title_empty_trash_confirm);
		final String msg = r.getString(R.string.d_msg_empty_trash_confirm);
		// The confirmed answer arrives through the EmptyTrashConfirmDialogFragmentListener
		// callback below.
		EmptyTrashConfirmDialogFragment.newInstance(title, msg).show(
				getSupportFragmentManager(),
				EmptyTrashConfirmDialogFragment.Companion.getTAG());
	}

	@Override
	public final void resultEmptyTrashConfirmDialogFragment() {
		// Confirmation goes straight into the background removal run.
		executeEmptyTrash();
	}

	private void executeEmptyTrash() {
		// The page list's selection is cleared before the removal starts, so the list holds no
		// selection while trashed pages are being removed.
		doGetPageListView(new IPageListViewClosure() {
			@Override
			public void call(PageListView pageListView) {
				pageListView.clearSelection();
			}
		});
		// The task stays referenced in _emptyTrashTask until its onDestroy nulls the field.
		_emptyTrashTask = new MyEmptyTrashTask();
		_emptyTrashTask.execute();
	}

	/**
	 * Removal work submitted to the data source's DB service, so it runs there and not on the
	 * AsyncTask worker thread. It returns true unless makeRemovedForever throws; in that case
	 * Future.get rethrows the error wrapped in an ExecutionException.
	 */
	private static class RemoveForeverTask implements Callable<Boolean> {
		private final IDataSource ds;

		RemoveForeverTask(final IDataSource ds) {
			this.ds = ds;
		}

		@Override
		public final Boolean call() throws Exception {
			Page.makeRemovedForever(ds.getMainData());
			return true;
		}

	}

	/**
	 * onPreExecute shows the spinner on the UI thread, and doInBackground waits for the DB service
	 * to finish. onPostExecute and onCancelled both end in onDestroy, so the dialog is dismissed
	 * on either path.
	 */
	private class MyEmptyTrashTask extends AsyncTask<Void, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			getEmptyTrashProgressDialog().show();
		}

		@Override
		protected Boolean doInBackground(Void... shouldBeEmpty) {
			// doInBackground blocks on f.get(), so the spinner stays up until the DB service has
			// finished the removal.
			final IDataSource ds = getDataSource();
			final Future<Boolean> f = ds.getDbService().submit(
					new RemoveForeverTask(ds));
			// Any exception from the removal or from the wait is caught and dropped, so
			// doInBackground returns true either way.
			try {
				f.get();
			} catch (final Exception e) {
				// nop
			}
			return true;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// A cancelled run still dismisses the spinner and resets the fields.
			onDestroy();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			onDestroy();
		}

		/**
		 * Dismisses the spinner, then nulls both fields so the next empty-trash run builds a new
		 * dialog and a new task. The preview pane is then cleared again after the removal.
		 */
		private void onDestroy() {
			getEmptyTrashProgressDialog().dismiss();
			_emptyTrashProgressDialog = null;
			_emptyTrashTask = null;

			// refresh
			doGetPagePreviewView(new IPagePreviewViewClosure() {
				@Override
				public final void call(IPagePreviewView pagePreviewView) {
					pagePreviewView.clear(AbstractDialogActivity.this);
				}
			});
		}

	};// end-of- MyEmptyTrashTask

	/**
	 * Set when the run starts and reset to null in MyEmptyTrashTask.onDestroy.
	 */
	private MyEmptyTrashTask _emptyTrashTask;
	private ProgressDialog _emptyTrashProgressDialog;

	/**
	 * Builds the empty-trash spinner only when the field is null and reuses it until onDestroy
	 * nulls the field. onPreExecute and onDestroy both reach the same instance through this
	 * getter.
	 */
	private ProgressDialog getEmptyTrashProgressDialog() {
		if (_emptyTrashProgressDialog == null) {
			_emptyTrashProgressDialog = ProgressDialogFactory.createDialog(
					this,
					ProgressDialogParams.getInstanceAsSpinner(getResources()
							.getString(R.string.d_title_empty_trash),
							getResources().getString(
									R.string.d_msg_now_processing_please_wait),
							false));
		}
		return _emptyTrashProgressDialog;
	}

//-----------------------------------------------------------------------------------------------------
// PageCopy
//-----------------------------------------------------------------------------------------------------

	private class MyMakePageCopyTask extends AsyncTask<Void, Integer, Page> {
		/**
		 * Only the source page's UUID is passed to the worker thread. The resulting copy is loaded
		 * afresh from the UUID that the command reports.
		 */
		private final String mSrcPageUuid;

		MyMakePageCopyTask(final String srcPageUuid) {
			super();
			this.mSrcPageUuid = srcPageUuid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			getMakePageCopyProgressDialog().show();
		}

		@Override
		protected Page doInBackground(Void... shouldBeEmpty) {
			// CopyPageCmd runs on the worker thread. The new page is then loaded by the
			// destination UUID that the command exposes after exec.
			final IDataSource ds = getDataSource();
			// cmd
			final CopyPageCmd cmd = new CopyPageCmd(ds, mSrcPageUuid);
			cmd.exec();

			Page ret;
			// If loading the copy throws MyNullPointerException, the task result is null instead
			// of an exception on the worker thread.
			try {
				ret = loadPageInstanceFrom(cmd.getDstPageUuid());
			} catch (final MyNullPointerException e) {
				ret = null;
			}
			return ret;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			onDestroy();
		}

		@Override
		protected void onPostExecute(final Page copiedPage) {
			super.onPostExecute(copiedPage);
			onDestroy();
		}

		/**
		 * Nulls the dialog field so that the next copy builds a new spinner.
		 */
		private void onDestroy() {
			getMakePageCopyProgressDialog().dismiss();
			_makePageCopyProgressDialog = null;
		}
	}

	/**
	 * Set by makePageCopy each time a copy starts.
	 */
	private MyMakePageCopyTask _makePageCopyTask;
	private ProgressDialog _makePageCopyProgressDialog;

	@Override
	public final void makePageCopy(final Page currentPage) {
		// Pending preview work is cancelled through doCancel before the copy task starts.
		doGetPagePreviewView(new IPagePreviewViewClosure() {
			@Override
			public final void call(IPagePreviewView pagePreviewView) {
				pagePreviewView.doCancel();
			}
		});
		_makePageCopyTask = new MyMakePageCopyTask(currentPage.getUuid());
		_makePageCopyTask.execute();
	}

	/**
	 * Builds the copy spinner only when the field is null, with the make-a-copy title. It is
	 * reused until onDestroy nulls the field.
	 */
	private ProgressDialog getMakePageCopyProgressDialog() {
		if (_makePageCopyProgressDialog == null) {
			_makePageCopyProgressDialog = ProgressDialogFactory.createDialog(
					this,
					ProgressDialogParams.getInstanceAsSpinner(getResources()
							.getString(R.string.d_title_make_a_copy),
							getResources().getString(
									R.string.processing_please_wait), false));
		}
		return _makePageCopyProgressDialog;
	}

//-----------------------------------------------------------------------------------------------------
// ExportTypeSelectionDialogFragment
//-----------------------------------------------------------------------------------------------------

	public static class ExportTypeSelectionDialogFragment extends
			DialogFragment implements DialogInterface.OnClickListener {

		/**
		 * Built and filled on first access through getExportMenuItemListAdapter.
		 */
		private ExportMenuItemListAdapter _exportMenuItemListAdapter;

		/**
		 * Maps the tapped row to a media type and a paper size. Mail variants give MAIL, preview
		 * variants give PREVIEW, and every other type gives SEND_TO_ANOTHER_APP. PDF types get the
		 * PDF paper size; PNG types get the small size for mail and the medium size otherwise. For
		 * example, PNG_WITH_MAIL gives MAIL with the small size, and PDF_WITH_PREVIEW gives
		 * PREVIEW with the PDF size. Rows whose export type is null are ignored.
		 */
		private DialogInterface.OnClickListener optionItemClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final IExportMenuItem menuItem = getExportMenuItemListAdapter()
						.getItem(which);
				final ExportType exportType = menuItem.getExportType();
				if (exportType != null) {
					final boolean isWithMail;
					final boolean isWithPreview;
					final IExportable mainActivity = (MainActivity) getActivity();
					if (exportType == ExportType.PDF_WITH_MAIL
							|| exportType == ExportType.PNG_WITH_MAIL) {
						isWithMail = true;
					} else {
						isWithMail = false;
					}

					if (exportType == ExportType.PDF_WITH_PREVIEW
							|| exportType == ExportType.PNG_WITH_PREVIEW) {
						isWithPreview = true;
					} else {
						isWithPreview = false;
					}

					// The mail and preview type sets do not overlap, so at most one flag is true,
					// and the order of these checks decides nothing.
					if (isWithMail) {
						mainActivity
								.setExportMediaType(ExportMediaType.MAIL);
					} else if (isWithPreview) {
						mainActivity
								.setExportMediaType(ExportMediaType.PREVIEW);
					} else {
						mainActivity
								.setExportMediaType(ExportMediaType.SEND_TO_ANOTHER_APP);
					}

					// PDF is detected by listing its three variants. Any other non-null type is
					// handled as PNG.
					final boolean isPdfExportType;
					if (exportType == ExportType.PDF_WITH_ANOTHER_APP
							|| exportType == ExportType.PDF_WITH_PREVIEW
							|| exportType == ExportType.PDF_WITH_MAIL) {
						isPdfExportType = true;
					} else {
						isPdfExportType = false;
					}
					if (isPdfExportType) {
						final PaperSize paperSize = PaperSize
								.getInstanceForPdf();
						setSelectedExportType(exportType, paperSize);
					} else { // Png
						PaperSize paperSize;
						// For example, PNG_WITH_PREVIEW and PNG_WITH_ANOTHER_APP take the medium
						// size, and only PNG_WITH_MAIL takes the small one.
						if (isWithMail) {
							// treat as small
							paperSize = PaperSize.getInstanceForPngSmall();
						} else {
							// treat as medium
							paperSize = PaperSize.getInstanceForPngMedium();
						}
						setSelectedExportType(exportType, paperSize);
					}
				}
			}
		};

		/**
		 * The field is assigned before resetExportMenu runs. When resetExportMenu calls back into
		 * this getter, it therefore gets the new adapter and does not recurse.
		 */
		private ExportMenuItemListAdapter getExportMenuItemListAdapter() {
			// make inner adapter if there is no adapter yet.
			if (_exportMenuItemListAdapter == null) {
				_exportMenuItemListAdapter = new ExportMenuItemListAdapter(
						getActivity(), 0);
				resetExportMenu();
			}
			return _exportMenuItemListAdapter;
		}

		/**
		 * Existing rows are copied into a list first and then removed. Removing them while walking
		 * the adapter by index would shift the positions and skip rows.
		 */
		private void resetExportMenu() {
			final ExportMenuItemListAdapter menuItemListAdapter = getExportMenuItemListAdapter();
			final List<IExportMenuItem> alreadyInMenuList = new ArrayList<IExportMenuItem>();
			for (int i = 0; i < menuItemListAdapter.getCount(); i++) {
				alreadyInMenuList.add(menuItemListAdapter.getItem(i));
			}
			for (final IExportMenuItem l : alreadyInMenuList) {
				menuItemListAdapter.remove(l);
			}

			final Context appCtx = getActivity().getApplicationContext();
			final IMainActivity iAc = (IMainActivity) getActivity();
			// Premium users, or users with PDF export permitted, get the four rows with PDF first.
			// Everyone else gets the PNG rows first, followed by PDF rows built with an extra
			// false argument.
			if (iAc.isPremium() || AppCheck.isPermitPdfExport(appCtx)) {
				menuItemListAdapter.add(new ExportMenuItem(appCtx,
						ExportMenuItem.EXPORT_MENU_ITEM_PDF_WITH_ANOTHER_APP));
				menuItemListAdapter
						.add(new ExportMenuItem(appCtx,
								ExportMenuItem.EXPORT_MENU_ITEM_PDF_WITH_PREVIEW));
				menuItemListAdapter
						.add(new ExportMenuItem(appCtx,
								ExportMenuItem.EXPORT_MENU_ITEM_PNG_WITH_ANOTHER_APP));
				menuItemListAdapter
						.add(new ExportMenuItem(appCtx,
								ExportMenuItem.EXPORT_MENU_ITEM_PNG_WITH_PREVIEW));
			} else {
				menuItemListAdapter.add(
						new ExportMenuItem(appCtx, ExportMenuItem.EXPORT_MENU_ITEM_PNG_WITH_ANOTHER_APP));
				menuItemListAdapter.add(
						new ExportMenuItem(appCtx, ExportMenuItem.EXPORT_MENU_ITEM_PNG_WITH_PREVIEW));
				menuItemListAdapter.add(
						new ExportMenuItem(appCtx, ExportMenuItem.EXPORT_MENU_ITEM_PDF_WITH_ANOTHER_APP, false));
				menuItemListAdapter.add(
						new ExportMenuItem(appCtx, ExportMenuItem.EXPORT_MENU_ITEM_PDF_WITH_PREVIEW, false));
			}
		}

		/**
		 * The adapter serves as both the list content and the source for the item listener. The
		 * Cancel button uses the fragment's own empty onClick, so it only closes the dialog.
		 */
		@Override
		public final Dialog onCreateDialog(Bundle savedInstanceState) {
			final String title = getResources().getString(
					R.string.d_title_export_type_selection);
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());

			builder.setTitle(title);
			builder.setAdapter(getExportMenuItemListAdapter(),
					optionItemClickListener);
			builder.setNegativeButton(R.string.cancel_button_label, this);
			return builder.create();
		}

		/**
		 * Intentionally empty. The AlertDialog dismisses itself on the negative button.
		 */
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			// empty
		}

		/**
		 * Reads the listener from the host activity. If no listener has been stored, the chosen
		 * type and paper size are dropped.
		 */
		private void setSelectedExportType(
				final ExportType exportType, final PaperSize paperSize) {
			final ExportTypeSelectionListener listener = ((AbstractDialogActivity) getActivity())
					.getExportTypeSelectionListener();
			if (listener != null) {
				listener.exportTypeSelected(exportType, paperSize);
			}
		}
	}

	/**
	 * The static fragment reaches this through getActivity(), because a static nested class holds
	 * no reference to the activity.
	 */
	private ExportTypeSelectionListener getExportTypeSelectionListener() {
		return _exportTypeSelectionListener;
	}

	/**
	 * Stored by showExportTypeSelection. A later call replaces the earlier listener.
	 */
	private ExportTypeSelectionListener _exportTypeSelectionListener;

	@Override
	protected final void showExportTypeSelection(
			final ExportTypeSelectionListener listener) {
		// The listener is stored before the dialog is shown, so it is in place when the user picks
		// a row.
		_exportTypeSelectionListener = listener;
		final DialogFragment dlg = new ExportTypeSelectionDialogFragment();
		dlg.show(getSupportFragmentManager(), TAG_EXPORT_TYPE_SELECTION_DIALOG);
	}

	private static final String TAG_EXPORT_TYPE_SELECTION_DIALOG = "export_type_selection_dialog";

//------------------------------------------------------------------------
// export
//------------------------------------------------------------------------
	private ExportMediaType _exportMediaType = ExportMediaType.PREVIEW;

	/**
	 * The media type defaults to PREVIEW until the export selection dialog sets it.
	 */
	@Override
	public final void setExportMediaType(final ExportMediaType exportMediaType) {
		_exportMediaType = exportMediaType;
	}

	@Override
	public final ExportMediaType getExportMediaType() {
		return _exportMediaType;
	}

	@Override
	protected final void executeKitkatPdfFileExport(
			final KitkatPdfExportClosure closure) {
		// The task is kept in _exportKitkatPdfFileTask until its onDestroy nulls the field.
		_exportKitkatPdfFileTask = new MyExportKitkatPdfFileTask(closure);
		_exportKitkatPdfFileTask.execute();
	}

//------------------------------------------------------------------------
// MyExportKitkatPdfFileTask
//  AsyncTask
//------------------------------------------------------------------------
	private class MyExportKitkatPdfFileTask extends
			AsyncTask<Void, Integer, Boolean> {
		/**
		 * Closure that does the actual PDF export and reports its progress through an
		 * IProgressObserver.
		 */
		private final KitkatPdfExportClosure mCl;

		public MyExportKitkatPdfFileTask(
				final KitkatPdfExportClosure closure) {
			mCl = closure;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The cancel listener is attached on every run because the dialog is rebuilt after
			// each onDestroy. Cancelling the dialog calls cancel(true), which may interrupt the
			// worker, and then routes to onCancelled.
			getExportKitkatPdfFileProgressDialog().setOnCancelListener(
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							MyExportKitkatPdfFileTask.this.cancel(true);
						}
					});
			getExportKitkatPdfFileProgressDialog().show();
		}

		@Override
		protected Boolean doInBackground(Void... shouldBeEmpty) {
			// actual exporting process
			mCl.call(new IProgressObserver() {
				@Override
				public void callbackProgress(float progress) {
					publishProgress((int) progress);
				}
			});
			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Each publishProgress call passes exactly one value, so values[0] is the latest
			// progress.
			getExportKitkatPdfFileProgressDialog().setProgress(values[0]);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			onDestroy();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the closure's onPostExecute runs. A cancelled run
			// reaches only onDestroy, so the closure's onPostExecute is not called.
			onDestroy();
			mCl.onPostExecute();
		}

		/**
		 * Nulls both fields so that the next export builds a new task and a new dialog.
		 */
		private void onDestroy() {
			getExportKitkatPdfFileProgressDialog().dismiss();
			_exportKitkatPdfFileProgressDialog = null;
			_exportKitkatPdfFileTask = null;
		}
	}

	private MyExportKitkatPdfFileTask _exportKitkatPdfFileTask;
	private ProgressDialog _exportKitkatPdfFileProgressDialog;

	/**
	 * Horizontal progress dialog, built only when the field is null. It uses the same title and
	 * message resources as the PNG export dialog.
	 */
	private ProgressDialog getExportKitkatPdfFileProgressDialog() {
		if (_exportKitkatPdfFileProgressDialog == null) {
			_exportKitkatPdfFileProgressDialog = ProgressDialogFactory
					.createDialog(this, ProgressDialogParams
							.getInstanceAsHorizontal(getResources().getString(
									R.string.d_title_export_as_mb_file),
									getResources().getString(
											R.string.d_msg_now_processing_please_wait),
									true));
		}
		return _exportKitkatPdfFileProgressDialog;
	}

	// Png-File Export
	//
	@Override
	protected final void executePngFileExport(
			final PngExportClosure closure) {
		// Runs the PNG export on the same lifecycle as the PDF task: show the dialog, report
		// progress, then dismiss and call the closure's onPostExecute.
		_exportPngFileTask = new MyExportPngFileTask(closure);
		_exportPngFileTask.execute();
	}

//------------------------------------------------------------------------
// MyExportPngFileTask
//  AsyncTask
//------------------------------------------------------------------------
	private class MyExportPngFileTask extends AsyncTask<Void, Integer, Boolean> {
		/**
		 * Closure that does the actual PNG export and reports its progress through an
		 * IProgressObserver.
		 */
		private final PngExportClosure mCl;

		public MyExportPngFileTask(final PngExportClosure closure) {
			mCl = closure;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Attached again on each run because the dialog is rebuilt after onDestroy. Cancelling
			// the dialog cancels this task with interruption allowed.
			getExportPngFileProgressDialog().setOnCancelListener(
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							MyExportPngFileTask.this.cancel(true);
						}
					});
			getExportPngFileProgressDialog().show();
		}

		@Override
		protected Boolean doInBackground(Void... shouldBeEmpty) {
			// actual exporting process
			mCl.call(new IProgressObserver() {
				@Override
				public void callbackProgress(float progress) {
					publishProgress((int) progress);
				}
			});
			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Applies the single published value to the horizontal bar.
			getExportPngFileProgressDialog().setProgress(values[0]);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			onDestroy();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The closure's onPostExecute runs only on normal completion and only after the dialog
			// is dismissed.
			onDestroy();
			mCl.onPostExecute();
		}

		/**
		 * Resets both fields so that the next PNG export starts with a new task and dialog.
		 */
		private void onDestroy() {
			getExportPngFileProgressDialog().dismiss();
			_exportPngFileProgressDialog = null;
			_exportPngFileTask = null;
		}
	}

	private MyExportPngFileTask _exportPngFileTask;
	private ProgressDialog _exportPngFileProgressDialog;

	/**
	 * Built only when the field is null and shared by the onPreExecute, onProgressUpdate and
	 * onDestroy calls within one run.
	 */
	private ProgressDialog getExportPngFileProgressDialog() {
		if (_exportPngFileProgressDialog == null) {
			_exportPngFileProgressDialog = ProgressDialogFactory
					.createDialog(this, ProgressDialogParams
							.getInstanceAsHorizontal(getResources().getString(
									R.string.d_title_export_as_mb_file),
									getResources().getString(
											R.string.d_msg_now_processing_please_wait),
									true));
		}
		return _exportPngFileProgressDialog;
	}

//-----------------------------------------------------------------------------------------------------
// ThemeSelectionDialogFragment
//-----------------------------------------------------------------------------------------------------
	@Override
	protected final void showThemeSelection(final List<String> themeList,
			final CallFrom callFrom) {
		// The theme list and the caller marker go to the fragment's factory, and the fragment is
		// shown under its companion TAG.
		ThemeSelectionDialogFragment.newInstance(themeList, callFrom).show(
				getSupportFragmentManager(), ThemeSelectionDialogFragment.Companion.getTAG());
	}

//-----------------------------------------------------------------------------------------------------
// PenSettingsDialogFragment
//-----------------------------------------------------------------------------------------------------

	protected final void showPenSettingsDialogFragment(
			final int penColorButtonIndex) {

		// The dialog is created only after the pen configuration has been serialized. If building
		// the JSON throws, the callback never runs and no dialog appears.
		doCreatePenConfigModelJson(new IPenConfigModelJsonCallback() {
			@Override
			public void call(JSONObject json) {
				final String penConfigModelJson = json.toString();

				final AbstractPenSettingsDialogFragment dlg = new PenSettingsDialogFragment();
				final Bundle bundle = new Bundle();
				// The fragment receives the button index and the serialized configuration as its
				// two argument keys.
				bundle.putInt("penColorButtonIndex",
						penColorButtonIndex);
				bundle.putString("penConfigModelJson",
						penConfigModelJson);
				dlg.setArguments(bundle);
				dlg.show(getSupportFragmentManager(),PenSettingsDialogFragment.Companion.getTAG());
			}
		});
	}


	/**
	 * Receives the finished pen configuration JSON. It is used by both the pen settings dialog and
	 * the group color dialog.
	 */
	private interface IPenConfigModelJsonCallback {
		void call(JSONObject json);
	}

	/**
	 * Builds JSON in the shape {penStrokeWidthModel:{min,max,value}, colors:{color0..2},
	 * strokeWidths:{strokeWidth0..2},
	 * penColorModels:{pen0Colors:[..],pen1Colors:[..],pen2Colors:[..]}}. Any exception, including
	 * one thrown by the callback itself, is caught and ignored.
	 */
	private void doCreatePenConfigModelJson(final IPenConfigModelJsonCallback callback) {
		doGetBoardView(new IGetBoardViewClosure() {
			@Override
			public void call(BoardView boardView) {
				try {
					final IPenConfigModel pcm = boardView.getPenConfigModel();

					final JSONObject penStrokeWidthModelJson = new JSONObject();
					penStrokeWidthModelJson
							.put("min", pcm.getPenStrokeWidthModel()
									.getMinValue());
					penStrokeWidthModelJson
							.put("max", pcm.getPenStrokeWidthModel()
									.getMaxValue());
					penStrokeWidthModelJson.put("value", pcm
							.getPenStrokeWidthModel().getValue());

					final JSONObject colorsJson = new JSONObject();
					colorsJson.put("color0", pcm.getColor0());
					colorsJson.put("color1", pcm.getColor1());
					colorsJson.put("color2", pcm.getColor2());

					final JSONObject strokeWidthsJson = new JSONObject();
					strokeWidthsJson.put("strokeWidth0", pcm.getStrokeWidth0());
					strokeWidthsJson.put("strokeWidth1", pcm.getStrokeWidth1());
					strokeWidthsJson.put("strokeWidth2", pcm.getStrokeWidth2());

					JSONArray pen0ColorModelJson = new JSONArray();
					JSONArray pen1ColorModelJson = new JSONArray();
					JSONArray pen2ColorModelJson = new JSONArray();
					// Each pen's color set is copied as plain ints, in the set's iteration order.
					for (Integer c : pcm.getPen0ColorModel().getColorSet()) {
						pen0ColorModelJson.put(c.intValue());
					}
					for (Integer c : pcm.getPen1ColorModel().getColorSet()) {
						pen1ColorModelJson.put(c.intValue());
					}
					for (Integer c : pcm.getPen2ColorModel().getColorSet()) {
						pen2ColorModelJson.put(c.intValue());
					}

					final JSONObject penColorModelsJson = new JSONObject();
					penColorModelsJson.put("pen0Colors", pen0ColorModelJson);
					penColorModelsJson.put("pen1Colors", pen1ColorModelJson);
					penColorModelsJson.put("pen2Colors", pen2ColorModelJson);

					final JSONObject json = new JSONObject();
					json.put("penStrokeWidthModel", penStrokeWidthModelJson);
					json.put("colors", colorsJson);
					json.put("strokeWidths", strokeWidthsJson);
					json.put("penColorModels", penColorModelsJson);
					callback.call(json);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPenSettingsDialogFragmentPositiveClick(final PenConfigView penConfigView,
			final int penColorButtonIndex, final IPenConfigModelWithoutPage newValue) {
		// 入力された penStrokeWidth
		final float newPenStrokeWidth = penConfigView.getPenStrokeWidthModel()
				.getPenStrokeWidthUtils()
				.getPenStrokeWidth(penConfigView.getSeekBar().getProgress());
		// The new width comes from converting the seek bar progress through the pen stroke width
		// utilities. A null color means no color was selected, so only the width is compared.
		final Integer newPenColor = penConfigView.getSelectedPenColor();

		doGetBoardView(new IGetBoardViewClosure() {
			@Override
			public void call(BoardView boardView) {

				final Page page = boardView.getPage();
				final IDataSource ds = boardView.getDataSource();
				// Without a page or a data source there is nothing to update, so the method
				// returns without saving.
				if (page == null || ds == null) {
					return;
				}

				// flag
				boolean needSave = false;

				final XMainData mainData = ds.getMainData();
				// The button index picks one of three pen slots. Any other index changes nothing
				// and leaves needSave false. Each changed value gets its update time stamped under
				// its own PageItemKey.
				if (penColorButtonIndex == 0) {
					// update if different
					if (page.getPen0StrokeWidth() != newPenStrokeWidth) {
						needSave = true;
						page.setPen0StrokeWidth(newPenStrokeWidth);
						page.updateUpdateTime(PageItemKey.pen0StrokeWidth);
					}
					// update if different
					if (newPenColor != null
							&& page.getPen0Color() != newPenColor) {
						needSave = true;
						page.setPen0Color(newPenColor);
						page.updateUpdateTime(PageItemKey.penColor0);
					}
				} else if (penColorButtonIndex == 1) {
					// update if different
					if (page.getPen1StrokeWidth() != newPenStrokeWidth) {
						needSave = true;
						page.setPen1StrokeWidth(newPenStrokeWidth);
						page.updateUpdateTime(PageItemKey.pen1StrokeWidth);
					}
					// update if different
					if (newPenColor != null
							&& page.getPen1Color() != newPenColor) {
						needSave = true;
						page.setPen1Color(newPenColor);
						page.updateUpdateTime(PageItemKey.penColor1);
						page.save(mainData);
					}
				} else if (penColorButtonIndex == 2) {
					// update if different
					if (page.getPen2StrokeWidth() != newPenStrokeWidth) {
						needSave = true;
						page.setPen2StrokeWidth(newPenStrokeWidth);
						page.updateUpdateTime(PageItemKey.pen2StrokeWidth);
					}
					// update if different
					if (newPenColor != null
							&& page.getPen2Color() != newPenColor) {
						needSave = true;
						page.setPen2Color(newPenColor);
						page.updateUpdateTime(PageItemKey.penColor2);
						page.save(mainData);
					}
				}

				// Saves and fires fireModelChanged only when some value actually changed, so
				// confirming with identical values notifies no observers.
				if (needSave) {
					page.save(mainData);

					// notify to observers!!
					boardView.getPenConfigModel().fireModelChanged();
				}
			}
		});
	}

//-----------------------------------------------------------------------------------------------------
// GroupColorChangeDialogFragment
//-----------------------------------------------------------------------------------------------------

	private IGroupCell _groupCell;

	/**
	 * Applies the color to the group cell remembered by showGroupColorChangeDialogFragment. It
	 * does nothing if no cell has been stored.
	 */
	private void makeGroupColor(final int newColor) {
		if (_groupCell != null) {
			doGetBoardView(new IGetBoardViewClosure() {
						@Override
						public void call(BoardView boardView) {
							boardView.makeGroupColor(_groupCell, newColor);
						}
					});
		}
	}

	/**
	 * The dialog receives only the pen configuration JSON, not the cell. The cell stays in
	 * _groupCell until the positive answer comes back through
	 * onGroupColorChangeDialogFragmentPositiveClick.
	 */
	protected final void showGroupColorChangeDialogFragment(final IGroupCell groupCell) {
		// keep the group cell for late use...
		// notice: don't set to null after calling this.
		_groupCell = groupCell;

		doCreatePenConfigModelJson(new IPenConfigModelJsonCallback() {
			@Override
			public void call(JSONObject json) {
				final String penConfigModelJson = json.toString();
				final AbstractGroupColorChangeDialogFragment d = new GroupColorChangeDialogFragment();

				final Bundle bundle = new Bundle();
				bundle.putString("penConfigModelJson",
						penConfigModelJson);

				d.setArguments(bundle);
				d.show(getSupportFragmentManager(), GroupColorChangeDialogFragment.Companion.getTAG());
			}
		});
	}

	@Override
	public void onGroupColorChangeDialogFragmentPositiveClick(int newColor) {
		// Forwards the chosen color to the remembered group cell on the board view.
		makeGroupColor(newColor);
	}

//-----------------------------------------------------------------------------------------------------
// ImportFromCloudType Selection
//-----------------------------------------------------------------------------------------------------
	protected final void showImportFromCloudTypeSelection(
			final ImportFromCloudTypeSelectionListener importFromCloudTypeSelectionListener) {
		// Same pattern as the export selection: the listener is stored first, and the static
		// fragment reads it back through getActivity().
		_importFromCloudTypeSelectionListener = importFromCloudTypeSelectionListener;
		final DialogFragment dlg = new ImportFromCloudTypeSelectionDialogFragment();
		dlg.show(getSupportFragmentManager(),
				TAG_IMPORT_FROM_CLOUD_TYPE_SELECTION_DIALOG);
	}

	/**
	 * Offers exactly two import ways, merge and replace, and reports the tapped one to the
	 * listener stored on the activity.
	 */
	public static class ImportFromCloudTypeSelectionDialogFragment extends
			DialogFragment implements DialogInterface.OnClickListener {

		private ImportFromCloudMenuItemListAdapter _importFromCloudMenuItemListAdapter;

		private DialogInterface.OnClickListener optionItemClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The tapped position indexes into the adapter that was filled by
				// resetImportFromCloudMenu.
				final ImportFromCloudMenuItem menuItem = getImportFromCloudMenuItemListAdapter()
						.getItem(which);
				final ImportFromCloudType importFromCloudType = menuItem
						.getImportFromCloudType();
				setSelectedImportFromCloudType(importFromCloudType);
			}
		};

		/**
		 * The field is assigned before the refill, so the nested call from
		 * resetImportFromCloudMenu returns this adapter without recursing.
		 */
		private ImportFromCloudMenuItemListAdapter getImportFromCloudMenuItemListAdapter() {
			if (_importFromCloudMenuItemListAdapter == null) {
				_importFromCloudMenuItemListAdapter = new ImportFromCloudMenuItemListAdapter(
						getActivity(), 0);
				resetImportFromCloudMenu();
			}
			return _importFromCloudMenuItemListAdapter;
		}

		/**
		 * Existing rows are collected first and then removed, so no positions shift during the
		 * removal. The rows are then added with merge first and replace second.
		 */
		private void resetImportFromCloudMenu() {
			final ImportFromCloudMenuItemListAdapter menuItemListAdapter = getImportFromCloudMenuItemListAdapter();

			final List<ImportFromCloudMenuItem> alreadyInMenuList = new ArrayList<ImportFromCloudMenuItem>();
			for (int i = 0; i < menuItemListAdapter.getCount(); i++) {
				alreadyInMenuList.add(menuItemListAdapter.getItem(i));
			}
			for (final ImportFromCloudMenuItem l : alreadyInMenuList) {
				menuItemListAdapter.remove(l);
			}

			final Context c = getActivity().getApplicationContext();

			menuItemListAdapter
					.add(new ImportFromCloudMenuItem(
							c,
							ImportFromCloudMenuItem.IMPORT_FROM_CLOUD_MENU_ITEM_MERGE));
			menuItemListAdapter
					.add(new ImportFromCloudMenuItem(
							c,
							ImportFromCloudMenuItem.IMPORT_FROM_CLOUD_MENU_ITEM_REPLACE));
		}

		/**
		 * The list and its click handling come from the adapter. Cancel uses the fragment's empty
		 * onClick and only closes the dialog.
		 */
		@Override
		public final Dialog onCreateDialog(Bundle savedInstanceState) {
			final String title = getResources().getString(
					R.string.d_title_import_way_selection);
			final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(title);
			builder.setAdapter(getImportFromCloudMenuItemListAdapter(),
					optionItemClickListener);
			builder.setNegativeButton(R.string.cancel_button_label, this);
			return builder.create();
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			// empty
		}

		/**
		 * If the activity holds no listener, the selection is dropped.
		 */
		private void setSelectedImportFromCloudType(
				final ImportFromCloudType importFromCloudType) {
			final ImportFromCloudTypeSelectionListener listener = ((AbstractDialogActivity) getActivity())
					.getImportFromCloudTypeSelectionListener();
			if (listener != null) {
				listener.importFromCloudTypeSelected(importFromCloudType);
			}
		}
	}

	private ImportFromCloudTypeSelectionListener getImportFromCloudTypeSelectionListener() {
		return _importFromCloudTypeSelectionListener;
	}

	/**
	 * Replaced on every showImportFromCloudTypeSelection call.
	 */
	private ImportFromCloudTypeSelectionListener _importFromCloudTypeSelectionListener;

	private static final String TAG_IMPORT_FROM_CLOUD_TYPE_SELECTION_DIALOG = "import_from_cloud_type_selection_dialog";

//-----------------------------------------------------------------------------------------------------
// About Eula Dialog
//-----------------------------------------------------------------------------------------------------
	protected final void showAboutEulaDialog() {
		// The EULA dialog takes only a title resource and is shown under its companion TAG.
		AboutEulaDialogFragment.newInstance(
				getResources().getString(R.string.d_title_eula)).show(
				getSupportFragmentManager(), AboutEulaDialogFragment.Companion.getTAG());
	}

//-----------------------------------------------------------------------------------------------------
// AboutStopAutoSyncDialog
//-----------------------------------------------------------------------------------------------------
	protected final void showAboutStopAutoSyncDialog() {
		// Shows the stop-auto-sync notice with its title resource, under its companion TAG.
		AboutStopAutoSyncDialogFragment.newInstance(
				getResources().getString(R.string.d_title_stop_auto_sync)).show(
				getSupportFragmentManager(), AboutStopAutoSyncDialogFragment.Companion.getTAG());
	}

}
