/*
 * Abstract base for stored records: it keeps a uuid string and a removed flag behind final
 * accessors, and offers static helpers for new random ids and the current time in milliseconds,
 * which Group.save uses as its update stamp.
 */
package com.galvivel.app.mbpro.old.model;

import java.util.Calendar;
import java.util.UUID;

public abstract class Data implements IData {

    /**
     * Each call returns a new random UUID in its 36-character text form, so two calls never share
     * an id in practice.
     */
    public static String createUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * 現在の時間をミリ秒で取得する。
     *
     * @return 現在の時間（ミリ秒）
     */
    protected static long getNow() {
        return Calendar.getInstance().getTimeInMillis();
    }

    private String _uuid;
    private boolean _removed;

    @Override
    public final String getUuid() {
        return _uuid;
    }

    /**
     * UUIDを設定する。
     *
     * @param uuid UUID
     */
    @Override
    public final void setUuid(final String uuid) {
        this._uuid = uuid;
    }

    /**
     * 削除済みかどうか
     *
     * @return 削除済みの場合にtrue
     */
    @Override
    public final boolean isRemoved() {
        return _removed;
    }

    /**
     * 削除済みかどうか
     *
     * @param removed 削除済みの場合にtrue
     */
    @Override
    public final void setRemoved(final boolean removed) {
        this._removed = removed;
    }
}
