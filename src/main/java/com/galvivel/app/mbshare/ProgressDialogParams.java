/*
 * Holds the settings ProgressDialogFactory applies to a ProgressDialog: title, message,
 * cancelability, style and, for horizontal bars, maximum and current progress. Title, message, max
 * and progress have private setters, so only the two static factories set them. Cancelable and
 * style remain publicly settable afterwards.
 */
package com.galvivel.app.mbshare;

import android.app.ProgressDialog;

public class ProgressDialogParams {

	private boolean cancelable;
	private String msg;
	private String title;
	private int progress; // 現在の進捗状況
	private int max; // 全体の数
	/**
	 * Boxed so an unset style can be detected; getProgressStyle then defaults it to STYLE_SPINNER.
	 */
	private Integer progressStyle; // スタイル（スピナーか水平方向か）
	
	/**
	 * スピナーとしてのインスタンスを生成する。
	 * 
	 * @param title -
	 * @param msg -
	 * @param cancelable -
	 * @return - ProgressDialogParams
	 */
	static public ProgressDialogParams getInstanceAsSpinner(
			String title, String msg, boolean cancelable) {
		ProgressDialogParams params = new ProgressDialogParams();
		params.setTitle(title);
		params.setMsg(msg);
		params.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		params.setCancelable(cancelable);
		return params;
	}

	
	/**
	 * 水平としてのインスタンスを生成する。
	 * 
	 * @param title -
	 * @param msg -
	 * @param cancelable -
	 * @return - ProgressDialogParams
	 */
	static public ProgressDialogParams getInstanceAsHorizontal(
			String title, String msg, boolean cancelable) {
		ProgressDialogParams params = new ProgressDialogParams();
		params.setTitle(title);
		params.setMsg(msg);
		params.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// A horizontal bar starts at 0 of 100. Spinner instances leave max and progress at 0,
		// which the factory ignores for spinners.
		params.setMax(100);
		params.setProgress(0);
		params.setCancelable(cancelable);
		return params;
	}
	
	private void setMax(int max) {
		this.max = max;
	}
	
	public int getMax() {
		return this.max;
	}

	
	
	private void setProgress(int progress) {
		this.progress = progress;
	}
	
	public int getProgress() {
		return this.progress;
	}
	
	
	
	public String getTitle() {
		return this.title;
	}
	
	private void setTitle(String title) {
		this.title = title;
	}
	
	
	public String getMsg() {
		return this.msg;
	}

	private void setMsg(String msg) {
		this.msg = msg;
	}
	

	public boolean isCancelable() {
		return this.cancelable;
	}
	
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}
	
	boolean isProgressStyleSpinner() {
		// Also true for an instance whose style was never set, because getProgressStyle falls back
		// to STYLE_SPINNER.
		if (getProgressStyle() == ProgressDialog.STYLE_SPINNER) {
			return true;
		} else {
			return false;
		}
	}
	
	public int getProgressStyle() {
		// A null style is filled with STYLE_SPINNER on first read, so this getter also writes the
		// field.
		if (this.progressStyle == null) {
			this.progressStyle = ProgressDialog.STYLE_SPINNER;
		}
		return this.progressStyle;
	}

	public void setProgressStyle(int progressStyle) {
		this.progressStyle = progressStyle;
	}
}
