/*
 * Reads a gzip-compressed JSON export made of a header object and a list array, and writes a page
 * plus its nodes, strokes and groups to the data source only where they are new or changed.
 * preProc is a first pass over one stream that collects the page UUID and each list item's UUID
 * into mUuidList. mainProc is the writing pass: it fills a DataHeader from the header, turns it
 * into a Page when the list begins, and dispatches each list item by its dataType. Each
 * saveIfNecessary overload looks the record up through the data source's DB executor and saves it
 * when no stored copy comes back or, for non-page records, when the incoming copy is newer.
 * Progress goes to an optional observer as a percentage of the expected item count.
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
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * アップデートがあった場合のみ DB 更新
 */
class DataLoadDebugVersion123 extends AbstractDataLoadVersion123 {

	/**
	 * Optional progress observer; null when built with the one-argument constructor, in which case
	 * mainProc neither reports progress nor counts items.
	 */
	private final IProgressObserver mPob;
	/**
	 * Expected number of list items, held as a float so that count / total in mainProc divides in
	 * floating point instead of truncating.
	 */
	private final float mItemTotalCount;
	/**
	 * UUIDs gathered by preProc: the header's pageUuid and each list item's uuid, in stream order.
	 */
	private final List<String> mUuidList;

	public DataLoadDebugVersion123(IDataSource iDataSource) {
		// Resolves to the DataMeta constructor with a null observer and null metadata, so no
		// progress is reported.
		this(iDataSource, null, null);
	}

	public DataLoadDebugVersion123(IDataSource iDataSource, 
			IProgressObserver pob, DataMeta dataMeta) {
		// The expected item total is derived from the metadata by getItemTotalCount before
		// delegating.
		this(iDataSource, pob, getItemTotalCount(dataMeta));
	}

	public DataLoadDebugVersion123(IDataSource iDataSource, 
			IProgressObserver pob, final int itemTotalCount) {
		super(iDataSource);
		mPob = pob;
		mItemTotalCount = itemTotalCount;
		mUuidList = new ArrayList<String>();
	}

	/**
	 * Walks the whole top-level object without building models, keeping only header pageUuid and
	 * list uuid values and skipping every other value. The list is cleared first, so a second call
	 * does not keep UUIDs from an earlier stream. A read error is printed and leaves the UUIDs
	 * gathered before it; the reader is closed either way, which also closes the wrapped gzip
	 * stream.
	 */
	@Override
	public final void preProc(GZIPInputStream gzipis) {
        JsonReader reader = null;
        try {
			mUuidList.clear();
        	// The decompressed bytes are decoded as UTF-8, and the buffer sits between JsonReader
        	// and the gzip stream.
        	reader = new JsonReader(new BufferedReader(
        			new InputStreamReader(gzipis, "UTF-8")));
        	
        	reader.beginObject();
        	while (reader.hasNext()) {
        		String name = reader.nextName();
        		
        		if (name.equals("header")) {
        			reader.beginObject();
					while (reader.hasNext()) {
						String name2 = reader.nextName();

						if (name2.equals("pageUuid")) {
							mUuidList.add(reader.nextString());
						} else {
							// Other header fields are skipped whole, nested objects or arrays
							// included, so the loop stays on name boundaries.
							reader.skipValue();
						}
					}
        			reader.endObject();
        			
        		} else if (name.equals("list")) {
        			reader.beginArray();
					while (reader.hasNext()) {
						// Each list element must be an object; beginObject throws for anything
						// else, ending the pass through the catch below.
						reader.beginObject();
						while (reader.hasNext()) {
							String name2 = reader.nextName();
							if (name2.equals("uuid")) {
								mUuidList.add(reader.nextString());
								
							} else {
								reader.skipValue();
							}
						}
						reader.endObject();
					}
	        		reader.endArray();
        		
        		} else {
                	reader.skipValue();
        		}
        	}
        	reader.endObject();
        	
        } catch (IOException e) {
			e.printStackTrace();

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {}
			}
		}
	}

	/**
	 * The header fills a DataHeader; when the list key arrives, a page is built from the header
	 * read so far and saved, then each element is decoded and saved in turn. An IOException ends
	 * the pass early, and records saved before it stay saved.
	 */
	@Override
	public final Page mainProc(GZIPInputStream gzipis) {
		Page retPage = null;
		final DataHeader dataHeader = new DataHeader();
		
        JsonReader reader = null;
        boolean hasHeader = false;
		// Counts list elements for progress; it advances only when an observer is present.
		int count = 0;
        try {
			reader = new JsonReader(new BufferedReader(
					new InputStreamReader(gzipis, "UTF-8")));
			
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();

				if (name.equals("header")) {
					hasHeader = true;
					reader.beginObject();
					while (reader.hasNext()) {
						String name2 = reader.nextName();
						
						if (name2.equals("version")) {
							dataHeader.setVersion(reader.nextString());
						
						} else if (name2.equals("updateTime")) {
							dataHeader.setUpdateTime(reader.nextLong());

						} else if (name2.equals("deviceUuid")) {
							dataHeader.setDeviceUuid(reader.nextString());
							
						} else if (name2.equals("pageUuid")) {
							dataHeader.setPageUuid(reader.nextString());
							
						} else if (name2.equals("themeName")) {
							dataHeader.setThemeName(reader.nextString());
							
						} else if (name2.equals("canvasScale")) {
							// JSON numbers are read as double and narrowed to the float the header
							// stores.
							dataHeader.setCanvasScale((float)reader.nextDouble());
							
						} else if (name2.equals("contents")) {
							dataHeader.setContents(reader.nextString());
						
						} else if (name2.equals("useLabelColor")) {
							dataHeader.setUseLabelColor(reader.nextBoolean());
							
						} else if (name2.equals("labelColor")) {
							dataHeader.setLabelColor(reader.nextInt());
							
						} else if (name2.equals("penColor0")) {
							dataHeader.setPen0Color(reader.nextInt());
							
						} else if (name2.equals("penColor1")) {
							dataHeader.setPen1Color(reader.nextInt());

						} else if (name2.equals("penColor2")) {
							dataHeader.setPen2Color(reader.nextInt());

						} else if (name2.equals("penColorList")) {
							// The shared pen colour list arrives as a string and is converted to
							// integers by ColorCsvUtils.toList.
							dataHeader.setPenColorList(
									ColorCsvUtils.toList(reader.nextString()));
						
						} else if (name2.equals("backgroundColor")) {
							dataHeader.setBackgroundColor(reader.nextInt());
						
						} else if (name2.equals("pen0ColorList")) {
							dataHeader.setPen0ColorList(
									ColorCsvUtils.toList(reader.nextString()));
							
						} else if (name2.equals("pen1ColorList")) {
							dataHeader.setPen1ColorList(
									ColorCsvUtils.toList(reader.nextString()));

						} else if (name2.equals("pen2ColorList")) {
							dataHeader.setPen2ColorList(
									ColorCsvUtils.toList(reader.nextString()));

						} else if (name2.equals("branchColor")) {
							dataHeader.setBranchColor(reader.nextInt());
						
						} else if (name2.equals("borderColor")) {
							dataHeader.setBorderColor(reader.nextInt());

						} else if (name2.equals("folderId")) {
							dataHeader.setFolderId(reader.nextInt());

						} else if (name2.equals("removed")) {
							dataHeader.setRemoved(reader.nextBoolean());

						} else {
							reader.skipValue();
						}
					}
					reader.endObject();
					// Runs after the whole header is read, so field order does not matter: each
					// per-pen list still null gets its own copy of the shared list, and per-pen
					// lists read from the stream are kept.
					if (dataHeader.getPenColorList() != null) {
						if (dataHeader.getPen0ColorList() == null) {
							dataHeader.setPen0ColorList(
									new ArrayList<Integer>(dataHeader.getPenColorList()));
						}
						if (dataHeader.getPen1ColorList() == null) {
							dataHeader.setPen1ColorList(
									new ArrayList<Integer>(dataHeader.getPenColorList()));
						}
						if (dataHeader.getPen2ColorList() == null) {
							dataHeader.setPen2ColorList(
									new ArrayList<Integer>(dataHeader.getPenColorList()));
						}
					}
					dataHeader.setEmpty(false);

				} else if (name.equals("list")) {
					// Built from the header as read so far, so the header must come before the
					// list for its fields to reach the page.
					retPage = createPage(dataHeader);
					saveIfNecessary(retPage);
					reader.beginArray();
					while (reader.hasNext()) {

						if (mPob != null) {
							// Reports the share of items passed before this one: the sixth element
							// with a total of 20 has count 5 and reports 5 / 20 * 100 = 25.
							mPob.callbackProgress(count / mItemTotalCount * 100.0f);
							count++;
						}
						
						reader.beginObject();
						// dataType must come before json within an element; if json comes first,
						// dataType is still null and the value is skipped.
						String dataType = null;
						while (reader.hasNext()) {
							String name2 = reader.nextName();
							
							if (name2.equals("dataType")) {
								dataType = reader.nextString();
								
							} else if (name2.equals("json")) {
								boolean processed = false;
								
								// A cancelled load keeps walking the stream, skipping each json
								// value instead of saving it.
								if (!isCanceled() && dataType != null
										&& DataSaveUtils.getDataTypeAsInt(dataType) != null) {
									try {
										final int dataTypeAsInt = DataSaveUtils.getDataTypeAsInt(dataType);
										if (dataTypeAsInt == 2) {
											Node node = NodeJson.loadFromJsonReader(reader);
											
											final boolean isCenterNode =
													node.isTypeDefaultCenter() 
													|| node.isTypeMainCenter();
											
											if (! isCenterNode) {
												mUuidList.contains(node.getParentNodeUuid());
											}
											
											// The node's page UUID is overwritten with the UUID of
											// the page built from this header.
											node.setPageUuid(retPage.getUuid());
											
											saveIfNecessary(node);
											processed = true;
											
										} else if (dataTypeAsInt == 0) {
											saveIfNecessary(StrokeJson.loadFromJsonReader(reader));
											processed = true;
											
										} else if (dataTypeAsInt == 1) {
											saveIfNecessary(GroupJson.loadFromJsonReader(reader));
											processed = true;
										}
										
									} catch (Exception e) {
										// The loader may have consumed part of the value, so the
										// reader's position is unknown; stop reading here.
										throw new IOException(e);
									}
								}
								// An unknown type or a cancelled load leaves the value
								// unconsumed, so it is skipped to reach the next name.
								if (! processed) {
									reader.skipValue();
								}
								
							} else {
								reader.skipValue();
							}
						}
						reader.endObject();
					}
					reader.endArray();

				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
			
		} catch (IOException e) {

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {}
			}
		}
        // A stream without a header yields null even though its page and list items may already
        // have been saved.
        return hasHeader ? retPage : null;
	}

	/**
	 * Looks the page up by UUID on the DB executor and blocks for the result; a failed lookup
	 * counts as a missing page, so the incoming page is saved. For a stored page, every key in
	 * PageItemKeyRes.KEY_LIST is checked through PageUpdate, and one true result is enough to
	 * save.
	 */
	private void saveIfNecessary(Page newPage) {
		Page dbPage = null;
		try {
			IDataSource iDS = getDataSource();
			dbPage = iDS.getDbService().submit(
					new LoadPageTask(iDS, newPage.getUuid())).get();
		} catch (final Exception e) {
		}

		if (dbPage != null) {
			boolean doUpdate = false;
			PageUpdate pu = new PageUpdate(newPage, dbPage);
			// There is no early exit, so call runs for every key even after a change has been
			// found.
			for (PageItemKey key : PageItemKeyRes.KEY_LIST) {
				if (pu.call(key)) {
					doUpdate = true;
				}
			}
			if (doUpdate) {
				// Saved timestamps never move backwards: with a stored update time of 500 and an
				// incoming 300, the page is saved with 500.
				newPage.setCreateTime(Math.max(dbPage.getCreateTime(),
						newPage.getCreateTime()));
				newPage.setUpdateTime(Math.max(dbPage.getUpdateTime(),
						newPage.getUpdateTime()));
				save(newPage);
			}
		} else {
			save(newPage);
		}
	}

	/**
	 * A node is saved only if no stored copy is found or its update time is strictly later; equal
	 * times count as unchanged, so loading the same export twice writes nothing the second time. A
	 * failed lookup counts as not found.
	 */
	private void saveIfNecessary(Node node) {
		Node dbNode = null;
		try {
			IDataSource iDS = getDataSource();
			dbNode = iDS.getDbService().submit(
					new LoadNodeTask(iDS, node.getUuid())).get();
		} catch (final Exception e) {
		}
		if (dbNode != null) {
			if (node.getUpdateTime() > dbNode.getUpdateTime()) {
				save(node);
			}
		} else {
			save(node);
		}
	}

	/**
	 * Same newer-wins rule as for nodes, keyed on the stroke's UUID.
	 */
	private void saveIfNecessary(Stroke stroke) {
		Stroke dbStroke = null;
		try {
			IDataSource iDS = getDataSource();
			dbStroke = iDS.getDbService().submit(
					new LoadStrokeTask(iDS, stroke.getUuid())).get();
		} catch (final Exception e) {
		}

		if (dbStroke != null) {
			if (stroke.getUpdateTime() > dbStroke.getUpdateTime()) {
				save(stroke);
			}
		} else {
			save(stroke);
		}
	}

	/**
	 * Same newer-wins rule, keyed on the group's UUID.
	 */
	private void saveIfNecessary(Group group) {
		Group dbGroup = null;
		try {
			IDataSource iDS = getDataSource();
			dbGroup = iDS.getDbService().submit(
					new LoadGroupTask(iDS, group.getUuid())).get();
		} catch (final Exception e) {
		}

		if (dbGroup != null) {
			if (group.getUpdateTime() > dbGroup.getUpdateTime()) {
				save(group);
			}

		} else {
			save(group);
		}
	}

	private Page createPage(final DataHeader dataHeader) {
		String themeName = dataHeader.getThemeName();
		// A header without themeName falls back to the default theme's name.
		if (themeName == null) {
			themeName = XDefaultThemeConfig.NAME;
		}
		final Page retPage = Page.getInstance(XThemeConfigFactory
				.createThemeConfig(themeName));
		retPage.setUuid(dataHeader.getPageUuid());
		retPage.setContents(dataHeader.getContents());
		retPage.setUseLabelColor(dataHeader.isUseLabelColor());
		retPage.setLabelColor(dataHeader.getLabelColor());
		retPage.setCanvasScale(dataHeader.getCanvasScale());
		retPage.setRemoved(dataHeader.isRemoved());
		retPage.setFolderId(dataHeader.getFolderId());

		// Pen colours, pen lists and the background colour are copied only when the header
		// supplied them, so absent ones keep the values Page.getInstance gave the new page.
		if (dataHeader.getPen0Color() != null) {
			retPage.setPen0Color(dataHeader.getPen0Color());
		}
		if (dataHeader.getPen1Color() != null) {
			retPage.setPen1Color(dataHeader.getPen1Color());
		}
		if (dataHeader.getPen2Color() != null) {
			retPage.setPen2Color(dataHeader.getPen2Color());
		}

		if (dataHeader.getPen0ColorList() != null) {
			retPage.setPen0ColorList(dataHeader.getPen0ColorList());
		}
		if (dataHeader.getPen1ColorList() != null) {
			retPage.setPen1ColorList(dataHeader.getPen1ColorList());
		}
		if (dataHeader.getPen2ColorList() != null) {
			retPage.setPen2ColorList(dataHeader.getPen2ColorList());
		}

		if (dataHeader.getBackgroundColor() != null) {
			retPage.setBackgroundColor(dataHeader.getBackgroundColor());
		}
		return retPage;
	}
}
