// Stand-in for the Baidu map SDK: a text overlay (text, size, colour, rotation, position), kept as set.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions
{
	private String text;
	private int fontSize;
	private int fontColor;
	private float rotate;
	private LatLng position;

	public TextOptions text(String text)
	{
		this.text = text;
		return this;
	}

	public TextOptions fontSize(int fontSize)
	{
		this.fontSize = fontSize;
		return this;
	}

	public TextOptions fontColor(int fontColor)
	{
		this.fontColor = fontColor;
		return this;
	}

	public TextOptions rotate(float rotate)
	{
		this.rotate = rotate;
		return this;
	}

	public TextOptions position(LatLng position)
	{
		this.position = position;
		return this;
	}

	public String getText()
	{
		return text;
	}

	public int getFontSize()
	{
		return fontSize;
	}

	public int getFontColor()
	{
		return fontColor;
	}

	public float getRotate()
	{
		return rotate;
	}

	public LatLng getPosition()
	{
		return position;
	}
}
