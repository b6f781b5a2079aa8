/*
 * Parses an HTML string into styled text, using the mode-taking Html.fromHtml with legacy mode on
 * API 24 and newer and the single-argument form below that.
 */
package com.galvivel.app.mbshare.utils;

import android.os.Build;
import android.text.Html;

// Android 7.0 (API 24) 以降はモードを指定した Html.fromHtml を使う。
// https://developer.android.com/reference/android/text/Html.html#fromHtml(java.lang.String,%20int)
public class HtmlUtils {
    public static CharSequence toHtml(String text){
        if( Build.VERSION.SDK_INT>=Build.VERSION_CODES.N ){
            return Html.fromHtml(text,Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }

}
