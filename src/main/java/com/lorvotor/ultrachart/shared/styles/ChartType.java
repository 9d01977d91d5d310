/*
 * Numeric codes for the chart kinds, with a test for whether a code is a 3D kind and the number of
 * codes.
 */
package com.lorvotor.ultrachart.shared.styles;

public class ChartType
{
	public static final int COLUMN_CHART=0, BAR_CHART=1, AREA_CHART=2, LINE_CHART=3, PIE_CHART=4,
							BUBBLE_CHART=5, SCATTER_CHART=6, HEAT_MAP_CHART=7,
							BAR_CHART_3D=8, COLUMN_CHART_3D=9, AREA_CHART_3D=10, LINE_CHART_3D=11, HEAT_MAP_CHART_3D=12, PIE_CHART_3D=13,
							CANDLE_CHART=14,
							STACK_BAR_CHART=15, STACK_COLUMN_CHART=16,
							STACK_COLUMN_CHART_3D=17, STACK_BAR_CHART_3D=18;

	/**
	 * True for codes 8 through 13 and from 17 up, so CANDLE_CHART (14) is false and
	 * STACK_BAR_CHART_3D (18) is true.
	 */
	public static boolean is3D(int type)
	{ return (type>=8 && type<=13) || type>=17; }

	/**
	 * Equals the count of codes 0 through 18.
	 */
	public static int size()
	{ return 19; }
}
