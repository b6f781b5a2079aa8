/*
 * A ConcurrentHashMap that notifies its listener on each put, putAll, remove or clear, so a change
 * flag can be tracked. The listener runs before the change is applied, and it runs even when
 * nothing changes, such as removing an absent key. Mutators that are not overridden here, such as
 * putIfAbsent or replace, do not notify.
 */
package com.galvivel.app.mbpro.controller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ConcurrentHashMapだけでは「変更フラグ」を管理できない
 * 
 * 「変更フラグ」の管理を目的にしたデータ構造である
 * 
 *
 * @param <K>
 * @param <V>
 */
class GroupCellMap<K, V> extends ConcurrentHashMap<K, V> 
{

	private IGroupCellMapChangeListener mListener;
	
	GroupCellMap(final IGroupCellMapChangeListener listener)
	{
		mListener = listener;
	}
	
	@Override
	public V put(K key, V value)
	{
		mListener.changed();
		return super.put(key, value);
	}
	
	@Override
	public void putAll(Map<? extends K, ? extends V> m)
	{
		mListener.changed();
		super.putAll(m);
	}

	@Override
	public V remove(Object key)
	{
		mListener.changed();
		return super.remove(key);
	}

	@Override
	public boolean remove(Object key, Object value)
	{
		mListener.changed();
		return super.remove(key, value);
	}

	@Override
	public void clear()
	{
		mListener.changed();
		super.clear();
	}
}
