/*
 * Answers whether certain companion apps are installed by asking the PackageManager for each one's
 * fixed package id, and gates PDF export on one of them. Each public check takes a Context and
 * hands its PackageManager to a private overload.
 */
package com.galvivel.app.mbshare.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.galvivel.app.mbpro.utils.KitkatCheck;

public class AppCheck {
	
	public static boolean isKitkatAndUp() {
		return KitkatCheck.isKitkatAndUp();
	}
	
	// MINDBOARD+β インストール確認
	public static boolean isPermitPdfExport(Context ctx){
		// PDF export is allowed only when the package checked by isMindBoardProBetaInstalled is
		// present; no other app enables it.
		if( isMindBoardProBetaInstalled(ctx) ){
			return true;
		}
		
		return false;
	}
	
	
	// 登録されたアプリがインストールされているか確認する
	
	// MINDBOARD+β は "com.galvivel.app.mbg"
	public static boolean isMindBoardProBetaInstalled(Context ctx){
		return isMindBoardProBetaInstalled(ctx.getPackageManager());
	}
	
	private static boolean isMindBoardProBetaInstalled(PackageManager pm){
		try {
			// Presence is decided solely by whether getPackageInfo throws NameNotFoundException;
			// the returned info is discarded.
			pm.getPackageInfo("com.galvivel.app.mbg",0x80);
			return true;
		}catch( PackageManager.NameNotFoundException e ){
		}
		return false;
	}
	
	// MINDBOARD-std は "jp.osima.android.mindboardstd"
	public static boolean isMindBoardStdInstalled(Context ctx){
		return isMindBoardStdInstalled(ctx.getPackageManager());
	}
	
	private static boolean isMindBoardStdInstalled(PackageManager pm){
		try {
			pm.getPackageInfo("jp.osima.android.mindboardstd",0x80);
			return true;
		}catch( PackageManager.NameNotFoundException e ){
		}
		return false;
	}
	
	// MINDBOARD-lite-std は "jp.osima.android.mindboardlite.std"
	
	public static boolean isMindBoardLiteStdInstalled(Context ctx){
		return isMindBoardLiteStdInstalled(ctx.getPackageManager());
	}
	
	private static boolean isMindBoardLiteStdInstalled(PackageManager pm){
		try {
			pm.getPackageInfo("jp.osima.android.mindboardlite.std",0x80);
			return true;
		}catch( PackageManager.NameNotFoundException e ){
		}
		return false;
	}
	
	

}
