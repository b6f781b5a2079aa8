/*
 * Merges two versions of a page field by field. Each page carries a JSON object of per-field
 * update times keyed by PageItemKey. The constructor parses both objects once. call(key) then
 * copies that field from the remote page into the local Page object when the remote time is
 * strictly newer, and returns true. Nothing is saved here: the caller persists localPage, and
 * status is only reported, so the caller must apply it.
 */
package com.galvivel.app.mbpro.gd;

import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.io.StringReader;

public class PageUpdate {

	/**
	 * localPage is changed in place by call; remotePage is only read.
	 */
	private final Page localPage;
	private final Page remotePage;
	private final JsonObject updateTimeJsonObjInLocal;
	private final JsonObject updateTimeJsonObjInRemote;

	/**
	 * Both updateTimeJson strings are parsed here, so each call only looks up keys.
	 */
	public PageUpdate(final Page localPage, final Page remotePage) {
		this.localPage = localPage;
		this.remotePage = remotePage;

		//
		// local
		//
		String updateTimeJsonStringInLocal = this.localPage.getUpdateTimeJson();

		this.updateTimeJsonObjInLocal = JsonReadUtils.toJsonObject(new StringReader(updateTimeJsonStringInLocal));

		//
		// remote
		//
		String updateTimeJsonStringInRemote = this.remotePage.getUpdateTimeJson();

		this.updateTimeJsonObjInRemote = JsonReadUtils.toJsonObject(new StringReader(updateTimeJsonStringInRemote));
	}

	public final boolean call(final PageItemKey key) {

		final Long localTime = JsonReadUtils.getLong(this.updateTimeJsonObjInLocal, key.toString());
		final Long remoteTime = JsonReadUtils.getLong(this.updateTimeJsonObjInRemote, key.toString());

		boolean update = false;
		// Without a time on both sides the two edits can't be ordered, so the field is kept and
		// false is returned.
		if (remoteTime == null || localTime == null) {
			/*
			 * どちらかに時間の記録がないデータ
			 */
		} else {
			// The remote time must be strictly newer: remote 1500 against local 1500 returns
			// false, while 1501 copies the field. A key not handled below returns false even when
			// newer.
			if (remoteTime > localTime) {
				/*
				 * localのデータはremoteより古い
				 * 
				 * local側を更新すればよい
				 */

				if (key == PageItemKey.status) {
					/*
					 * Status setting move to the caller.
					 */
					update = true;
				} else if (key == PageItemKey.folderId) {
					this.localPage.setFolderId(this.remotePage.getFolderId());
					update = true;
				} else if (key == PageItemKey.canvasScale) {
					this.localPage.setCanvasScale(this.remotePage.getCanvasScale());
					update = true;
				} else if (key == PageItemKey.contents) {
					this.localPage.setContents(this.remotePage.getContents());
					update = true;
				} else if (key == PageItemKey.useLabelColor) {
					this.localPage.setUseLabelColor(this.remotePage.isUseLabelColor());
					update = true;
				} else if (key == PageItemKey.labelColor) {
					this.localPage.setLabelColor(this.remotePage.getLabelColor());
					update = true;
				} else if (key == PageItemKey.pin) {
					this.localPage.setPin(this.remotePage.isPin());
					update = true;
				} else if (key == PageItemKey.themeName) {
					this.localPage.setThemeName(this.remotePage.getThemeName());
					update = true;
				} else if (key == PageItemKey.penColor0) {
					this.localPage.setPen0Color(this.remotePage.getPen0Color());
					update = true;
				} else if (key == PageItemKey.penColor1) {
					this.localPage.setPen1Color(this.remotePage.getPen1Color());
					update = true;
				} else if (key == PageItemKey.penColor2) {
					this.localPage.setPen2Color(this.remotePage.getPen2Color());
					update = true;
				} else if (key == PageItemKey.pen0StrokeWidth) {
					this.localPage.setPen0StrokeWidth(this.remotePage.getPen0StrokeWidth());
					update = true;
				} else if (key == PageItemKey.pen1StrokeWidth) {
					this.localPage.setPen1StrokeWidth(this.remotePage.getPen1StrokeWidth());
					update = true;
				} else if (key == PageItemKey.pen2StrokeWidth) {
					this.localPage.setPen2StrokeWidth(this.remotePage.getPen2StrokeWidth());
					update = true;
				} else if (key == PageItemKey.pen0ColorList) {
					this.localPage.setPen0ColorList(this.remotePage.getPen0ColorList());
					update = true;
				} else if (key == PageItemKey.pen1ColorList) {
					this.localPage.setPen1ColorList(this.remotePage.getPen1ColorList());
					update = true;
				} else if (key == PageItemKey.pen2ColorList) {
					this.localPage.setPen2ColorList(this.remotePage.getPen2ColorList());
					update = true;
				} else if (key == PageItemKey.backgroundColor) {
					this.localPage.setBackgroundColor(this.remotePage.getBackgroundColor());
					update = true;
				} else if (key == PageItemKey.branchColorList) {
					this.localPage.setBranchColorList(this.remotePage.getBranchColorList());
					update = true;
				} else if (key == PageItemKey.borderColorList) {
					this.localPage.setBorderColorList(this.remotePage.getBorderColorList());
					update = true;
				} else if (key == PageItemKey.removed) {
					this.localPage.setRemoved(this.remotePage.isRemoved());
					update = true;
				}
			} else {
				/*
				 * remotePageはlocalPageより古い、又は寸分違わず同じ
				 * 
				 * local側を更新する必要なし
				 */
			}
		}
		return update;
	}
}
