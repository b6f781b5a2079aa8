/*
 * Splits a string list into consecutive chunks of at most mSplitSize items and hands each chunk,
 * in order, to the observer. proc takes the first chunk, passes it to callback, then recurses on
 * the remainder until nothing is left.
 */
package com.galvivel.app.mbpro.db.model;

import java.util.ArrayList;
import java.util.List;

class ListSplit
{
	private final ListSplitObserver mOb;
	private final int mSplitSize;

	ListSplit(final int splitSize, final ListSplitObserver ob)
	{
		this.mSplitSize = splitSize;
		this.mOb = ob;
	}

	private final List<String> first(final List<String> list)
	{
		// A list shorter than the split size is returned as is, not copied.
		if (list.size() < mSplitSize)
		{
			return list;
		} else
		{
			final List<String> newList = new ArrayList<String>();
			for (int i = 0; i < mSplitSize; i++)
			{
				newList.add(list.get(i));
			}
			return newList;
		}
	}

	private final List<String> rest(final List<String> list)
	{
		if (list.size() < mSplitSize)
		{
			return new ArrayList<String>();

		} else
		{
			final List<String> newList = new ArrayList<String>();
			for (int i = mSplitSize; i < list.size(); i++)
			{
				newList.add(list.get(i));
			}
			return newList;
		}

	}

	private void callback(final List<String> list)
	{
		if (list.size() > 0)
		{
			mOb.call(list);
		}
	}

	public final void proc(final List<String> list)
	{
		if (list.size() < 1)
		{
			return;
		} else
		{
			final List<String> first = first(list);
			callback(first);
			// With 5 items and split size 2 the chunks are [0,1], [2,3], [4], then an empty list
			// ends the recursion.
			proc(rest(list));
		}
	}

}
