/*
 * Presents several BaseAdapters as one list by laying their rows end to end. rebuildOffsets caches
 * cumulative row ends, cumulative view-type counts and, for each merged position, the index of its
 * owning adapter. Every other method maps a merged position to that adapter and a local position
 * through these arrays. A MergeObserver registered on each non-null sub-adapter reruns
 * rebuildOffsets and passes change notices on, so the caches follow the data.
 */
package com.braratia.mobile.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 合并adapter
 * Class for merging multiple similar adapters.
 */
public class MergeAdapter extends BaseAdapter {
	/**
	 * endPositions[i] is one past the last merged position of adapter i; counts 3 and 4 give {3,
	 * 7}.
	 */
	private int[] endPositions;
	/**
	 * Running total of view types; adding viewTypeOffsets[i-1] to adapter i's types keeps the
	 * adapters' type ranges apart.
	 */
	private int[] viewTypeOffsets;
	/**
	 * One entry per merged row naming its adapter, so each lookup is a single array read.
	 */
	private int[] itemAdapterIndex;
	private BaseAdapter[] adapters;

	/**
	 * Constructs the adapter from the passed in adapters.
	 * 
	 * @param adapters
	 *            The sub-adapters.
	 */
	public MergeAdapter(final BaseAdapter... adapters) {
		this.adapters = adapters;
		for (int i = 0; i < this.adapters.length; ++i) {
			if (this.adapters[i] != null) {
				this.adapters[i].registerDataSetObserver(new MergeObserver(this));
			}
		}
		rebuildOffsets();
	}

	final void rebuildOffsets() {
		// Rebuild the endPositions cache:
		this.endPositions = new int[this.adapters.length];
		this.viewTypeOffsets = new int[this.adapters.length];

		for (int i = 0; i < this.adapters.length; ++i) {
			// A null first adapter contributes 0 rows and 0 view types.
			if (i == 0) {
				if (this.adapters[0] != null) {
					this.endPositions[0] = this.adapters[0].getCount();
					viewTypeOffsets[0] = this.adapters[0].getViewTypeCount();
				}
			} else {
				this.endPositions[i] = this.endPositions[i - 1] + this.adapters[i].getCount();
				viewTypeOffsets[i] = viewTypeOffsets[i - 1] + this.adapters[i].getViewTypeCount();
			}
		}
		// Rebuild itemAdapterIndex cache:
		this.itemAdapterIndex = new int[this.endPositions[this.adapters.length - 1]];
		for (int i = 0; i < this.adapters.length; ++i) {
			int s = (i == 0 ? 0 : this.endPositions[i - 1]);
			for (; s < this.endPositions[i]; ++s) {
				this.itemAdapterIndex[s] = i;
			}
		}
	}

	@Override 
	public int getCount() {
		return this.endPositions[this.adapters.length - 1];
	}

	@Override 
	public Object getItem(final int position) {
		int adapterIndex = this.itemAdapterIndex[position];
		// The local position is the merged position minus the previous adapter's end: position 5
		// with ends {3, 7} becomes position 2 of adapter 1.
		return adapterIndex == 0 ? this.adapters[adapterIndex].getItem(position)
				: this.adapters[adapterIndex].getItem(position - this.endPositions[adapterIndex - 1]);
	}

	@Override 
	public int getItemViewType(final int position) {
		int adapterIndex = this.itemAdapterIndex[position];
		// Adds the earlier adapters' type counts: if adapter 0 has 2 types, adapter 1's type 0
		// becomes 2.
		return adapterIndex == 0 ? this.adapters[adapterIndex].getItemViewType(position)
				: this.adapters[adapterIndex].getItemViewType(position - this.endPositions[adapterIndex - 1])
						+ this.viewTypeOffsets[adapterIndex - 1];
	}

	@Override 
	public int getViewTypeCount() {
		return this.viewTypeOffsets[this.adapters.length - 1];
	}

	@Override 
	public long getItemId(final int position) {
		int adapterIndex = this.itemAdapterIndex[position];
		// Shifts the sub-adapter's id by the number of rows before it, so position-based ids stay
		// distinct across adapters.
		return adapterIndex == 0 ? this.adapters[adapterIndex].getItemId(position)
				: this.adapters[adapterIndex].getItemId(position - this.endPositions[adapterIndex - 1])
						+ this.endPositions[adapterIndex - 1];
	}

	@Override 
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		int adapterIndex = this.itemAdapterIndex[position];
		// The convertView is passed through unchanged; the offset view types keep the list from
		// handing one adapter a view recycled from another.
		return adapterIndex == 0 ? this.adapters[adapterIndex].getView(position, convertView, parent)
				: this.adapters[adapterIndex].getView(position - this.endPositions[adapterIndex - 1], convertView,
						parent);
	}
}
