/*
 * Imports a gzip-compressed JSON page export as a copy of the page, giving the page and every item
 * in it a new random UUID. The caller must run preProc on one stream of the data and then mainProc
 * on a second stream of the same data. preProc collects the header's pageUuid and each list item's
 * uuid into mUuidList. mainProc maps each of those to a fresh UUID, builds and saves the Page from
 * the header, then loads each list item as a node, stroke or group, rewrites its own and
 * referenced UUIDs through the map and saves it. mainProc clears the collected UUIDs when it
 * finishes, so each import needs its own preProc call.
 */
package com.galvivel.app.mbpro.io;

import android.util.JsonReader;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IData;
import com.galvivel.app.mbpro.db.model.IStrokeOrGroup;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;
import com.galvivel.app.mbpro.utils.ColorCsvUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public class DataLoadDefaultVersion123 extends AbstractDataLoadVersion123 {

	private final IProgressObserver mPob;
	private final float mItemTotalCount;
	// <original_uuid, duplicated_uuid>
	private final Map<String, String> mUuidMap;
	/**
	 * Original UUIDs found by preProc; mainProc reads this list and then empties it.
	 */
	private final List<String> mUuidList;

	public DataLoadDefaultVersion123(IDataSource dao) {
		// Without an observer, mainProc reports no progress and never divides by the item total.
		this(dao, null, null);
	}

	public DataLoadDefaultVersion123(IDataSource dao, IProgressObserver pob,
			DataMeta dataMeta) {
		this(dao, pob, getItemTotalCount(dataMeta));
	}

	public DataLoadDefaultVersion123(
			IDataSource dao, IProgressObserver pob, int itemTotalCount) {
		super(dao);
		mPob = pob;
		// Stored as a float so that the progress division in mainProc gives fractions rather than
		// truncating to whole numbers.
		mItemTotalCount = itemTotalCount;

		mUuidMap = new HashMap<String, String>();
		mUuidList = new ArrayList<String>();
	}

	@Override
	public final void preProc(final GZIPInputStream gzipis) {
		// Clearing first keeps UUIDs from an earlier stream out of the map built by the next
		// mainProc.
		this.mUuidList.clear();

		JsonReader jreader = null;

		try {
			jreader = new JsonReader(new BufferedReader(new InputStreamReader(
					gzipis, "UTF-8")));

			jreader.beginObject();

			while (jreader.hasNext()) {
				final String headerOrList = jreader.nextName();

				if (headerOrList.equals("header")) {
					jreader.beginObject();
					while (jreader.hasNext()) {
						final String name = jreader.nextName();
						if (name.equals("pageUuid")) {
							// The page's own UUID goes into the list too, so the page and the
							// pageUuid fields of its nodes all map to the same new value.
							mUuidList.add(jreader.nextString());
						} else {
							jreader.skipValue();
						}
					}
					jreader.endObject();
				} else if (headerOrList.equals("list")) {
					jreader.beginArray();
					while (jreader.hasNext()) {
						jreader.beginObject();
						while (jreader.hasNext()) {

							final String name = jreader.nextName();

							if (name.equals("uuid")) {

								// Only the uuid key at the item's top level is collected; the
								// nested json value is skipped whole.
								mUuidList.add(jreader.nextString());

							} else {
								jreader.skipValue();
							}
						}
						jreader.endObject();

					}
					jreader.endArray();
				} else {
					jreader.skipValue();
				}
			}

			jreader.endObject();

		} catch (IOException e) {
		} finally {
			if (jreader != null) {
				try {
					// Closing the reader also closes the wrapped gzip stream, so the stream can't
					// be read again.
					jreader.close();
				} catch (IOException e) {
				}
			}
		}

	}

	private static String createNewUuid() {
		return UUID.randomUUID().toString();
	}

	@Override
	public final Page mainProc(final GZIPInputStream gzipis) {
		// An empty list means preProc found nothing or wasn't run, so nothing is read and null is
		// returned.
		if (mUuidList.size() == 0) {
			return null;
		}
		mUuidMap.clear();
		for (String uuid : mUuidList) {
			// If the same original appears twice, the second put replaces the first random value,
			// so the map keeps one new UUID per original.
			mUuidMap.put(uuid, createNewUuid());
		}

		// Unless a header object has come before it, the list is skipped and null is returned.
		boolean isHeader = false;
		JsonReader jreader = null;
		Page page = null;
		int count = 0;

		try {
			DataHeader header = new DataHeader();

			jreader = new JsonReader(new BufferedReader(new InputStreamReader(
					gzipis, "UTF-8")));

			jreader.beginObject();
			while (jreader.hasNext()) {
				final String headerOrList = jreader.nextName();

				if (headerOrList.equals("header")) {
					isHeader = true;
					jreader.beginObject();
					while (jreader.hasNext()) {
						final String name = jreader.nextName();
						if (name.equals("version")) {
							header.setVersion(jreader.nextString());
						} else if (name.equals("updateTime")) {
							header.setUpdateTime(jreader.nextLong());
						} else if (name.equals("deviceUuid")) {
							header.setDeviceUuid(jreader.nextString());
						} else if (name.equals("pageUuid")) {
							header.setPageUuid(jreader.nextString());
						} else if (name.equals("themeName")) {
							header.setThemeName(jreader.nextString());
						} else if (name.equals("canvasScale")) {
							header.setCanvasScale((float) jreader.nextDouble());
						} else if (name.equals("contents")) {
							header.setContents(jreader.nextString());
						} else if (name.equals("useLabelColor")) {
							header.setUseLabelColor(jreader.nextBoolean());
						} else if (name.equals("labelColor")) {
							header.setLabelColor(jreader.nextInt());
						} else if (name.equals("penColor0")) {
							header.setPen0Color(jreader.nextInt());
						} else if (name.equals("penColor1")) {
							header.setPen1Color(jreader.nextInt());
						} else if (name.equals("penColor2")) {
							header.setPen2Color(jreader.nextInt());
						} else if (name.equals("penColorList")) {

							final List<Integer> penColorList = ColorCsvUtils
									.toList(jreader.nextString());
							header.setPenColorList(penColorList);

						} else if (name.equals("backgroundColor")) {
							header.setBackgroundColor(jreader.nextInt());
						} else if (name.equals("pen0ColorList")) {
							final List<Integer> pen0ColorList = ColorCsvUtils
									.toList(jreader.nextString());
							header.setPen0ColorList(pen0ColorList);
						} else if (name.equals("pen1ColorList")) {
							final List<Integer> pen1ColorList = ColorCsvUtils
									.toList(jreader.nextString());
							header.setPen1ColorList(pen1ColorList);
						} else if (name.equals("pen2ColorList")) {
							final List<Integer> pen2ColorList = ColorCsvUtils
									.toList(jreader.nextString());
							header.setPen2ColorList(pen2ColorList);
						} else if (name.equals("branchColor")) {
							header.setBranchColor(jreader.nextInt());
						} else if (name.equals("borderColor")) {
							header.setBorderColor(jreader.nextInt());
						} else if (name.equals("folderId")) {
							header.setFolderId(jreader.nextInt());
						} else if (name.equals("removed")) {
							header.setRemoved(jreader.nextBoolean());
						} else {
							jreader.skipValue();
						}
					}
					jreader.endObject();

					// missing per-pen color lists fall back to a copy of penColorList
					if (header.getPenColorList() != null) {
						if (header.getPen0ColorList() == null) {
							// Each pen gets its own copy of the list, so changing one pen's colors
							// leaves the others alone.
							header.setPen0ColorList(new ArrayList<Integer>(
									header.getPenColorList()));
						}
						if (header.getPen1ColorList() == null) {
							header.setPen1ColorList(new ArrayList<Integer>(
									header.getPenColorList()));
						}
						if (header.getPen2ColorList() == null) {
							header.setPen2ColorList(new ArrayList<Integer>(
									header.getPenColorList()));
						}
					}
					header.setEmpty(false);

				} else if (headerOrList.equals("list") && isHeader == true) {

					// The page gets the header's pageUuid, and replaceUuid then swaps that for its
					// mapped value. The page is saved before any list item is read.
					page = createPage(header);
					replaceUuid(page);
					this.save(page);

					jreader.beginArray();
					while (jreader.hasNext()) {

						if (mPob != null) {
							// count is base 0
							final float percentage = count / mItemTotalCount
									* 100.f;
							// count starts at 0, so the first callback reports 0. For example,
							// with a total of 200, the 51st item reports 50 / 200 * 100 = 25.0.
							// The last item reports just under 100.
							mPob.callbackProgress(percentage);
							count++;
						}

						jreader.beginObject();
						// dataType must come before json inside an item; if json comes first,
						// dataType is still null and the value is skipped.
						String dataType = null;
						while (jreader.hasNext()) {
							final String name = jreader.nextName();
							if (name.equals("dataType")) {
								dataType = jreader.nextString();
							} else if (name.equals("json")) {

								boolean isDataRead = false;
								try {
									// After cancelation, and for unknown types, each item's json
									// value is skipped, so the reader still reaches the end of the
									// list.
									if (!isCanceled() && dataType != null
											&& DataSaveUtils.getDataTypeAsInt(dataType) != null) {


										// A known type code other than 0, 1 or 2 leaves isDataRead
										// false, and the value is skipped below.
										int dataTypeAsInt = DataSaveUtils.getDataTypeAsInt(dataType);
										// 2: node, 0: stroke, 1: group
										if(dataTypeAsInt == 2){
											final Node node = NodeJson.loadFromJsonReader(jreader);
											isDataRead = true;
											replaceUuid(node);
											this.save(node);
										}else if(dataTypeAsInt == 0){
											final Stroke stroke = StrokeJson.loadFromJsonReader(jreader);
											isDataRead = true;
											replaceUuid(stroke);
											this.save(stroke);
										}else if( dataTypeAsInt == 1){
											final Group group = GroupJson.loadFromJsonReader(jreader);
											isDataRead = true;
											replaceUuid(group);
											this.save(group);
										}
									}
								} catch (Exception e) {
									// A loader that failed may have read part of the value, so the
									// reader's position is unknown; stop reading here.
									if (!isDataRead) {
										// The IOException lands in the outer catch, which ends the
										// whole load. Items saved before it remain, and the page
										// is still returned. A failure after the value was fully
										// read, in replaceUuid or save, is ignored and the loop
										// moves on to the next item.
										throw new IOException(e);
									}
								}

								if (!isDataRead) {
									jreader.skipValue();
								}
							} else {
								jreader.skipValue();
							}
						}
						jreader.endObject();
					}
					jreader.endArray();

				} else {
					jreader.skipValue();
				}
			}

			jreader.endObject();

		} catch (IOException e) {
		} finally {
			if (jreader != null) {
				try {
					jreader.close();
				} catch (IOException e) {
				}
			}
		}

		// Both are cleared so that the next mainProc only works after a new preProc.
		mUuidList.clear();
		mUuidMap.clear();

		return isHeader ? page : null;
	}

	private void replaceUuid(Page page) {
		_replaceUuid(page);
	}

	private void replaceUuid(Node node) {
		_replaceUuid(node);

		{
			// A pageUuid that isn't in the map gets a fresh UUID that matches no loaded page.
			String orgPageUuid = node.getPageUuid();
			String newPageUuid = mUuidMap.get(orgPageUuid);
			if (newPageUuid != null) {
				node.setPageUuid(newPageUuid);
			} else {
				node.setPageUuid(createNewUuid());
			}
		}

		{
			// Center nodes keep their parent UUID unchanged. Every other node's parent is
			// remapped, so a parent with uuid P in the same file and its child both end up with
			// map[P].
			final boolean isCenter = node.isTypeDefaultCenter()
					|| node.isTypeMainCenter();

			if (!isCenter) {
				// replace parentNodeUuid
				String orgParentNodeUuid = node.getParentNodeUuid();
				String newParentNodeUuid = mUuidMap.get(orgParentNodeUuid);
				if (newParentNodeUuid != null) {
					node.setParentNodeUuid(newParentNodeUuid);
				} else {
					node.setParentNodeUuid(createNewUuid());
				}
			}
		}

	}

	private void replaceUuid(IStrokeOrGroup strokeOrGroup) {
		_replaceUuid(strokeOrGroup);
		{
			// getXxxUuid is remapped the same way as the item's own UUID: the mapped value if the
			// original was collected, otherwise a fresh unrelated one.
			String orgXxxUuid = strokeOrGroup.getXxxUuid();
			String newXxxUuid = mUuidMap.get(orgXxxUuid);
			if (newXxxUuid != null) {
				strokeOrGroup.setXxxUuid(newXxxUuid);
			} else {
				strokeOrGroup.setXxxUuid(createNewUuid());
			}
		}

		// Only grouped strokes or groups carry a parent group UUID that needs rewriting.
		if (strokeOrGroup.isInGroup()) {
			// replace parent group uuid
			String orgXxxUuid = strokeOrGroup.getParentGroupUuid();
			String newXxxUuid = mUuidMap.get(orgXxxUuid);
			if (newXxxUuid != null) {
				strokeOrGroup.setParentGroupUuid(newXxxUuid);
			} else {
				strokeOrGroup.setParentGroupUuid(createNewUuid());
			}
		}
	}

	private void _replaceUuid(IData data) {

		{
			// Shared by all three item kinds and the page. A null or uncollected UUID gets a new
			// random one, so every loaded item ends up with a UUID different from its source.
			String orgXxxUuid = data.getUuid();
			String newXxxUuid = mUuidMap.get(orgXxxUuid);
			if (newXxxUuid != null) {
				data.setUuid(newXxxUuid);
			} else {
				data.setUuid(createNewUuid());
			}
		}
	}

	private Page createPage(DataHeader header) {
		String themeName = header.getThemeName();
		// A header without themeName falls back to the default theme.
		if (themeName == null) {
			themeName = XDefaultThemeConfig.NAME;
		}
		Page page = Page.getInstance(XThemeConfigFactory.createThemeConfig(themeName));
		page.setUuid(header.getPageUuid());
		page.setContents(header.getContents());
		page.setUseLabelColor(header.isUseLabelColor());
		page.setLabelColor(header.getLabelColor());
		page.setCanvasScale(header.getCanvasScale());
		page.setRemoved(header.isRemoved());
		page.setFolderId(header.getFolderId());

		// set user pen color
		if (header.getPen0Color() != null) {
			page.setPen0Color(header.getPen0Color());
		}
		if (header.getPen1Color() != null) {
			page.setPen1Color(header.getPen1Color());
		}
		if (header.getPen2Color() != null) {
			page.setPen2Color(header.getPen2Color());
		}

		// set user pen colors
		if (header.getPen0ColorList() != null) {
			page.setPen0ColorList(header.getPen0ColorList());
		}
		if (header.getPen1ColorList() != null) {
			page.setPen1ColorList(header.getPen1ColorList());
		}
		if (header.getPen2ColorList() != null) {
			page.setPen2ColorList(header.getPen2ColorList());
		}

		// set user background Color
		if (header.getBackgroundColor() != null) {
			page.setBackgroundColor(header.getBackgroundColor());
		}

		return page;
	}
}
