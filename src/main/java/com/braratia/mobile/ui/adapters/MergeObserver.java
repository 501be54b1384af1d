/*
 * Relays change notices from a sub-adapter to the owning MergeAdapter, rebuilding its position
 * caches first so that the list never reads stale offsets when it reacts to the notice.
 */
package com.braratia.mobile.ui.adapters;

import android.database.DataSetObserver;

class MergeObserver extends DataSetObserver {
	final MergeAdapter owner;

	MergeObserver(MergeAdapter owner) {
		this.owner = owner;
	}

	@Override public void onChanged() {
		super.onChanged();
		this.owner.rebuildOffsets();
		this.owner.notifyDataSetChanged();
	}

	@Override public void onInvalidated() {
		super.onInvalidated();
		this.owner.rebuildOffsets();
		this.owner.notifyDataSetInvalidated();
	}
}
