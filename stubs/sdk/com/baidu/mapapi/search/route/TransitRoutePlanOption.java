// Stand-in for the Baidu map SDK: the city and the two points of a transit (bus) search.
package com.baidu.mapapi.search.route;

public final class TransitRoutePlanOption
{
	String city;
	PlanNode from;
	PlanNode to;

	public TransitRoutePlanOption city(String city)
	{
		this.city = city;
		return this;
	}

	public TransitRoutePlanOption from(PlanNode from)
	{
		this.from = from;
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to)
	{
		this.to = to;
		return this;
	}
}
