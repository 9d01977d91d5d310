package com.lorvotor.ultrachart.core.layers;

/**
 * Where a label is being drawn. The layers store it in ChartCore.Environment under
 * "LABEL_RENDER_LOCATION" (Layer.LABEL) before they format label text.
 */
public enum LabelRenderLocation
{
	/** Axis labels. */
	AXIS,
	/** Labels of the chart layer: pie slices and the legend. */
	CHART_LAYER,
	/** Title text. */
	TITLE_LAYER,
	/** Tooltips and other adornments drawn over the chart. */
	ADORNMENT_LAYER
}
