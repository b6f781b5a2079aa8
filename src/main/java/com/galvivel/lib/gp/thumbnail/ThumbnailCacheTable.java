package com.galvivel.lib.gp.thumbnail;

/**
 * Column names of the thumbnail cache table; a row is identified by uuid, width w and height h, so
 * one item can have a row per size.
 */
public class ThumbnailCacheTable {

    public static final String TABLE_NAME = "thumbnail_cache";

    public static final String UUID = "uuid";

    //---------------------------------------
    // 更新日時
    //---------------------------------------
    public static final String UPDATE_TIME = "updateTime";

    public static final String WIDTH = "w";
    public static final String HEIGHT = "h";
    public static final String ID = "_id";
    //---------------------------------------
    // 画像のバイトデータ
    //---------------------------------------
    public static final String IMAGE = "img";
}
