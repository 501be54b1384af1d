// Stand-in for the Baidu map SDK: the base of a search result, with its error code.
package com.baidu.mapapi.search.core;

public class SearchResult
{
	public enum ERRORNO
	{
		NO_ERROR, RESULT_NOT_FOUND
	}

	public final ERRORNO error;

	protected SearchResult(ERRORNO error)
	{
		this.error = error;
	}
}
