package com.lorvotor.ultrachart.shared.styles;

public class LineStyle	//	com.lorvotor.ultrachart.shared.styles
{
	public static final int NO_ANCHOR=0;
	/**
	 * All three styles start at NO_ANCHOR (0). Start and end styles are stored without bounds;
	 * only drawStyle is limited.
	 */
	private int startStyle = NO_ANCHOR,
				endStyle = NO_ANCHOR,
				drawStyle = NO_ANCHOR;
	private boolean midPointAnchors = false;

	/* Constructs a new LineStyle.
	 */
	public LineStyle() { }

	/*
	 * Constructs a copy of the passed in Object.
	 * @param copy The Object to create the copy from.
	 */
	public LineStyle(LineStyle copy)
	{ startStyle=copy.startStyle; endStyle=copy.endStyle; drawStyle=copy.drawStyle; midPointAnchors=copy.midPointAnchors; }

	/*
	 * Constructs a new LineStyle object
	 */
	public LineStyle(int startStyle, int endStyle, int drawStyle)
	{ this.startStyle=startStyle;  this.endStyle=endStyle;  this.drawStyle=(drawStyle&7)%5; }
	

	/**
	 * Gets/sets the type of line anchor drawn at the start of the line.
	 */
	public int getStartStyle()
	{ return startStyle; }
	public void setStartStyle(int value)
	{ startStyle=value; }

	/**
	 * Gets/sets the type of line anchor drawn at the end of the line.
	 */
	public int getEndStyle()
	{ return endStyle; }
	public void setEndStyle(int value)
	{ endStyle=value; }

	/**
	 * Gets/sets the style the line is drawn with.
	 */
	public int getDrawStyle()
	{ return drawStyle; }
	/**
	 * Limits the draw style to 0 to 4 by taking the low three bits and then modulo 5, e.g. 6
	 * becomes 1, and -1 becomes 7 and then 2. The three-argument constructor applies the same
	 * rule, while the copy constructor copies the value as is.
	 */
	public void setDrawStyle(int value)
	{ drawStyle=(value&7)%5; }
	
	/**
	 * Gets/sets a value indicating whether the point anchor should be made visible at every point in the chart.
	 */
	public boolean getMidPointAnchors()
	{ return midPointAnchors; }
	public void setMidPointAnchors(boolean value)
	{ midPointAnchors=value; }
}
