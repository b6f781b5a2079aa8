/*
 * Restores one page and its strokes, groups and nodes from a gzip stream holding a single JSON
 * object, and writes each one to the data source only when it is new or newer than the stored
 * copy. mainProc reads the "header" object into a DataHeader, and that header must come before
 * "list" because the page is built from it when "list" starts. Each list item then goes to the
 * saveIfNecessary overload for its type, and each overload looks up the stored copy through a task
 * on the data source's db service and waits for the result. Progress is reported per list item
 * only when an observer is given.
 */
package com.galvivel.app.mbpro.io;

import android.util.JsonReader;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.db.model.PageItemKeyRes;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.gd.PageUpdate;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;
import com.galvivel.app.mbpro.task.LoadGroupTask;
import com.galvivel.app.mbpro.task.LoadNodeTask;
import com.galvivel.app.mbpro.task.LoadPageTask;
import com.galvivel.app.mbpro.task.LoadStrokeTask;
import com.galvivel.app.mbpro.utils.ColorCsvUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class DataLoadSimpleVersion123 extends
		AbstractDataLoadVersion123 {
	/**
	 * Optional progress observer; when null, mainProc reports no progress.
	 */
	private final IProgressObserver mPob;
	/**
	 * Held as a float so that counter / total in mainProc is float division, not int division that
	 * would drop to 0.
	 */
	private final float mItemTotalCount;

	public DataLoadSimpleVersion123(IDataSource dataSource) {
		// A null literal cannot bind to an int, so this call goes through the DataMeta constructor
		// and passes a null DataMeta to getItemTotalCount.
		this(dataSource, null, null);//without progress
	}
	public DataLoadSimpleVersion123(IDataSource dataSource,
			IProgressObserver pob,
			DataMeta dataMeta) {
		this(dataSource, pob, getItemTotalCount(dataMeta));
	}
	public DataLoadSimpleVersion123(IDataSource dataSource,
			IProgressObserver pob,
			int itemTotalCount) {
		super(dataSource);
		mPob = pob;
		mItemTotalCount = itemTotalCount;
	}
	@Override
	public final void preProc(GZIPInputStream zin) {
		//do nothing
	}
	@Override
	public final Page mainProc(GZIPInputStream zin) {
		JsonReader reader = null;
		// This is set at the start of the header block, so a header that fails partway through
		// still counts as loaded.
		boolean headerLoaded = false;
		Page loadedPage = null;
		try{
			DataHeader dh = new DataHeader();
			// Closing this reader in the finally block also closes the underlying readers and zin,
			// so callers get the stream back closed.
			reader = new JsonReader(
					new BufferedReader(
							new InputStreamReader(zin, "UTF-8")));
			String name;
			reader.beginObject();
			// Counts list items across the whole array and drives the progress percentage.
			int counter = 0;
			while (reader.hasNext()) {
				name = reader.nextName();
				if (name.equals("header")) {
					headerLoaded = true;
					reader.beginObject();
					while (reader.hasNext()) {
						String nm = reader.nextName();
						if (nm.equals("version")) {
							dh.setVersion(reader.nextString());
						} else if (nm.equals("updateTime")) {
							dh.setUpdateTime(reader.nextLong());
						} else if (nm.equals("deviceUuid")) {
							dh.setDeviceUuid(reader.nextString());
						} else if (nm.equals("pageUuid")) {
							dh.setPageUuid(reader.nextString());
						} else if (nm.equals("themeName")) {
							dh.setThemeName(reader.nextString());
						} else if (nm.equals("canvasScale")) {
							dh.setCanvasScale((float) reader.nextDouble());
						} else if (nm.equals("contents")) {
							dh.setContents(reader.nextString());
						} else if (nm.equals("useLabelColor")) {
							dh.setUseLabelColor(reader.nextBoolean());
						} else if (nm.equals("labelColor")) {
							dh.setLabelColor(reader.nextInt());
						} else if (nm.equals("penColor0")) {
							dh.setPen0Color(reader.nextInt());
						} else if (nm.equals("penColor1")) {
							dh.setPen1Color(reader.nextInt());
						} else if (nm.equals("penColor2")) {
							dh.setPen2Color(reader.nextInt());
						} else if(nm.equals("penColorList")){
							dh.setPenColorList(
									ColorCsvUtils.toList(reader.nextString()));
						} else if (nm.equals("backgroundColor")) {
							dh.setBackgroundColor(reader.nextInt());
						} else if (nm.equals("pen0ColorList")){
							dh.setPen0ColorList(
									ColorCsvUtils.toList(reader.nextString()));
						} else if (nm.equals("pen1ColorList")){
							dh.setPen1ColorList(
									ColorCsvUtils.toList(reader.nextString()));
						} else if (nm.equals("pen2ColorList")){
							dh.setPen2ColorList(
									ColorCsvUtils.toList(reader.nextString()));
						} else if (nm.equals("branchColor")) {
							dh.setBranchColor(reader.nextInt());
						} else if (nm.equals("borderColor")) {
							dh.setBorderColor(reader.nextInt());
						} else if(nm.equals("folderId")){
							dh.setFolderId(reader.nextInt());
						} else if(nm.equals("removed")){
							dh.setRemoved(reader.nextBoolean());
						} else {
							// Unknown header keys are skipped so that extra fields in the data do
							// not stop the load.
							reader.skipValue();
						}
					}
					reader.endObject();

					//fall back to the shared pen color list where a per-pen list is missing
					if (dh.getPenColorList() != null) {
						// Each pen gets its own ArrayList copy, so the three per-pen lists and the
						// shared list are separate objects.
						if (dh.getPen0ColorList() == null) {
							dh.setPen0ColorList(
									new ArrayList<>(dh.getPenColorList()));
						}
						if (dh.getPen1ColorList() == null) {
							dh.setPen1ColorList(
									new ArrayList<>(dh.getPenColorList()));
						}
						if (dh.getPen2ColorList() == null) {
							dh.setPen2ColorList(
									new ArrayList<>(dh.getPenColorList()));
						}
					}

					dh.setEmpty(false);
					headerLoaded = true;
				}//if(name.equals("header")){
				else if (name.equals("list")) {
					// The page is saved before any item, so nodes below can take its uuid; if
					// "list" came before "header", the page would carry only DataHeader defaults.
					loadedPage = createPage(dh);
					saveIfNecessary(loadedPage);
					reader.beginArray();
					while (reader.hasNext()) {
						if (mPob != null) {
							// The counter is read before it is increased, so the first item
							// reports 0. With 50 items, the 10th item reports 9 / 50 * 100 = 18%.
							mPob.callbackProgress(
									(float) counter++ / mItemTotalCount * 100f);
						}
						reader.beginObject();
						// Reset for each item; "dataType" must come before "json" inside an item,
						// or the json value is skipped because the type is still null.
						String dataType = null;
						while (reader.hasNext()) {
							String role = reader.nextName();
							if (role.equals("dataType")) {
								dataType = reader.nextString();
							} else if (role.equals("json")) {
								boolean success = false;
								// After a cancel, items are still walked to the end of the array
								// and only their json values are skipped, so the reader stays in
								// step.
								if (!isCanceled() && dataType != null
										&& DataSaveUtils.getDataTypeAsInt(dataType) != null) {
									try {
										// By the cases below, 0 is a stroke, 1 a group and 2 a
										// node; any other number falls to default and its value is
										// skipped.
										int dt =
												DataSaveUtils.getDataTypeAsInt(
														dataType);
										switch (dt) {
										case 0://stroke
											saveIfNecessary(
													StrokeJson.loadFromJsonReader(
															reader));
											success = true;
											break;
										case 2://node
										{
											Node n =
													NodeJson
													.loadFromJsonReader(reader);
											// Only nodes are tied to the page here, and loadedPage
											// is never null at this point because it was created
											// when "list" began.
											n.setPageUuid(loadedPage.getUuid());
											saveIfNecessary(n);
											success = true;
											break;
										}
										case 1://group
										{
											saveIfNecessary(
													GroupJson.
													loadFromJsonReader(reader));
											success = true;
											break;
										}
										default:
											success = false;
											break;
										}//switch

									} catch (Exception e) {
										// The loader may have consumed part of the value, so the
										// reader's position is unknown; stop reading here.
										throw new IOException(e);
									}
								} else {
									success = false;
								}
								// Skipping the value that was not consumed keeps the reader at the
								// next name, so the loop can go on.
								if (!success) {
									reader.skipValue();
								}
							} else {
								reader.skipValue();
							}
						}//while
						reader.endObject();
					}
					reader.endArray();
				}//if(name.equals("list")){
				else{
					reader.skipValue();
				}
			}//while
			reader.endObject();

		} catch (IOException e) {
			//do nothing
		}finally{
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					//do nothing
				}
			}
		}
		// A read error caught above still returns the page if the header was reached, so callers
		// can get a page whose items were only partly loaded.
		if (headerLoaded == false) {
			return null;
		} else {
			return loadedPage;
		}
	}
	/**
	 * Merges into the stored page field by field instead of replacing it; if there is no stored
	 * page, the incoming one is saved as it is.
	 */
	private void saveIfNecessary(Page page) {
		Page targetPage = null;
		try {
			IDataSource ds = getDataSource();
			// get() blocks the loading thread until the db service has run the lookup; any failure
			// in the lookup is treated as if no page were stored.
			targetPage =
					ds.getDbService().submit(
							new LoadPageTask(ds, page.getUuid())).get();
		} catch (Exception e) {
			//do nothing
		}
		if (targetPage != null) {

			// As in MyDataSaveUtil: the stored page takes each field the incoming page has newer.
			PageUpdate pu = new PageUpdate(targetPage, page);
			boolean hasDiff = false;
			// The loop does not stop at the first difference, so every key in KEY_LIST is applied
			// to targetPage.
			for (PageItemKey pik : PageItemKeyRes.KEY_LIST) {
				if (pu.call(pik)) {
					hasDiff = true;
				}
			}
			if (hasDiff) {
				// Both times take the larger value, so a merge never moves the stored times back.
				targetPage.setCreateTime(
						Math.max(targetPage.getCreateTime(),
								 page.getCreateTime()));
				targetPage.setUpdateTime(
						Math.max(targetPage.getUpdateTime(),
								 page.getUpdateTime()));
				save(targetPage);
			}
		} else {
			save(page);
		}

	}
	/**
	 * Saves only when the incoming node is strictly newer; with equal update times the stored node
	 * is kept. A failed lookup counts as absent, and the node is saved.
	 */
	private void saveIfNecessary(Node entity) {
		Node targetNode = null;
		try {
			IDataSource ds = getDataSource();
			targetNode =
					ds.getDbService().submit(
							new LoadNodeTask(ds, entity.getUuid())).get();
		} catch (Exception e) {
			//do nothing
		}
		if (targetNode != null) {
			if (entity.getUpdateTime() > targetNode.getUpdateTime()) {
				save(entity);
			}
		} else {
			save(entity);
		}
	}
	/**
	 * Uses the same newer-only rule as the node overload, with LoadStrokeTask for the lookup.
	 */
	private void saveIfNecessary(Stroke entity) {
		Stroke targetStroke = null;
		try {
			IDataSource ds = getDataSource();
			targetStroke =
					ds.getDbService().submit(
							new LoadStrokeTask(ds, entity.getUuid())).get();
		} catch (Exception e) {
			//do nothing
		}
		if (targetStroke != null) {
			if (entity.getUpdateTime() > targetStroke.getUpdateTime()) {
				save(entity);
			}
		} else {
			save(entity);
		}
	}
	/**
	 * Uses the same newer-only rule as the node overload, with LoadGroupTask for the lookup.
	 */
	private void saveIfNecessary(Group group) {
		Group targetGroup = null;
		try {
			IDataSource ds = getDataSource();
			targetGroup =
					ds.getDbService().submit(
							new LoadGroupTask(ds, group.getUuid())).get();
		} catch (Exception e) {
			//do nothing
		}
		if (targetGroup != null) {
			if (group.getUpdateTime() > targetGroup.getUpdateTime()) {
				save(group);
			}
		} else {
			save(group);
		}
	}

	/**
	 * Builds the page from its theme config first, then copies over the header fields. The
	 * nullable colors and lists are applied only when the header had them, so the values from
	 * Page.getInstance stay otherwise.
	 */
	private Page createPage(DataHeader dh) {
		String themeName = dh.getThemeName();
		if (themeName == null) {
			// With no "themeName" in the header, the default theme config is used.
			themeName = XDefaultThemeConfig.NAME;
		}
		Page page = Page.getInstance(
				XThemeConfigFactory.createThemeConfig(
				themeName));
		page.setUuid(dh.getPageUuid());
		page.setContents(dh.getContents());
		page.setUseLabelColor(dh.isUseLabelColor());
		page.setLabelColor(dh.getLabelColor());
		page.setCanvasScale(dh.getCanvasScale());
		page.setRemoved(dh.isRemoved());
		page.setFolderId(dh.getFolderId());
		// The pen colors are boxed, so a null means the key was missing from the header, and the
		// page's own value is kept.
		if (dh.getPen0Color() != null) {
			page.setPen0Color(dh.getPen0Color());
		}
		if (dh.getPen1Color() != null) {
			page.setPen1Color(dh.getPen1Color());
		}
		if (dh.getPen2Color() != null) {
			page.setPen2Color(dh.getPen2Color());
		}

		if (dh.getPen0ColorList() != null) {
			page.setPen0ColorList(dh.getPen0ColorList());
		}
		if (dh.getPen1ColorList() != null) {
			page.setPen1ColorList(dh.getPen1ColorList());
		}
		if (dh.getPen2ColorList() != null) {
			page.setPen2ColorList(dh.getPen2ColorList());
		}

		if (dh.getBackgroundColor() != null) {
			page.setBackgroundColor(dh.getBackgroundColor());
		}
		return page;
	}

}
