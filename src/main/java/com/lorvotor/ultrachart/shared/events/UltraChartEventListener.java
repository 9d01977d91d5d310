package com.lorvotor.ultrachart.shared.events;

import java.util.EventListener;

/**
 * Receives the click, mouse over and mouse out events on the data points of a chart.
 */
public interface UltraChartEventListener extends EventListener
{
	/**
	 * A data point was clicked (UltraChartEvent.DATA_CLICKED).
	 */
	void chartDataClicked(UltraChartEvent e);

	/**
	 * The mouse moved onto a data point (UltraChartEvent.DATA_MOUSE_OVER).
	 */
	void chartDataMouseOver(UltraChartEvent e);

	/**
	 * The mouse left a data point (UltraChartEvent.DATA_MOUSE_OUT).
	 */
	void chartDataMouseOut(UltraChartEvent e);
}
