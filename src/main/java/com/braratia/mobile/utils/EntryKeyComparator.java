/*
 * Orders map entries by key with case-sensitive String.compareTo, ascending, for joinSortedParams;
 * any non-entry argument fails the cast with ClassCastException.
 */
package com.braratia.mobile.utils;

import java.util.Comparator;
import java.util.Map;

/**
 * 
 * 对参数键排序(升序)
 *
 */
class EntryKeyComparator implements Comparator{

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareKeys((Map.Entry<String, String>) arg0, (Map.Entry<String, String>) arg1);
	}

	public int compareKeys(Map.Entry<String, String> entry, Map.Entry<String, String> entry2) {
		return entry.getKey().compareTo(entry2.getKey());
	}
}
