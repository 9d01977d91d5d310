/*
 * Draws a linear chart axis. Value axes (type 0) get major and minor ticks at a chosen step
 * between dataMin and dataMax, and row and column axes (types 1 and 2) take tick labels from
 * cached row or column labels. Date axes (type 3) get one tick per row with a date label.
 * getExtent formats the labels to size the axis and stores them in labels, which fillSceneGraph
 * reads by tick index for types 1 and 2. Every label is produced by putting DATA_VALUE and
 * ITEM_LABEL into the shared ChartCore.Environment and then expanding itemLabelFormat.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.core.util.Platform;
import com.lorvotor.ultrachart.data.ChartDataFilter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartGridAppearance;

import java.awt.Point;
import java.util.Date;

class LinearAxis extends Axis
{
    // These are here for DATE stuff and not from the chart
    Date startDate;
    /**
     * startDate and endDate are set by dateDelta the first time synthetic dates are needed, and
     * are then kept.
     */
    Date endDate;
    /**
     * Rows skipped between date ticks in fillDate: 0 ticks every row, while 2 ticks rows 0, 3, 6
     * and so on.
     */
    int dateSkipN = 0;

    /**
     * The label format depends only on type. Type 3 uses the candle date format, and type 0 uses
     * the grid appearance's linear format, or the default data format when slot 27 is empty. All
     * other types use the item format.
     */
    LinearAxis(IChartComponent chart, ChartCore core, int axisNumber, int type)
    {
        super(chart, core, axisNumber, type);

        if (type == 3)
        {
            itemLabelFormat = DefaultConstants.D_CANDLE_CHART_AXIS_LABEL_DATE_FORMAT_ITEM;
        }
        else if (type == 0)
        {
            ChartGridAppearance grid = (ChartGridAppearance)chart.getChartAppearance(27);
            itemLabelFormat = grid == null ? DefaultConstants.D_AXIS_LABEL_FORMAT_DATA : grid.getDefaultLinearAxisFormat();
        }
        else
        {
            itemLabelFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_ITEM;
        }
    }

    /**
     * Returns the pixel thickness the axis needs across its length. As a side effect it fills
     * labels and may switch labelStyle to horizontal text. A fixed extent (>= 0) decides the
     * result, but when labels are shown they are still formatted before it is returned.
     */
    int getExtent()
    {
        int longest=0, count, s=0, size = gap + 6;
        boolean bFlip = false;
        boolean bVert;
        long delta = 0;

        if (extent >= 0)
        {
            size = extent;
        }

        // Without label bit 0x40000, only gap plus 6 pixels (or the fixed extent) is needed.
        if ((drawingStyle & 0x40000) == 0)
        {
            // Don't need to adjust space for labels, but may need to adjust for tickmarks
            return size;
        }

        bVert = (drawingStyle & 0x8000) != 0;

        // bFlip means the widest label, rather than the font height, sets the extent. It depends
        // on bit 0x8000 and on whether the label orientation is 0, and is only computed when no
        // fixed extent is given.
        if (extent < 0)
        {
            if (bVert)
            {
                bFlip = labelStyle.getOrientation() != 0;
            }
            else
            {
                bFlip = labelStyle.getOrientation() == 0;
            }

        }

        if (labelStyle.getOrientation() == 0)
        {
            bVert = false;
        }

        // A value axis samples three labels: min, max and a third value.
        count = 3;

        int total = data.getRowCount();
        int labelAt = -1;

        if (axisType == 3)
        {
            count = total;
            labelAt = data.getRowLabelsColumn();
            if (labelAt < 0)
            {
                delta = dateDelta(count);
            }
        }
        else if (axisType == 1)
        {
            count = total;
        }
        else if (axisType == 2 )
        {
            count = data.getColumnCount();
        }

        // labels is reused when large enough, so slots at or beyond count may still hold text from
        // an earlier call.
        if (labels == null || labels.length < count)
        {
            labels = new String [ count ];
        }

        ChartCore.Environment.put("LABEL_RENDER_LOCATION", LabelRenderLocation.AXIS);
        // Counts down from count-1 to 0. For type 1, slot count gets row total-count-1, so
        // labels[0] holds the last row's label and labels[total-1] the first row's.
        while(count-- > 0)
        {
                if (axisType == 3)
                {
                    Date date = null;
                    if (labelAt > -1)
                    {
                        // Requires data to be a ChartDataFilter, otherwise the cast throws
                        // ClassCastException. The date is read from the raw data at that row.
                        date = (Date)((ChartDataFilter)data).getRawData().getObjectValue(count, labelAt);
                    }
                    else
                    {
                        // Each synthetic date here is startDate plus count deltas.
                        date = new Date(startDate.getTime() + count*delta);
                    }

                    if (date != null)
                    {
                        ChartCore.Environment.put("ITEM_LABEL", date);
                        ChartCore.Environment.put("DATA_VALUE", date);
                    }
                    else
                    {
                        // A null date leaves this label slot unchanged and out of the width
                        // measurement.
                        continue;
                    }
                }
                else if (axisType == 1 )
                {
                    ChartCore.Environment.put("DATA_VALUE", new Double(total - count - 1));
                    ChartCore.Environment.put("ITEM_LABEL", data.getRowLabel(total - count - 1));
                }
                else if (axisType == 2)
                {
                    ChartCore.Environment.put("DATA_VALUE", new Double(count));
                    ChartCore.Environment.put("ITEM_LABEL", data.getColumnLabel(count));
                }
                else
                {
                    // Slot 0 gets dataMin, slot 1 gets dataMax and slot 2 gets a third of the
                    // range. For example, a range of 0..90 formats 0, 90 and 30.
                    ChartCore.Environment.put("DATA_VALUE", new Double(0 == count ? dataMin :
                        (1 == count ? dataMax :
                        (dataMax - dataMin)/3)));
                    ChartCore.Environment.put("ITEM_LABEL", new Integer(10));
                }

            labels[count] = LabelFormatter.replaceKeywords(itemLabelFormat);
            // Vertical text is kept only while every formatted label is at most two characters
            // long.
            if(bVert && labels[count].length() > 2)
            {
                bVert = false;
            }

            if (bFlip)
            {
                s = (int)Platform.getStringSizePixels(labels[count], labelStyle.getFont()).getWidth();

                if (s > longest)
                {
                    longest = s;
                }
            }
        }

        // The fixed extent is returned only now, after labels has been filled.
        if (extent >= 0)
        {
            return extent;
        }

        // Short labels are switched to horizontal orientation, and the size falls through to the
        // font-height formula.
        if (bVert)
        {
            labelStyle.setOrientation(0);
            labelStyle.setVerticalAlign(2);
            labelStyle.setHorizontalAlign(0);
        }
        else if (bFlip)
        {
            // The longest label width plus one eighth. For example, 80 pixels with size 10 gives
            // 90 + 10 = 100.
            return (longest*9)/8 + size;
        }

        // The font size plus one eighth. For example, a size 16 font with gap 4 gives 18 + 10 =
        // 28.
        return (labelStyle.getFont().getSize()*9)/8 + size;
    }

    /**
     * Returns one day in milliseconds (86,400,000). On first use it sets endDate to now and
     * startDate to count days earlier plus 20 hours, so count 10 starts 9 days 4 hours before now.
     * Later calls keep that anchor even if count changes. count is a long, so the day product does
     * not overflow int.
     */
    private long dateDelta(long count)
    {
        if (startDate == null)
        {
            endDate = new Date();
            startDate = new Date(endDate.getTime() - count*60000*60*24 + 20*60*60*1000);
        }

        return (24*60*60*1000);
    }

    public void fillSceneGraph(SceneGraph scene)
    {
        super.fillSceneGraph(scene);

        int j;
        double i, max, min, minor;

        // Bit 0x8000 maps ticks along x and pushes labels down by gap; otherwise ticks run
        // vertically and labels move left.
        boolean bHoriz = (drawingStyle & 0x8000) != 0;

        ChartCore.Environment.put("LABEL_RENDER_LOCATION", LabelRenderLocation.AXIS);
        if (axisType == 3)
        {
            fillDate(scene, bHoriz);
            return;
        }

        max = dataMax;
        min = dataMin;
        double data_increment = 1.0;

        // fudge holds the data range here and is later reused as a rounding tolerance.
        double fudge = Math.abs(max - min);
        double fMany = 10.0, fTicks = 10.0;

        // Without bit 2 the step stays at 1.0 data unit.
        if ((drawingStyle & 2) != 0)
        {
            // How many labels fit along the axis
            fTicks = fMany = (double)(axisNumber == 0 ? innerBounds.width : innerBounds.height) / (labelStyle.getFont().getSize() + 3);

            if (axisType == 1)
            {
                // One step per row over the range, so the tick index matches the row label slots
                // cached by getExtent.
                data_increment = fudge/(data.getRowCount() - 1);
            }
            else if (axisType == 2 )
            {
                data_increment = fudge/(data.getColumnCount() - 1);
            }
            else
            {
                // The tick count is snapped to 10, 5, 2 or 1 by the available room; room from 4 up
                // to 5 keeps fMany unchanged. tickPercentage is raised to at least one tick's
                // share of the range. For example, with range 200, fTicks 10 and tickPercentage 5,
                // 0.05 rises to 0.1, giving a step of 20.
                if (core.stackStyle == 1 || (drawingStyle & 4) != 0)
                {
                    if (fMany >= 10)
                    {
                        fTicks = 10;
                    }
                    else if (fMany <= 1)
                    {
                        fTicks = 1;
                    }
                    else if (fMany >= 5)
                    {
                        fTicks = 5;
                    }
                    else if (fMany < 4)
                    {
                        fTicks = 2;
                    }

                    data_increment = tickPercentage/100.0;
                    if (data_increment < 1/fTicks)
                    {
                        data_increment = 1/fTicks;
                    }
                    data_increment *= fudge;
                }
                else
                {
                    // add all sorts of goo for good break points and maximum min and max numbers
                    data_increment = tickInterval;
                    // Clamps the count to 1..11 ticks; a tickInterval that is already at least
                    // range/fMany is used as it is.
                    if (fMany > 11)
                    {
                        fMany = 11;
                    }
                    if (fMany < 1)
                    {
                        fMany = 1;
                    }

                    if (data_increment < (fTicks = fudge/fMany))
                    {
                        // Rounds range/fMany to a readable step: scale it into 1..10, pick from 1,
                        // 1.5, 2, 2.5, 3, 4, 5, 8 or 10, then scale back. For example, range 730
                        // over 11 ticks gives 66.36, which scales to 6.636 with iPower 0, buckets
                        // to 8 and restores to 80.
                        data_increment = fTicks;

                        int iPower = 1;
                        while (data_increment < 1)
                        {
                            data_increment *= 10;
                            iPower++;
                        }
                        while (data_increment > 10)
                        {
                            data_increment /= 10;
                            iPower--;
                        }

                        if (data_increment < 1.1)
                        {
                            data_increment = 1.0;
                        }
                        else if (data_increment < 1.7)
                        {
                            data_increment = 1.5;
                        }
                        else if (data_increment < 2.2)
                        {
                            data_increment = 2.0;
                        }
                        else if (data_increment < 2.8)
                        {
                            data_increment = 2.5;
                        }
                        else if (data_increment < 3.5)
                        {
                            data_increment = 3.0;
                        }
                        else if (data_increment < 4.5)
                        {
                            data_increment = 4.0;
                        }
                        else if (data_increment < 6.0)
                        {
                            data_increment = 5.0;
                        }
                        else if (data_increment < 8.0)
                        {
                            data_increment = 8.0;
                        }
                        else
                        {
                            data_increment = 10.0;
                        }

                        while (iPower != 1)
                        {
                            if (iPower > 1)
                            {
                                iPower--;
                                data_increment /= 10;
                            }
                            else
                            {
                                iPower++;
                                data_increment *= 10;
                            }
                        }

                        // A step never exceeds the whole range, so at least one step fits.
                        if (data_increment > fudge)
                        {
                            data_increment = fudge;
                        }
                    }
                }
            }
        }

        i = min;
        // Truncation moves the start up to the multiple of the step nearest min from above. For
        // example, min -130 with step 50 starts at -100, so 0 lands on a tick.
        if (axisType == 0 && min < 0 && max >= 0)
        {
            // Want to have our 0 line on a tick
            i = -(int)(-i/data_increment) * data_increment;
        }
        // Minor ticks sit halfway between the majors.
        minor = i + data_increment / 2;
        // A tolerance of a thousandth of a step, so a last tick landing exactly on max is not lost
        // to floating-point drift.
        fudge = data_increment / 1000;

        for (j = 0; i < max + fudge; )
        {
            // Get starting point and travel.
            Point p_i_min , p_i_maj;
            if (bHoriz)
            {
                p_i_min = Axis.dataToPointLinearHorizontal(min, max, startPoint, endPoint, minor);
                p_i_maj = Axis.dataToPointLinearHorizontal(min, max, startPoint, endPoint, i);
            }
            else
            {
                p_i_min = Axis.dataToPointLinearVertical(min, max, startPoint, endPoint, minor);
                p_i_maj = Axis.dataToPointLinearVertical(min, max, startPoint, endPoint, i);
            }

            addLine(scene, p_i_maj.x, p_i_maj.y, true, bHoriz);

            // Minor ticks, only within the min/max range
            if (minor <= max)
            {
                addLine(scene, p_i_min.x, p_i_min.y, false, bHoriz);
            }

            // Labels are offset by gap: downward on a horizontal axis and leftward on a vertical
            // one.
            if ( (drawingStyle & 0x40000) != 0)
            {
                if (bHoriz)
                {
                    p_i_maj.y += gap;
                }
                else
                {
                    p_i_maj.x -= gap;
                }

                String label = "";
                // Row and column axes reuse labels cached by getExtent, indexed by tick number, so
                // the tick count must not exceed labels.length.
                if (axisType == 1 || axisType == 2 )
                {
                    label = labels[j];
                }
                else
                {
                    // For value labels, DATA_VALUE is the tick value and ITEM_LABEL is the 1-based
                    // tick number.
                    ChartCore.Environment.put("DATA_VALUE", new Double(i));
                    ChartCore.Environment.put("ITEM_LABEL", new Integer(j+1));
                    label = LabelFormatter.replaceKeywords(itemLabelFormat);
                }
                scene.add(new Text(p_i_maj, label, labelStyle));
            }

            i += data_increment;
            minor += data_increment;
            j++;
        }
    }

    /**
     * Places a major tick at the centre of each row's pixel slot along outerBounds, skipping
     * dateSkipN rows between ticks. Each tick is labelled with that row's date from the label
     * column, or with a synthetic daily date when there is no such column.
     */
    void fillDate(SceneGraph scene, boolean bHoriz)
    {
        int i, max= data.getRowCount();
        int length = bHoriz ? outerBounds.width : outerBounds.height;

        // Get the size of the data item in pixels
        int dataSize = (int)Axis.setDataItemWidth(max, 1, 0, 0, length);
        int labelAt = data.getRowLabelsColumn();
        long delta = 0;

        if (labelAt < 0)
        {
            delta = dateDelta(max);
        }

        // A row with a null date still gets its tick, but no label.
        for (i = 0; i < max; )
        {
            // get the right location on the graph for this data point
            int start = Axis.setDataItemLinear(max, 1, length, i);
            // Get our label in the center of the area
            start += dataSize / 2;

             Point p_j;
            {
                // Now we know where the label goes on the axis.
                p_j = bHoriz ? Axis.dataToPointLinearHorizontal(0, length, startPoint, endPoint, start)
                    : Axis.dataToPointLinearVertical(0, length, startPoint, endPoint, start);

                addLine(scene, p_j.x, p_j.y, true, bHoriz);
            }

            {
                Date d_i = null;
                if (labelAt > -1)
                {
                    // Our date is here
                    d_i = (Date)((ChartDataFilter)data).getRawData().getObjectValue(i, labelAt);
                }
                else
                {
                    d_i = new Date(startDate.getTime() + i*delta);
                }

                if (d_i != null)
                {
                    {
                        if (bHoriz)
                        {
                            p_j.y += gap;
                        }
                        else
                        {
                            p_j.x -= gap;
                        }

                        // Only the label text depends on bit 0x40000; the gap offset above is
                        // applied either way.
                        if ((drawingStyle & 0x40000) > 0)
                        {
                            ChartCore.Environment.put("ITEM_LABEL", d_i);
                            ChartCore.Environment.put("DATA_VALUE", d_i);
                            scene.add(new Text(p_j, LabelFormatter.replaceKeywords(itemLabelFormat), labelStyle));
                        }
                    }
                }
            }
            i += 1 + dateSkipN;
        }
    }
}
