/*
 * ChartCore turns a data table into a scene graph of drawing primitives by stacking layers:
 * border, title, legend, a 2D or 3D grid, and one chart layer that setChartType picks from a
 * numeric type code. drawChart is the main entry point, and it does nothing unless the dirty flag
 * is set. When dirty, it syncs stacking with the bar or column appearance and lays out the layers,
 * each one inside the inner bounds of the layer before it. It then reloads data, computes min and
 * max, derives 3D draw-order flags in init0, prepares the color model, and refills the scene graph
 * in paint order. Data comes either from a bound data source or from DemoTable, is wrapped in a
 * ChartDataFilter, and is pushed to every layer. The getEventArgs and getChartInfoFromPrimitive
 * methods map a hit primitive back to rows, columns and values.
 */
package com.lorvotor.ultrachart.core;

import com.lorvotor.ultrachart.core.colormodel.CustomColorModel;
import com.lorvotor.ultrachart.core.colormodel.IColorModel;
import com.lorvotor.ultrachart.core.colormodel.LinearColorModel;
import com.lorvotor.ultrachart.core.colormodel.RandomColorModel;
import com.lorvotor.ultrachart.core.colormodel.SimpleColorModel;
import com.lorvotor.ultrachart.core.layers.Area3DLayer;
import com.lorvotor.ultrachart.core.layers.AreaLayer;
import com.lorvotor.ultrachart.core.layers.Bar3DLayer;
import com.lorvotor.ultrachart.core.layers.BarLayer;
import com.lorvotor.ultrachart.core.layers.BorderLayer;
import com.lorvotor.ultrachart.core.layers.BubbleLayer;
import com.lorvotor.ultrachart.core.layers.CandleLayer;
import com.lorvotor.ultrachart.core.layers.ChartLayer;
import com.lorvotor.ultrachart.core.layers.Column3DLayer;
import com.lorvotor.ultrachart.core.layers.ColumnLayer;
import com.lorvotor.ultrachart.core.layers.HeatMapLayer;
import com.lorvotor.ultrachart.core.layers.Heatmap3DLayer;
import com.lorvotor.ultrachart.core.layers.LegendLayer;
import com.lorvotor.ultrachart.core.layers.Line3DLayer;
import com.lorvotor.ultrachart.core.layers.LineLayer;
import com.lorvotor.ultrachart.core.layers.Pie3DLayer;
import com.lorvotor.ultrachart.core.layers.PieLayer;
import com.lorvotor.ultrachart.core.layers.ScatterLayer;
import com.lorvotor.ultrachart.core.layers.ThreeDGridLayer;
import com.lorvotor.ultrachart.core.layers.TitleLayer;
import com.lorvotor.ultrachart.core.layers.TwoDGridLayer;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.data.ChartDataFilter;
import com.lorvotor.ultrachart.data.DataViewToChartAdapter;
import com.lorvotor.ultrachart.data.DemoTable;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.data.IChartDataFilter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BarChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColumnChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;
import com.lorvotor.ultrachart.resources.appearance.LegendAppearance;
import com.lorvotor.ultrachart.resources.appearance.PieChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;
import com.lorvotor.ultrachart.shared.styles.ChartType;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 *  This is the main ChartCore
 */
public class ChartCore
{

    /**
     * Starts at -1, meaning no type has been chosen yet; setChartType stores any value outside its
     * switch as 3, the line chart.
     */
    private transient                       int             chartType        = -1;
    /**
     * Cleared and refilled on every dirty drawChart; the hit-test methods at the end of the class
     * query whatever the last draw left in it.
     */
    private transient                       SceneGraph      sceneGraph;      // the chart primitives are collected here
    /**
     * setSize compares new values against these to skip redundant layouts, and resizeAllLayers
     * gives the border layer exactly this area.
     */
    public    transient                       int             componentWidth,  // real width/height of our component
                                            componentHeight;

    // bools
    private transient                       boolean         dirty            = true;
    /**
     * Becomes true only at the end of drawChart, so setDemoData redraws at once only after the
     * first draw has happened.
     */
    private transient                       boolean         painted          = false;

    //-- demo/default data
    private transient                       IChartData      data;            // current data table
    /**
     * Passed to every layer, and queried for appearances by numeric index: 6 color, 8 data, 12
     * bar, 13 column, 16 pie, 24 3D view, as the casts in this class show.
     */
    public  transient                       IChartComponent component;       // local access to component instance

    /**
     * Static, so one table is shared by all ChartCore instances. Each constructor clears it, which
     * also removes entries other instances put there, and setLabelHash copies label entries into
     * it.
     */
    public  transient static                Hashtable       Environment      = new Hashtable();
    /**
     * Holds the table reference last given to setLabelHash; a null value is stored as well.
     */
    private transient                       Hashtable       labelHash;

    // drawing implementation..
    transient private                       IColorModel     colorModel;                                          // The logical color model being used and
    /**
     * Three states: 0 means the model is built from ColorAppearance, 1 means a custom model was
     * just set, and 2 means that custom model has already been installed. State 1 forces one pass
     * past the early return in setupColorModel.
     */
    transient private                       int             customColors     = 0;                                // whether or not it was a custom one.

    // chart & chart-layers
    transient private                       BorderLayer     borderLayer;
    transient private                       TitleLayer      titleLayer;
    transient private                       TwoDGridLayer   gridLayer;
    /**
     * Replaced by a new layer on every setChartType call; getChartLayer and setupColorModel create
     * one on demand if none exists yet.
     */
    transient private                       ChartLayer      chartLayer;      // Our 2D/3D or other chartLayer
    /**
     * Created once, on the first setChartType call, and reused across type changes;
     * setDataIntoLayers and resizeAllLayers both need it.
     */
    transient private                       LegendLayer     legendLayer;
    /**
     * Laid out and drawn in place of gridLayer whenever is3D is true.
     */
    transient private                       ThreeDGridLayer threeDGridLayer;

    public  transient                       String          DataBindNotCalledMessage = DefaultConstants.D_CHART_ERROR_STRING;

    // a quick indicator for 3D
    public  transient                       boolean         is3D             = false;

    // stack style
    public  transient                       int             stackStyle       = -1;

    // min, max, etc.
    public  transient                       double          dataMin, dataMax;

    // opaqueness
    public  transient                       boolean         opaque           = true;

    // demo data
    transient int demoData    = 518;

    /**
     * Packed bit flags written by init0 on every dirty draw. The static helpers fixTop, fixBot,
     * swapTop, zeroAngle, swapPie and swapAngle read them back.
     */
    public  transient int order;                 // rel order of axis

    /**
     * These bits are ORed into order. OPAQUE_MASK is set when the color alpha level is 255 and
     * BAR_MASK for 3D bar types. The 0x80 bit that init0 sets for 3D pies has the same value as
     * CENTER_MASK.
     */
    public static final                     int             OPAQUE_MASK      = 0x0008,
                                                            CENTER_MASK      = 0x0080,
                                                            BAR_MASK         = 0x0800;

   /**
    * Set by init0 from bits 0x10 and 0x100 of the quadrant flags it selects; both are false for
    * every 2D chart.
    */
   public  transient boolean flipRow,
                              flipCol;

    // order flags per x-rotation quadrant (first) and y-rotation quadrant (second)
    private static final int
                    ONE_ONE  = 0x1014,
                    ONE_TWO  = 0x10001,
                    ONE_THREE = 0x10103,
                    ONE_FOUR = 0x80001116,
                    TWO_ONE  = 0x12345,
                    TWO_TWO  = 0x11015,
                    TWO_THREE = 0x11117,
                    TWO_FOUR = 0x80000102,
                    THREE_ONE = 0x80010001,
                    THREE_TWO = 0x80001014,
                    THREE_THREE = 0x80001116,
                    THREE_FOUR = 0x10103,
                    FOUR_ONE = 0x80011015,
                    FOUR_TWO = 0x80000000,
                    FOUR_THREE = 0x80000102,
                    FOUR_FOUR = 0x11117;

    //rel order of top segment
    private static final int TOP_FAR = 0x01,
                             TOP_MASK = 0xff0ff0ff,
                             TOP_SWAP = 0x300000;

    //rel order of left segment
    private static final int LEFT_FAR = 0x02,
                             LEFT_MASK = 0xfff0fff0,
                             LEFT_SWAP = 0x50001;

    //rel order of right segment
    private static final int RIGHT_FAR = 0x04,
                             RIGHT_MASK = 0xffff0f0f,
                             RIGHT_SWAP = 0x4020;

    /**
     * ZERO_ANGLE is the bit position where init0 stores the zero angle, and ZERO_ANGLE_SIZE masks
     * 9 bits, giving 0 to 511, which covers the 0 to 360 values init0 produces. SWAP_ANGLE_MASK
     * has the same value as the literal that init0 tests on the quadrant flags.
     */
    private static final int BAR_SHIFT = 8,                //shl 8 for rotate bit
                             ROW_MASK = 0x10,
                             COLUMN_MASK = 0x100,
                             SWAP_ANGLE_MASK = 0x80000000,
                             SWAP_ANGLE = 0x8000,
                             ZERO_ANGLE = 23,
                             ZERO_ANGLE_SIZE = 0x1ff;



/**
 * Builds only the layers that every chart type shares. The chart and legend layers are left to
 * setChartType, which resizeAllLayers calls first if they are missing.
 */
public ChartCore(IChartComponent component)
{
    super();
    this.component = component;

    // Clearing the static table here also wipes entries added by any other live ChartCore.
    Environment.clear();
    // TODAY_DATE holds a long-form date string in the default locale, while TODAY_DATETIME holds
    // the Date object itself.
    DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
    Date dt = new Date();
    Environment.put("TODAY_DATE",   df.format(dt));
    Environment.put("TODAY_DATETIME",   dt);

    this.sceneGraph = new SceneGraph();
    this.borderLayer  = new BorderLayer(this.component, this);
    this.titleLayer   = new TitleLayer (this.component, this);
    this.gridLayer    = new TwoDGridLayer  (this.component, this);
    this.threeDGridLayer  = new ThreeDGridLayer  (this.component, this);
}

// get and set labels
public Hashtable getLabelHash()
{
    return this.labelHash;
}

/**
 * Stores the reference before the null check, so passing null clears the field but leaves
 * Environment untouched. Keys from earlier tables stay in Environment, and equal keys are
 * overwritten.
 */
public void setLabelHash(Hashtable value)
{
    this.labelHash = value;
    if (value == null)
    {
        return;
    }

    // copy the labels into the shared environment
    for (Enumeration e = value.keys(); e.hasMoreElements();)
    {
        Object key = e.nextElement();
        if (key != null)
        {
            Environment.put(key, value.get(key));
        }
    }
}


/**
 * The value becomes the argument to DemoTable.table in resetDemoData. 0 is special: demo data is
 * then loaded only while no data exists at all, using 4 as the argument.
 */
public void setDemoData(int value)
{
    // An unchanged value returns early, so it triggers no reload and no redraw.
    if (this.demoData == value)
    {
        return;
    }

    this.demoData = value;
    this.dirty = true;

    this.resetDemoData();

    // Before the first draw, the dirty flag set above is enough, because the next drawChart will
    // pick the change up.
    if (this.painted)
    {
        this.drawChart();
    }
}



public int getChartType()
{
    return this.chartType;
}



// Creates the chart layer matching the chart type
public void setChartType(int value)
{
    // if this is going to a pie or from a pie...
    boolean clrDirty = isPieClr();
    // clrDirty was read through isPieClr before chartType changes, so it describes the old type.
    // The pie cases invert it, so the color appearance is marked dirty when leaving a per-slice
    // pie for a non-pie type, or when entering a pie from a type that was not a per-slice pie.
    this.chartType = value;

    boolean showGrid = true;
    // Reset before the switch; only the 3D cases set is3D back to true.
    this.is3D  = false;
    this.chartLayer   = null;

    if (this.legendLayer == null)
    {
        this.legendLayer = new LegendLayer(this.component, this);
    }

    switch (value)
    {
        // Falls through into case 3 after storing 3. For example, setChartType(99) builds a
        // LineLayer and leaves chartType at 3, while stack() still receives 99 and returns -1.
        default:
            this.chartType  = 3;  // for unknown chartTypes we use line

        case 3:     // line
            this.chartLayer   = new LineLayer (this.component, this);
            break;

        case 2:     // area
            this.chartLayer   = new AreaLayer (this.component, this);
            break;

        case 5:     // bubble
            this.chartLayer   = new BubbleLayer (this.component, this);
            break;

        case 4:     // pie

            this.chartLayer   = new PieLayer (this.component, this);

            clrDirty = !clrDirty;
            showGrid = false;
            break;

        case 13:    // 3D pie

            this.chartLayer   = new Pie3DLayer (this.component, this);
            this.is3D  = true;
            clrDirty = !clrDirty;
            showGrid = false;
            break;


        // Bar and stacked bar share one layer class; stacking is decided separately through
        // stackStyle from stack().
        case 1:     // bar
        case 15:    // stacked bar

            this.chartLayer   = new BarLayer (this.component, this);
            break;


        case 8:     // 3D bar
        case 18:    // stacked 3D bar

            this.chartLayer   = new Bar3DLayer (this.component, this);
            this.is3D  = true;
            break;


        case 0:     // column
        case 16:    // stacked column
            this.chartLayer   = new ColumnLayer(this.component, this);
            break;


        case 9:     // 3D column
        case 17:    // stacked 3D column

            this.chartLayer   = new Column3DLayer (this.component,this);
            this.is3D  = true;
            break;


        case 10:    // 3D area

            this.chartLayer   = new Area3DLayer (this.component,this);
            this.is3D  = true;
            break;

        case 11:    // 3D line

            this.chartLayer   = new Line3DLayer(this.component, this);
            this.is3D  = true;
            break;

        case 6:     // scatter

            this.chartLayer   = new ScatterLayer (this.component, this);
            break;

        case 7:     // heat map

            this.chartLayer   = new HeatMapLayer (this.component, this);
            break;

        case 12:    // 3D heat map

            this.chartLayer   = new Heatmap3DLayer (this.component, this);
            this.is3D         = true;
            break;


        case 14:    // candle

            this.chartLayer   = new CandleLayer(this.component, this);
            break;
    }

    if (clrDirty)
    {
        ((ColorAppearance)this.component.getChartAppearance(6)).setDirty(true);
    }

    // set and see if we are stacked
    this.stackStyle = this.stack(value);

    // default to column/bar
    if (this.chartLayer == null)
    {
        this.chartLayer = new ColumnLayer(this.component, this);
    }

    // Demo data is refreshed for the new type; a candle chart gets the candle table.
    this.resetDemoData();

    // Only the grid matching the new dimensionality gets the type and visibility; showGrid is
    // false just for the two pie types.
    if (this.is3D)
    {
        this.threeDGridLayer.setChartType(value);
        this.threeDGridLayer.setVisible(showGrid);
    }
    else
    {
        this.gridLayer.setChartType(value);
        this.gridLayer.setVisible(showGrid);
    }

    // now set color
    if (this.colorModel != null)
    {
        // The freshly created chart layer and the legend get the existing model. With no model
        // yet, setupColorModel in drawChart supplies one.
        this.chartLayer.setColorModel(this.colorModel);
        this.legendLayer.setColorModel(this.colorModel);
    }

    // The legend must point at the new chart layer, because the old one was discarded above.
    this.legendLayer.setChart(this.chartLayer);

    this.setSize(this.componentWidth, this.componentHeight);
} // setChartType

// Passes the current data to all layers
void setDataIntoLayers()
{
    // Skipped until setChartType has created both layers, so data loaded earlier reaches the
    // layers only on a later call.
    if ((this.chartLayer != null) && (this.legendLayer != null))
    {
        this.chartLayer.setData(this.data);
        this.legendLayer.setData(this.data);

        if (this.colorModel != null)
        {
            this.colorModel.setData(this.data);
        }

        this.gridLayer.setData(this.data);
        this.threeDGridLayer.setData((this.data));  // Must also set data to 3D grid layer
    }
}

// A non-null model is used as a custom color model
public void setColorModel(IColorModel model)
{
    // Passing null reverts to a model built from ColorAppearance. setupColorModel runs at once and
    // may itself call setChartType(0) if no chart layer exists yet.
    this.colorModel   = model;
    this.customColors = (model == null) ? 0 : 1;

    this.setupColorModel();
}

public IChartData getCurrentDataRef()
{
    return this.data;
}

public SceneGraph getSceneGraph()
{
    return this.sceneGraph;
}

public boolean getDirty()
{
    return this.dirty;
}

public void setDirty(boolean dirty)
{
    this.dirty = dirty;
}

public ChartLayer getChartLayer()
{
    // Creates a bare ColumnLayer on demand without touching the legend, grids or color model;
    // setChartType is the path that wires all of those.
    if (this.chartLayer == null)
    {
        this.chartLayer = new ColumnLayer(this.component, this);
    }

    return this.chartLayer;
}

public TitleLayer getTitleLayer()
{
    return this.titleLayer;
}

public BorderLayer getBorderLayer()
{
    return this.borderLayer;
}

public TwoDGridLayer getGridLayer()
{
    return this.gridLayer;
}

public ThreeDGridLayer getGrid3DLayer()
{
    return this.threeDGridLayer;
}

// returns false if the size did not change
public boolean setSize(int width, int height)
{
    // A fresh instance has both fields at 0, so a first call with 0 x 0 returns false without
    // laying anything out.
    if ((this.componentWidth == width) && (this.componentHeight == height))
    {
        return false;
    }

    this.componentWidth = width;
    this.componentHeight = height;

    this.resizeAllLayers();
    return true;
}

// Each layer gets the inner bounds of the layer around it
public void resizeAllLayers()
{
    // With chartType still -1, this falls to the default case and builds a line chart.
    // setChartType calls setSize with the current size, which returns false, so the resize does
    // not recurse.
    if ((this.chartLayer == null) || (this.legendLayer == null))
    {
        this.setChartType(this.chartType);
    }

    // Each following layer takes the inner bounds of the one before, so border padding and title
    // space shrink everything inside them.
    this.borderLayer.setBounds(0, 0, this.componentWidth, this.componentHeight);
    Rectangle rc = this.borderLayer.getInnerBounds();

    //--- Title Layer
    this.titleLayer.setBounds(rc);
    rc = this.titleLayer.getInnerBounds();

    //--- Legend Layer
    if (this.legendLayer.isVisible())
    {
        // A hidden legend takes no space, and the grid receives the title's inner bounds directly.
        this.legendLayer.setBounds(rc);
        rc = this.legendLayer.getInnerBounds();
    }

    //--- Grid layer
    if (this.is3D)
    {
        if (this.threeDGridLayer.isVisible())
        {
            this.threeDGridLayer.setBounds(rc);
            rc = this.threeDGridLayer.getInnerBounds();
        }
    }
    else if (this.gridLayer.isVisible())
    {
        // The 2D grid gets 10 pixels less width and 3 less height at the same origin; for example,
        // a 400 x 300 area gives a 390 x 297 grid.
        this.gridLayer.setBounds(rc.x, rc.y, rc.width - 10, rc.height - 3);
        rc = this.gridLayer.getInnerBounds();
    }

    //--- Chart Layer
    this.chartLayer.setBounds(rc);
}

// Should be called whenever data is changed, by user or
// through actual adjustments.
public void resetDemoData()
{
    // Demo data is loaded when there is no data yet, or when no source is bound and demoData is
    // not 0. With demoData 0 and existing data, the current table is kept.
    DataAppearance dataApp = (DataAppearance)this.component.getChartAppearance(8);

    // use demo data while there is no data source
    if ((this.data == null) || ((dataApp.getDataSource() == null) && (this.demoData != 0)))
    {
        int numCol;

        switch(this.demoData)
        {
            case 0:
                numCol = 4;
                break;

            default:
                numCol = this.demoData;
                break;
        }
        // candle charts get the candle table, table(0)
        if (this.chartType == ChartType.CANDLE_CHART)
        {
            numCol = 0;
        }

        // Demo data goes through the same filter as bound data, so min and max, labels and the
        // swap setting apply to it too; setMinMax relies on this ChartDataFilter type.
        this.data = this.filter(new DataViewToChartAdapter(DemoTable.table(numCol)));
    }

    // Runs even when the data did not change, so layers always see the current reference.
    this.setDataIntoLayers();
}


/*
    Where the layers are resized and repainted within the chart.
 */
public void drawChart()
{
    // dirty is set by setDemoData and setDirty, and starts true, so the first call always draws.
    if (!this.dirty)
    {
        return;
    }

    // Stays -1 for non-bar, non-column types and for plain bar or column types; only the stacked
    // variants read a style.
    int st = -1;

    // If we are bar/column style, make sure stacking jives to our style
    if ((this.chartType == ChartType.STACK_BAR_CHART_3D) || (this.chartType == ChartType.BAR_CHART_3D)
        || (this.chartType == ChartType.STACK_BAR_CHART) || (this.chartType == ChartType.BAR_CHART))
    {
        BarChartAppearance ca = (BarChartAppearance)this.component.getChartAppearance(12);

        if ((this.chartType == ChartType.STACK_BAR_CHART) || (this.chartType == ChartType.STACK_BAR_CHART_3D))
        {
            st = ca.getStackStyle();
        }

        // Keeps the appearance's stack flag consistent with the chart type, e.g. false for a plain
        // BAR_CHART even if the appearance had stacking on.
        ca.setStack(st >= 0);
    }
    else if ((this.chartType == ChartType.STACK_COLUMN_CHART_3D) || (this.chartType == ChartType.COLUMN_CHART_3D)
             || (this.chartType == ChartType.STACK_COLUMN_CHART) || (this.chartType == ChartType.COLUMN_CHART))
    {
        ColumnChartAppearance ca = (ColumnChartAppearance)this.component.getChartAppearance(13);

        if ((this.chartType == ChartType.STACK_COLUMN_CHART) || (this.chartType == ChartType.STACK_COLUMN_CHART_3D))
        {
            st = ca.getStackStyle();
        }

        ca.setStack(st >= 0);
    }

    // The appearance's stack style can change between setChartType and a draw; the active grid is
    // then given the type again to pick up the new style.
    if (st != this.stackStyle)
    {
        this.stackStyle = st;

        if (this.is3D)
        {
            this.threeDGridLayer.setChartType(this.chartType);
        }
        else
        {
            this.gridLayer.setChartType(this.chartType);
        }
    }

    //--- resize inner layers
    this.resizeAllLayers();
    // Cleared before the data and color setup, so anything those steps trigger does not mark this
    // draw as still pending.
    this.dirty = false;

    // Order matters: the data model must be current before setMinMax reads it, init0 needs is3D
    // and chartType, and the color model receives the data last.
    this.setupDataModel();
    this.setMinMax();       // min and max based upon stack style
    this.init0();

    //--- Prepare global color model
    this.setupColorModel();

    //--- Clear old scene graph
    this.sceneGraph.clear();
    // The title goes in first so that the later grid, chart and legend primitives paint over its
    // background.
    this.titleLayer.fillSceneGraph(this.sceneGraph);

    //--- Check to see that the data is real
    if (!this.chartLayer.isDataValidForChart())
    {
        // Invalid data replaces grid, chart and legend with a red message inside the title's inner
        // area; title panels and border are still drawn below.
        this.drawInvalidChartImage(this.titleLayer.getInnerBounds(), this.chartLayer.getDataInvalidMessage());
    }
    else if ((this.chartLayer.getOuterBounds().width > 1) && (this.chartLayer.getOuterBounds().height > 1))
    {
        // for these types the second grid part is drawn over the chart
        boolean gridTop = (this.chartType == ChartType.COLUMN_CHART) ||
                          (this.chartType == ChartType.BAR_CHART) ||
                          (this.chartType == ChartType.STACK_COLUMN_CHART) ||
                          (this.chartType == ChartType.STACK_BAR_CHART) ||
                          (this.chartType == ChartType.HEAT_MAP_CHART);

        if (this.is3D)
        {
            this.threeDGridLayer.fillSceneGraph(this.sceneGraph);
        }
        else
        {
            // For types outside gridTop, the second grid pass comes before the chart so the chart
            // covers it; gridTop types draw that pass after the chart instead.
            this.gridLayer.fillSceneGraph(this.sceneGraph);

            if (!gridTop)
            {
                this.gridLayer.fillSceneGraph2(this.sceneGraph);
            }
        }

        // <- chart layer stuff
        this.chartLayer.fillSceneGraph(this.sceneGraph);

        //  grid layer stuff ->
        if (!this.is3D && gridTop)
        {
            this.gridLayer.fillSceneGraph2(this.sceneGraph);
        }

        // This check uses the appearance's visibility, separate from the layer's isVisible that
        // resizeAllLayers uses for layout.
        if (((LegendAppearance)this.legendLayer.getAppearance()).getVisible())
        {
            this.legendLayer.fillSceneGraph(this.sceneGraph);
        }
    }

    // Title panels are drawn after the chart so that their text sits on top; the loop reads
    // exactly four panels.
    for (int i = 0; i < 4; ++i)
    {
        this.titleLayer.titlePanels[i].fillSceneGraph(this.sceneGraph);
    }

    // The border is added last, so it frames everything else.
    this.borderLayer.fillSceneGraph(this.sceneGraph);

    this.painted = true;
}

// Function to let us know, if the chartType is stacked and if so what type.
int stack(int chartType)
{
    // Returns -1 for every unstacked type, including plain bar and column; only the four stacked
    // variants return the appearance's stack style.
    int st = -1;

    if ((chartType == ChartType.STACK_BAR_CHART_3D) || (chartType == ChartType.STACK_BAR_CHART))
    {
        BarChartAppearance ca = (BarChartAppearance)this.component.getChartAppearance(12);

        st = ca.getStackStyle();
    }
    else if ((chartType == ChartType.STACK_COLUMN_CHART_3D) || (chartType == ChartType.STACK_COLUMN_CHART))
    {
        ColumnChartAppearance ca = (ColumnChartAppearance)this.component.getChartAppearance(13);

        st = ca.getStackStyle();
    }

    return st;
}

// get values based upon stacking formula
void setMinMax()
{
    // Unstacked charts use the data's own extremes. Stacked charts replace them with the smallest
    // and largest row sum, where NaN cells are skipped because v == v is false only for NaN.
    this.dataMin = data.getDataMin();
    this.dataMax = data.getDataMax();

    if (this.stackStyle < 0)
    {
        return;
    }

    int rc = data.getRowCount();
    int cc = data.getColumnCount();

    // Sentinels; a table with no rows leaves them in place, and the checks below turn them into
    // 0.0.
    this.dataMin = Double.MAX_VALUE;
    this.dataMax = -Double.MAX_VALUE;

    double v;
    double val;

    for (int i = 0; i < rc; ++i)
    {
        // For example, a row of 3, NaN, -1 sums to 2; with row sums 2 and 5, the range becomes 2
        // to 5.
        val = 0.0;                              // reset to zero

        for (int j = 0; j < cc; ++j)
        {
            v = data.getValue(i, j);

            if (v == v)
            {
                val += v;                   // If not NAN
            }
        }

        if (val < this.dataMin)
        {
            this.dataMin = val;
        }

        if (val > this.dataMax)
        {
            this.dataMax = val;
        }
    }

    // fix for maybe not set..
    if (this.dataMin == Double.MAX_VALUE)
    {
        this.dataMin = 0.0;
    }

    if (this.dataMax == -Double.MAX_VALUE)
    {
        this.dataMax = 0.0;
    }

    // special case for zero-alignment
    if (this.stackStyle == 0)
    {
        // The cast holds because both data paths build the table through filter(). With zero
        // alignment, row sums 2 and 5 give a range of 0 to 5, and sums -4 and -1 give -4 to 0.
        if (((ChartDataFilter)this.data).getZeroAlignment())
        {
            // either min is 0
            if (this.dataMin > 0.0)
            {
                this.dataMin = 0.0;
            }

            // or max is
            else if (this.dataMax < 0.0)
            {
                this.dataMax = 0.0;
            }
        }
    }
}

/**
 * Sums one row the same way setMinMax does, walking columns from colCount-1 down to 0 and skipping
 * NaN; a colCount of 0 or less returns 0.0.
 */
public static double getStackedRowValue(IChartData data, int row, int colCount)
{
    double val = 0.0;
    double v;

    while (colCount-- > 0)
    {
        v = data.getValue(row, colCount);
        if (v == v)
        {
            val += v;
        }
    }

    return val;
}

// if the top segment is swapped, move the right segment into the top
public static int fixTop(int order)
{
    // Bits 20 to 22 hold the top field. When it equals 3, it trades places with the field at bits
    // 12 to 14; for example, 0x305000 becomes 0x503000.
    if ((order & 0x700000) == TOP_SWAP)
    {
        order = (order & ~0x707000) | 0x3000 | ((order << 8) & 0x700000);
    }

    return order;
}

// if the top segment is empty, move the right segment into the top
public static int fixBot(int order)
{
    // When the top field is 0, the value at bits 12 to 14 moves up and that slot is cleared; for
    // example, 0x004000 becomes 0x400000.
    if ((order & 0x700000) == 0)
    {
        order = (order & ~0x707000) | ((order << 8) & 0x700000);
    }

    return order;
}

// exchanges the top and left segments
public static int swapTop(int order)
{
    // Exchanges bits 20 to 22 with bits 8 to 10 and leaves the rest unchanged; for example,
    // 0x100200 becomes 0x200100.
    return (order & ~0x700700) | ((order << 12) & 0x700000) | ((order >> 12) & 0x700);
}

// returns the zero angle stored in the order flags
public static int zeroAngle(int order)
{
    // The mask removes sign-extension bits, so an angle such as 300, which init0 stores as 300 <<
    // 23 and which sets the sign bit, still reads back as 300.
    int angle = (order >> ZERO_ANGLE) & ZERO_ANGLE_SIZE;

    return angle;
}

public static boolean swapPie(int order)
{
    // Compares bits 4 to 6 against 0x40; for example, TWO_ONE, the 2D default, gives 0x40 and
    // therefore false.
    return (((order & 0x70) != 64));
}

public static boolean swapAngle(int order)
{
    // Reads bit 15, which init0 sets when the chosen quadrant constant has its top bit set and the
    // chart is a 3D pie or line.
    return ((order & SWAP_ANGLE) != 0);
}


// determine the order of the data from the rotation values

private void init0()
{
    // These defaults are the whole result for 2D charts, which return before any rotation or
    // opacity flags are added.
    this.flipCol = this.flipRow = false;
    this.order     = TWO_ONE;

    if (!this.is3D)
    {
        return;
    }

    // The X rotation is shifted by 180 and wrapped once; for example, 250 becomes 430 and then 70.
    // The Y rotation is used as given.
    int rx = 180 + ((View3DAppearance)this.component.getChartAppearance(24)).getXRotation();
    int ry = ((View3DAppearance)this.component.getChartAppearance(24)).getYRotation();

    // Only one 360 is subtracted, so the quadrant tests below expect the shifted value to be below
    // 720.
    if (rx >= 360)
    {
        rx -= 360;
    }

    int m = 0;

    // check rx
    if (rx < 90)
    {
        if (ry <= 90)
        {
            m = ONE_ONE;
        }
        else if (ry <= 180)
        {
            m = ONE_TWO;
        }
        else if (ry <= 270)
        {
            m = ONE_THREE;
        }
        else
        {
            m = ONE_FOUR;
        }
    }
    else if (rx <= 180)
    {
        // When rx is between 90 and 180 and ry is 90 or less, m stays 0, so no segment swap, flip
        // or angle-swap flag applies.
        if (ry > 90)
        {
            if (ry <= 180)
            {
                m = TWO_TWO;
            }
            else if (ry <= 270)
            {
                m = TWO_THREE;
            }
            else
            {
                m = TWO_FOUR;
            }
        }
    }
    else if (rx <= 270)
    {
        if (ry < 90)
        {
            m = THREE_ONE;
        }
        else if (ry <= 180)
        {
            m = THREE_TWO;
        }
        else if (ry <= 270)
        {
            m = THREE_THREE;
        }
        else
        {
            m = THREE_FOUR;
        }
    }
    else
    {
        if (ry < 90)
        {
            m = FOUR_ONE;
        }
        else if (ry <= 180)
        {
            m = FOUR_TWO;
        }
        else if (ry <= 270)
        {
            m = FOUR_THREE;
        }
        else
        {
            m = FOUR_FOUR;
        }
    }

    // Each far bit in m clears its field group in order and writes a fixed swap pattern; a
    // quadrant constant may set several of these bits.
    if ((m & TOP_FAR) != 0)
    {
        this.order &= TOP_MASK;
        this.order |= TOP_SWAP;
    }

    if ((m & LEFT_FAR) != 0)
    {
        this.order &= LEFT_MASK;
        this.order |= LEFT_SWAP;
    }

    if ((m & RIGHT_FAR) != 0)
    {
        this.order &= RIGHT_MASK;
        this.order |= RIGHT_SWAP;
    }

    // Columns lie along y for 3D bars and stacked 3D columns, so their flips use the shifted bits.
    if ((this.chartType == ChartType.BAR_CHART_3D) || (this.chartType == ChartType.STACK_COLUMN_CHART_3D))
    {
        // After this shift, flipRow and flipCol read bits 0x1000 and 0x10000 of the original
        // constant. For example, ONE_TWO (0x10001) then gives flipCol true, where it would give
        // neither flip unshifted.
        m >>= BAR_SHIFT;
    }

    // 3D bars and stacked 3D bars grow along x, so the renderer shades their sides as bars.
    if ((this.chartType == ChartType.BAR_CHART_3D) || (this.chartType == ChartType.STACK_BAR_CHART_3D))
    {
        this.order |= BAR_MASK;
    }

    if ((this.chartType == ChartType.PIE_CHART_3D) || (this.chartType == ChartType.LINE_CHART_3D))
    {
        // a = |atan(tan(ry) / sin(rx))| in whole degrees. With rx 0 or 180 the division gives
        // infinity and a is 90, and with ry also 0 it gives NaN and a is 0. For example, rx 90 and
        // ry 45 give a 45.
        int a = (int)(Math.abs(Math.atan(Math.tan((double)ry * Math.PI / 180) /
                                         Math.sin((double)rx * Math.PI / 180))) * 180 / Math.PI);

        // Maps a onto a full-circle zero angle by rotation quadrant. For example, ry 45 with rx 90
        // gives 270 - 45 = 225, and with rx 200 it gives 315; every result lies between 0 and 360.
        if (ry <= 90)
        {
            a = 270 + ((rx > 180) ? a : -a);
        }
        else if (ry > 270)
        {
            a = 90 + ((rx > 180) ? -a : a);
        }
        else
        {
            if (ry < 180)
            {
                a = -a;
            }

            a = 90 + ((rx > 180) ? a : -a);
        }

        if ((m & 0x80000000) != 0)
        {
            this.order |= SWAP_ANGLE;
        }

        // Stored at bit 23 without masking; the 0 to 360 range from above fits the 9 bits that
        // zeroAngle reads back.
        this.order |= a << ZERO_ANGLE;

        // hack to let us know is a pie chart
        if (this.chartType == ChartType.PIE_CHART_3D)
        {
            // The expression evaluates to 0x80, bit 7 of order.
            this.order |= ZERO_ANGLE_SIZE & (1 << 7);
        }
    }

    // check for solid fill by testing alpha
    if (((ColorAppearance)this.component.getChartAppearance(6)).getAlphaLevel() == 255)
    {
        // Opacity is flagged only for 3D charts, because 2D charts returned above.
        this.order |= OPAQUE_MASK;
    }

    this.flipRow = (m & ROW_MASK) != 0;
    this.flipCol = (m & COLUMN_MASK) != 0;

}



// Called from draw chart
// The data model for the chart
private void setupDataModel()
{
    // Runs on every dirty draw but does nothing until the data appearance is marked dirty.
    DataAppearance dataApp = (DataAppearance)this.component.getChartAppearance(8);

    if (!dataApp.isDirty())
    {
        return;
    }

    // Pie does by slice so this must be reset
    if (this.isPieClr())
    {
        ((ColorAppearance)this.component.getChartAppearance(6)).setDirty(true);
    }

    // Without a data source the demo data is read again with the new settings (unless demoData is
    // 0, which keeps the current data) and the bind flag is cleared.
    if (dataApp.getDataSource() == null)
    {
        dataApp.setDataBindCalled(false);
        this.resetDemoData();
    }
    else
    {
        //--------- data model (decorators..)
        IChartData adapter = ChartDataAdapter.createAdapter(dataApp.getDataSource());
        // The source is adapted and then wrapped in a fresh filter, and the appearance is
        // initialized from the filtered table, not the raw source.
        this.data = this.filter(adapter);
        dataApp.initializeAppearance(this.data);
    }

    // Cleared only after the data is in place, so later draws skip the reload until the appearance
    // changes again.
    dataApp.setDirty(false);
    this.setDataIntoLayers();
}

// Bound data and demo data are wrapped in a ChartDataFilter set up from the data appearance;
// setMinMax casts data to that type.
private ChartDataFilter filter(IChartData adapter)
{
    // Builds a new filter on each call, taking min and max, zero alignment, the swap setting and
    // labels from the data appearance at that moment.
    DataAppearance dataApp = (DataAppearance)this.component.getChartAppearance(8);
    ChartDataFilter filter = new ChartDataFilter(adapter);

    filter.minValue = dataApp.getMinValue();
    filter.maxValue = dataApp.getMaxValue();

    filter.setZeroAlignment(dataApp.getZeroAligned());
    filter.setSwapRowsAndColumns(dataApp.getSwapRowsAndColumns());

    // Labels and columns
    filter.setRowLabelsColumn(dataApp.getUseRowLabelsColumn() ? dataApp.getRowLabelsColumn() : -1);

    filter.setRowLabels(dataApp.getRowLabels());
    filter.setColumnLabels(dataApp.getColumnLabels());
    return filter;
}

//true if model uses color per slice
boolean isPieClr()
{
    // Reads the current chartType, which is why setChartType calls it before storing the new type.
    return ((chartType == ChartType.PIE_CHART_3D || chartType == ChartType.PIE_CHART) &&
            ((PieChartAppearance)this.component.getChartAppearance(16)).getColorBySlice());
}



// Prepare global color model
private void setupColorModel()
{
    ColorAppearance colorApp = (ColorAppearance)this.component.getChartAppearance(6);

    // done if not dirty & color model is same type
    if (!colorApp.isDirty() && (this.colorModel != null) && (this.customColors != 1))
    {
        // The early return also skips setData, so an unchanged model keeps the table it last
        // received here or through setDataIntoLayers.
        return;
    }

    colorApp.setDirty(false);

    if (this.customColors != 0)
    {
        // A custom model is kept as is; state 2 lets later calls take the early return until
        // colors become dirty again.
        this.customColors = 2;           // is custom
    }
    else
    {
        // Model style 1 or 2 builds a random model, 3 a simple one, and 4 or 5 a custom one; any
        // other value falls back to the linear model.
        switch (colorApp.getModelStyle())
        {
            default:
                this.colorModel = new LinearColorModel(colorApp);     // use default linear color model
                break;

            case 1:
            case 2:
                this.colorModel = new RandomColorModel(colorApp);
                break;

            case 3:
                this.colorModel = new SimpleColorModel(colorApp);
                break;

            case 4:
            case 5:
                this.colorModel = new CustomColorModel(colorApp);
                break;
        }
    }

    // If no chart layer then at least one must be created
    if (this.chartLayer == null)
    {
        // Reached, for example, when setColorModel is called before any chart type is set;
        // setChartType(0) builds a column layer and the legend.
        this.setChartType(0);
    }

    if (this.colorModel == null)
    {
        this.colorModel = new LinearColorModel(colorApp);
    }

    // hack: pass orientation
    if (isPieClr() && (this.colorModel instanceof SimpleColorModel))
    {
        ((SimpleColorModel)this.colorModel).colorByRow = ((DataAppearance)this.component.getChartAppearance(8)).getSwapRowsAndColumns();
    }

    // Data first, then both layers, so the legend and chart share one model instance fed with the
    // current table.
    this.colorModel.setData(this.data);

    this.chartLayer.setColorModel(this.colorModel);
    this.legendLayer.setColorModel(this.colorModel);
}




// draws the message in place of the chart
void drawInvalidChartImage(Rectangle rc, String todo)
{
    // The message is drawn as red, wrapped text in the given rectangle, added after the title
    // primitives.
    LabelStyle tstyle = new LabelStyle();

    tstyle.setFont(DefaultConstants.D_CHART_ERROR_FONT);
    tstyle.setFontColor(Color.red);
    tstyle.setWrapText(true);

    sceneGraph.add(new Text(rc, todo, tstyle));
}

public ChartDataEventArgs[] getEventArgs(Primitive prim)
{
    // -1 lets the primitive's own fullHit value choose the corner, unless the primitive reports
    // drawAll.
    return this.getEventArgs(prim, -1);
}



// Returns the data points belonging to the primitive; hit1 selects a corner
// of a heat map cell, a negative value lets the primitive decide.
public ChartDataEventArgs[] getEventArgs(Primitive prim, int hit1)
{
    // Returns null when there is no layer, no data or no primitive, or when the primitive has both
    // row and column at -1.
    if (this.chartLayer == null)
    {
        return null;
    }

    if (this.data == null)
    {
        return null;
    }

    if (prim == null)
    {
        return null;
    }

    if ((prim.row == -1) && (prim.column == -1))
    {
        return null;
    }

    int r = prim.row;
    int c = prim.column;

    // When present, the filter translates displayed row and column numbers into the numbers
    // reported to callers; data is still read with the displayed indices.
    IChartDataFilter iChartDataFilter = (this.data instanceof IChartDataFilter)? (IChartDataFilter)this.data : null;

    ChartDataEventArgs first  = null,
                        second = null;             // both null at first..

    boolean isMap = this.chartType == ChartType.HEAT_MAP_CHART || this.chartType == ChartType.HEAT_MAP_CHART_3D;


    if (hit1 < 0 && !prim.drawAll())
    {
        hit1 = prim.fullHit();
    }

    // For heat maps, the low three bits pick one corner: 1 keeps (r, c), 2 gives (r, c+1), 3 gives
    // (r+1, c) and 4 gives (r+1, c+1). Values above 4 return null. With a corner chosen, only that
    // one point is reported.
    if (isMap && (hit1 > 0))
    {
        hit1 &= 0x07;           // mask flags
        if (hit1 > 4)
        {
            return null;
        }

        isMap = false;              // assume done..
        if ((hit1 & 1) == 0)
        {
            c += 1;
        }


        if (hit1 > 2)
        {
            r += 1;
        }
    }


    int cols = 0;
    int realRow = r;
    int realCol = c;
    // col2 is the candidate next column used for the second point of line, area and heat map hits.
    int col2 = c + 1;


    // pie "others" slice: collect all the values combined in it
    if (prim.column >= this.data.getColumnCount())
    {
        // A column at or beyond the column count marks a pie slice that groups several values. Its
        // members are stored in the pie layer as Points, with x the row and y the column.
        Vector others  = null;

        if (this.chartLayer instanceof PieLayer)
        {
            others = ((PieLayer)this.chartLayer).others;
        }

        else
        {
            if (this.chartLayer instanceof Pie3DLayer)
            {
                others = ((Pie3DLayer)this.chartLayer).others;
            }
        }

        int tot = (others == null)? 0 : others.size();

        if (tot > 0)
        {
            if (iChartDataFilter != null)
            {
                realRow = iChartDataFilter.getRealRowNumber(realRow);
            }

            Vector args = new Vector (tot);

            // The list is walked from the end, so args holds the matching members in reverse list
            // order, and the array below keeps that order.
            while (tot-- > 0)
            {
                Point pt = (Point)others.elementAt(tot);

                if (pt.x == r)
                {
                    cols += 1;           // total overall

                    int column = pt.y;

                    if (iChartDataFilter != null)
                    {
                        column = iChartDataFilter.getRealColumnNumber(column);
                    }

                    args.addElement(new ChartDataEventArgs(realRow, column,
                                                           data.getObjectValue(pt.x, pt.y),
                                                           this.data.getRowLabel(pt.x), this.data.getColumnLabel(pt.y)));
                }
            }

            // A grouped slice with no members on this row yields null rather than an empty array.
            if (cols < 1)
            {
                return null;
            }

            ChartDataEventArgs eventArgs[] = new ChartDataEventArgs [cols];

            while (cols-- > 0)
            {
                eventArgs[cols] = (ChartDataEventArgs)args.elementAt(cols);
            }

            return eventArgs;
        }

        // With no member list to read, the slice reports a placeholder with a null value and empty
        // labels.
        first  = new ChartDataEventArgs(realRow, realCol, null, "", "");
    }

    else if (iChartDataFilter != null)
    {
        // Ordinary primitives only translate their indices here; the value and labels below are
        // read with the displayed r and c.
        realRow = iChartDataFilter.getRealRowNumber(r);
        realCol = iChartDataFilter.getRealColumnNumber(c);
    }

    // If no first created so far the main one
    if (first == null)
    {
        first = new ChartDataEventArgs(realRow, realCol, this.data.getObjectValue(r, c),
                                        this.data.getRowLabel(r), this.data.getColumnLabel(c));
    }

    // area and line charts also report the next point
    boolean scan2 = ( (hit1 <= 0) && ((this.chartType == ChartType.AREA_CHART) ||
                                      (this.chartType == ChartType.AREA_CHART_3D) ||
                                      (this.chartType == ChartType.LINE_CHART) ||
                                      (this.chartType == ChartType.LINE_CHART_3D)));

    cols = this.data.getColumnCount();

    // Line and area charts add the next non-NaN column on the same row; for example, values 5,
    // NaN, 7 hit at column 0 give column 2. Heat maps take c+1 directly.
    if ((scan2 || isMap) && (col2 < cols))
    {
        if (!isMap)
        {
            // skip missing values
            while ((col2 < cols) && Double.isNaN(this.data.getValue(r, col2)))
            {
                col2 += 1;
            }
        }

        if (col2 < cols)
        {
            int c2 = col2;

            if (iChartDataFilter != null)
            {
                // Only the reported column is translated; c2 keeps the displayed index for reading
                // the value and label.
                col2 = iChartDataFilter.getRealColumnNumber(col2);
            }

            second = new ChartDataEventArgs(realRow, col2, this.data.getObjectValue(r, c2),
                                            this.data.getRowLabel(r), this.data.getColumnLabel(c2));
        }
    }

    // heat map cells also report the next row
    if (isMap && (r + 1 < this.data.getRowCount()))
    {
        // A whole heat map cell reports its corners in the order (r, c), (r, c+1), (r+1, c) and
        // (r+1, c+1). In the last row, only the row's own points are returned.
        if (iChartDataFilter != null)
        {
            realRow = iChartDataFilter.getRealRowNumber(r + 1);
        }

        ChartDataEventArgs third = new ChartDataEventArgs(realRow, realCol, this.data.getObjectValue(r + 1, c),
                                                          this.data.getRowLabel(r + 1), this.data.getColumnLabel(c));

        if (second == null)
        {
            return new ChartDataEventArgs[] {first, third};
        }
        else
        {
            return new ChartDataEventArgs[] {first, second, third,
                   new ChartDataEventArgs(realRow, col2, this.data.getObjectValue(r + 1, c + 1),
                                          this.data.getRowLabel(r + 1), this.data.getColumnLabel(c + 1))};
        }
    }

    return (second == null)? new ChartDataEventArgs[] {first} : new ChartDataEventArgs[] {first, second};
} // getEventArgs()

public ChartDataEventArgs getChartInfoFromPrimitive(Primitive prim)
{
    // Returns one point for the primitive, using the same null and (-1, -1) checks as
    // getEventArgs.
    if ((this.chartLayer == null) || (this.data == null) || (prim == null) ||
            ((prim.row == -1) && (prim.column == -1)))
    {
        return null;
    }

    int r = prim.row;
    int c = prim.column;

    if (this.data instanceof IChartDataFilter)
    {
        IChartDataFilter iChartDataFilter = (IChartDataFilter)this.data;

        r = iChartDataFilter.getRealRowNumber(r);
        c = iChartDataFilter.getRealColumnNumber(c);
    }

    Object obj     = null;                  // default
    String colLabel = "";
    // The row label is read with the displayed row, while r and c hold the translated numbers used
    // only in the result.
    String rowLabel = this.data.getRowLabel(prim.row);

    // Special case: the primitive is an others slice
    if (prim.column >= this.data.getColumnCount())
    {
        Vector others  = null;

        if (this.chartLayer instanceof PieLayer)
        {
            others = ((PieLayer)this.chartLayer).others;
        }

        else if (this.chartLayer instanceof Pie3DLayer)
        {
            others = ((Pie3DLayer)this.chartLayer).others;
        }

        int size = (others == null)? 0 : others.size();

        // A grouped pie slice reports the sum of absolute values of its row's members, skipping
        // NaN, for example 3, -2, NaN gives 5.0. With no member list, the value stays null and the
        // column label empty.
        if (size > 0)
        {
            // sum of the absolute values in the others slice
            double v = 0.0;

            while (size-- > 0)
            {
                Point pt = (Point)others.elementAt(size);

                if (pt.x == prim.row)
                {
                    double d = this.data.getValue(pt.x, pt.y);

                    if (d == d)
                    {
                        v += (d >= 0)? d : -d;
                    }
                }
            }

            obj = new Double(v);
            colLabel = "Others";
        }
    }
    else
    {
        obj     = this.data.getObjectValue(prim.row, prim.column);
        colLabel = this.data.getColumnLabel(prim.column);
    }

    return new ChartDataEventArgs(r, c, obj, rowLabel, colLabel);
} // getChartInfoFromPrimitive()

public Primitive getChartPrimitiveFromPoint(Point pt)
{
    // Searches the primitives from the last drawChart; before the first draw, nothing has been
    // added to the scene graph.
    return this.sceneGraph.getPrimitiveFromPoint(pt);
}

public Primitive getChartPrimitiveFromRowColumn(int row, int col)
{
    // Uses the displayed row and column, the same numbering that primitives carry.
    return this.sceneGraph.getPrimitiveFromRowColumn(row, col);
}

} // ChartCore
