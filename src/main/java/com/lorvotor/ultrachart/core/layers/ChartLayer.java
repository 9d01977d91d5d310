package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.colormodel.IColorModel;
import com.lorvotor.ultrachart.data.ChartDataFilter;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;
import com.lorvotor.ultrachart.shared.styles.ChartType;

/**
 * ChartLayer, used to set and get, data, color model.
 * 
 */
public abstract class ChartLayer extends Layer {
    
    transient boolean dataIsValid = false;
    transient IColorModel colorModel;

    /**
     * Constructor.
     * @param comp The IChartComponent to initialize parent component.
     * @param core The ChartCore to initialize parent chart.
     */
    public ChartLayer(IChartComponent comp, ChartCore core) {
        super(comp, core);
    }

    /**
     * Set color model for current chart.
     * @param clrMdl
     */
    public void setColorModel(IColorModel clrMdl) {
        colorModel=clrMdl;
    }
    
    /**
     * Return a gets color model current chart.
     * @return The IColorModel object.
     */
    public IColorModel getColorModel() {
        return colorModel;
    }
    
    /*
     * Set data for current chart. 
     * @param iChartData The IChartData to set current chart.
     */
    public void setData(IChartData iChartData) {
        // The filter is rebuilt whenever data is set, so it follows the current data appearance.
        super.setData(iChartData);
        setupDataFilter();
    }

    void setupDataFilter() {
        // Only ChartDataFilter data can be narrowed. Other data is used as given.
        if (!(data instanceof ChartDataFilter)) return;
	ChartDataFilter filter = (ChartDataFilter)data;
        DataAppearance dataApp=(DataAppearance)component.getChartAppearance(8);
	// include the raw data rows that the data appearance includes
        filter.resetColumnList();
	int i=-1, iCount=filter.getRawData().getRowCount();
	while (++i<iCount) {
            if (dataApp.isRowIncluded(i)) filter.includeRow(i);
        }
	iCount=filter.getRawData().getColumnCount();
        // Chart type 14 expects a row label column of type 3; all others expect type 2. A label
        // column of the wrong type is dropped for this chart type only: it is taken again from the
        // data appearance each time, so it comes back when the type changes back.
        filter.rowLabelType = core.getChartType() == ChartType.CANDLE_CHART ? 3 : 2;
	filter.setRowLabelsColumn(dataApp.getUseRowLabelsColumn() ? dataApp.getRowLabelsColumn() : -1);
	int rowLbls = filter.getRowLabelsColumn();
	if (rowLbls >= 0 && filter.rowLabelType != filter.getRawColumnType(rowLbls)) {
		rowLbls = -1;
		filter.setRowLabelsColumn(-1);
	}
	// include numeric raw data columns that are neither excluded nor the row labels column
	i=-1;
	while (++i<iCount) {
		// Only type 1 raw columns are plotted.
		if (!dataApp.isColumnExcluded(i)&& i != rowLbls && filter.getRawColumnType(i) == 1) filter.includeColumn(i, true);
	}
    }
    
    /*
     * Validate data for current chart.
     */
    void validateDataForChart() {
        // The base rule is at least one row and one column.
        dataIsValid =data.getColumnCount()>0 && data.getRowCount()>0;
    }
    
    /*
     * Validate data for current chart.
     * @return The boolean parameter, result of validation.
     */
    public boolean isDataValidForChart() {
        // Validity is recomputed on every call, so it reflects the current data and appearance.
        validateDataForChart();
        return dataIsValid;
    }

}
