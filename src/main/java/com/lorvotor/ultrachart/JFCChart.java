/*
 * A Swing component that draws a chart by building a ChartCore and a ChartRender on first use,
 * then drawing the core's scene graph in paintComponent, with a tooltip and crosshair drawn over
 * it. Each appearance object is created on first use by its getter and bound to this component
 * again on every call. Most appearance setters store the new object and call invalidate(1), which
 * marks the core dirty and repaints. Mouse handlers translate events into the same inset-relative
 * coordinates that painting uses. A left drag rotates or scales 3D and pie charts; other moves,
 * presses and releases go through select(), which tracks the hovered and clicked primitives, sets
 * the highlight and tooltip, and fires click, over and out events to the registered listeners.
 */
package com.lorvotor.ultrachart;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.layers.LabelRenderLocation;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.PrimitiveShape;
import com.lorvotor.ultrachart.render.ChartRender;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.AreaChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.BackgroundAppearance;
import com.lorvotor.ultrachart.resources.appearance.BarChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.BorderAppearance;
import com.lorvotor.ultrachart.resources.appearance.BubbleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.CandleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartGridAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColumnChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;
import com.lorvotor.ultrachart.resources.appearance.HeatMapChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.LegendAppearance;
import com.lorvotor.ultrachart.resources.appearance.LineChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.PieChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ScatterChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.TitleAppearance;
import com.lorvotor.ultrachart.resources.appearance.TooltipAppearance;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;
import com.lorvotor.ultrachart.shared.styles.ChartType;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 *  JFCChart is a swing JComponent that renders business style charts.
 *
 *  Appearance of the chart is controlled by appearance objects exposed
 *  as bean properties, such as legend, tooltips, titles, axis and the
 *  per-chart-type appearances. 3D charts and pie charts can be rotated
 *  or scaled by dragging with the mouse, depending on the
 *  styleOf3DRotation and styleOf3DScaling properties.
 */
public class JFCChart extends JComponent
		implements IChartComponent,Serializable
{
	/**
	 * These values are used for rotationStyle and scaleStyle, and again as the dragging state,
	 * where DRAG means a rotation is in progress and DRAG_SHIFT means a scaling is in progress.
	 */
	public static final int NONE=0;
	public static final int DRAG=1;
	public static final int DRAG_SHIFT=2;
	public static final int DRAG_CTRL=3;
	public static final int DRAG_ALT=4;

	/**
	 * Index into ChartType, kept in range by setChartType; paintComponent pushes it to the core
	 * whenever the two differ.
	 */
	int chartType=0;
	int demoData=518;
	boolean crosshair=false;
	Color crossHairColor=Color.black;
	java.util.Hashtable labelHash;
	BackgroundAppearance backgroundAppearance;
	BorderAppearance borderAppearance;
	LegendAppearance legendAppearance;
	ChartGridAppearance gridAppearance;
	ColorAppearance colorAppearance;
	DataAppearance dataAppearance;
	TooltipAppearance tooltipAppearance;
	View3DAppearance view3dAppearance;
	TitleAppearance titleTop;
	TitleAppearance titleLeft;
	TitleAppearance titleRight;
	TitleAppearance titleBottom;
	LineChartAppearance lineAppearance;
	ScatterChartAppearance scatterAppearance;
	PieChartAppearance pieAppearance;
	BarChartAppearance barAppearance;
	ColumnChartAppearance columnAppearance;
	AreaChartAppearance areaAppearance;
	HeatMapChartAppearance heatMapAppearance;
	BubbleChartAppearance bubbleAppearance;
	CandleChartAppearance candleAppearance;
	/**
	 * With these defaults a shift-drag rotates and a ctrl-drag scales; a plain drag does neither,
	 * because neither style equals DRAG.
	 */
	int rotationStyle=DRAG_SHIFT;
	int scaleStyle=DRAG_CTRL;

	/**
	 * True only after setPreferredSize was given a non-null size; while false, getPreferredSize
	 * reports the current size instead.
	 */
	boolean prefSize=false;

	/**
	 * Listener list, created by the first addChartEventListener call and guarded by this object's
	 * lock.
	 */
	transient java.util.Vector m_lsnr;
	transient ChartCore chartCore;
	transient com.lorvotor.ultrachart.render.ChartRender renderCS;
	/**
	 * Crosshair position in inset-relative coordinates; paintComponent draws it only while crosX
	 * is above 0, and -1 hides it.
	 */
	transient int crosX=-1;
	transient int crosY=-1;
	/**
	 * NONE when idle, DRAG while rotating, DRAG_SHIFT while scaling; a release resets it to NONE.
	 */
	transient int dragging=NONE;
	/**
	 * Rotation angles or scale captured at the start of a drag; every drag step adds its offset to
	 * these starting values.
	 */
	transient int xtheta;
	transient int ytheta;
	transient float scale;
	/**
	 * Drag origin, set on mouse press and on motion events that are not 3D drags, and left
	 * unchanged during a drag.
	 */
	transient int prevx;
	transient int prevy;
	/**
	 * select() hit-tests only while this is true; a mouse move sets it and a mouse exit clears it.
	 */
	transient boolean mouseIn=false;
	transient Primitive oldHit;
	transient Primitive oldClick;
	/**
	 * Hit index inside oldHit, as returned by Primitive.update; -1 when nothing has been hit.
	 */
	transient int oldSymbol=-1;
	/**
	 * Single highlight shape shared by all primitives: select() hangs it on the highlighted
	 * primitive's selected field and clears the field on the one it replaces.
	 */
	transient PrimitiveShape selected=new PrimitiveShape();
	/**
	 * Set whenever select() changes the selection and cleared by invalidate(1); it is passed to
	 * the renderer with the highlight.
	 */
	transient boolean selOnly=false;
	/**
	 * tipPoint is the pointer position at the last selection change, tipPrim is the primitive
	 * whose tooltip is shown, and tipText is reused by getTip on every paint.
	 */
	transient Point tipPoint=new Point(0,0);
	transient Primitive tipPrim;
	transient com.lorvotor.ultrachart.core.primitives.Text tipText
			=new com.lorvotor.ultrachart.core.primitives.Text(
			new Rectangle(),null,null);
	/**
	 * When 1, any left drag rotates and hover selection is skipped; when 0 at design time, all
	 * mouse handling is skipped.
	 */
	public transient int view3D=0;



	/**
	 * constructor; creates a new chart with default settings.
	 */

	public JFCChart()
	{
		// Enabling these event masks makes processMouseEvent and processMouseMotionEvent run even
		// when no listeners are attached.
		setName("ultraChart");
		setOpaque(true);
		enableEvents(AWTEvent.KEY_EVENT_MASK);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}



	/**
	 * The core is transient, so it is rebuilt on first use after deserialization; invalidate and
	 * the mouse handlers test chartCore directly and do nothing until some call has created it.
	 */
	ChartCore getCore()
	{
		if(chartCore==null)
			chartCore=new ChartCore(this);
		return chartCore;
	}



	ChartRender getRender()
	{
		if(renderCS==null)
			renderCS=new ChartRender(this);
		return renderCS;
	}



	/**
	 * paint the chart.
	 */

	protected void paintComponent(Graphics g)
	{
		// The field can change while the core is missing or was rebuilt, so the core's type is
		// synchronised before drawing.
		if (getCore().getChartType()!=chartType)
			getCore().setChartType(chartType);

		// Highlight-on-top needs both tooltip flags; either that or an opaque component sets the
		// core's opaque flag.
		boolean topSel=getTooltips().getHighlightOnTop()
				&&getTooltips().getHighlightDataPoint();
		chartCore.opaque=isOpaque()||topSel;

		// The chart fills the area inside the border insets, e.g. a 400x300 component with 5-pixel
		// insets on all sides gives w=390 and h=290; when setSize returns true the core is marked
		// dirty so the scene is rebuilt.
		Insets ins=getInsets();
		int w=getWidth()-ins.left-ins.right;
		int h=getHeight()-ins.top-ins.bottom;
		if(chartCore.setSize(w,h))
			chartCore.setDirty(true);
		chartCore.drawChart();

		// Drawing happens in inset-relative coordinates, matching the mouse handlers'
		// translatePoint, and the translation is undone at the end.
		g.translate(ins.left,ins.top);
		// The hit primitive is handed on as highlighted only while it still carries the highlight
		// shape.
		Primitive selPrim=oldHit;
		if(selPrim!=null&&selPrim.selected==null)
			selPrim=null;
		getRender().renderChart(g,chartCore.getSceneGraph(),w,h,topSel,
				selOnly,selPrim,selected);

		// No tooltip is drawn while a drag is in progress; getTip returns null when there is
		// nothing to show.
		if(dragging==NONE&&oldHit!=null)
			ChartRender.renderTip(g,getTip(w,h));

		if(crosX>0)
		{
			g.setColor(crossHairColor);
			// Both crosshair lines are clipped to the grid layer's inner bounds.
			Rectangle r=chartCore.getGridLayer().getInnerBounds();
			g.drawLine(crosX,r.y,crosX,r.y+r.height);
			g.drawLine(r.x,crosY,r.x+r.width,crosY);
		}

		g.translate(-ins.left,-ins.top);
	}



	/**
	 * returns the data source.
	 */

	public Object getDataSource()
	{
		return getData().getDataSource();
	}



	/**
	 * sets the data source of the chart.
	 */

	public void setDataSource(Object data)
	{
		getData().setDataSource(data);
	}



	/**
	 * override JComponent.preferredSize.
	 */

	public Dimension getPreferredSize()
	{
		// Unless an explicit preferred size was set, the current size is reported; a width or
		// height under 2 falls back to the default chart size, so a 0x0 component that has not
		// been laid out still asks for a usable size.
		Dimension d=super.getPreferredSize();
		if(d==null||!prefSize)
			d=getSize();
		if(d.width<2)
			d.width=DefaultConstants.D_CHART_SIZE.width;
		if(d.height<2)
			d.height=DefaultConstants.D_CHART_SIZE.height;
		return d;
	}



	public void setPreferredSize(Dimension d)
	{
		prefSize=d!=null;
		super.setPreferredSize(d);
	}



	/**
	 * gets the demo data size.
	 */
	public int getDemoDataSize()
	{
		return demoData;
	}



	/**
	 * sets the demo data size.
	 */
	public void setDemoDataSize(int size)
	{
		// getCore() makes sure the core exists before the value is forwarded to it.
		ChartCore core=getCore();
		demoData=size;
		core.setDemoData(size);
	}



	/**
	 * gets the label mapping Hashtable.
	 */
	public java.util.Hashtable getLabelHash()
	{
		return labelHash;
	}



	/**
	 * sets label mapping Hashtable.
	 */
	public void setLabelHash(java.util.Hashtable value)
	{
		ChartCore core=getCore();
		labelHash=value;
		core.setLabelHash(value);
	}



	/**
	 * returns chart type.
	 */
	public int getChartType()
	{
		return chartType;
	}



	/**
	 * sets chart type; out of range values are clamped.
	 */
	public void setChartType(int value)
	{
		// Out-of-range values are clamped, e.g. -3 becomes 0 and ChartType.size()+5 becomes
		// ChartType.size()-1.
		if(value<0)
			value=0;
		if(value>=ChartType.size())
			value=ChartType.size()-1;
		// The tooltip primitive and the crosshair belong to the old chart type, so both are
		// dropped before the switch.
		tipPrim=null;
		chartType=value;
		getCore().setChartType(value);
		crosX=-1;
		// The core was created just above, so this invalidate is not skipped.
		invalidate(1);
	}



	/**
	 * gets interaction style when this chart is in rotation/scaling mode.
	 */
	public int getStyleOf3DRotation()
	{
		return rotationStyle;
	}



	/**
	 * sets interaction style when this chart is in rotation/scaling mode.
	 */
	public void setStyleOf3DRotation(int value)
	{
		rotationStyle=value;
	}



	/**
	 * gets interaction style when this chart is in rotation/scaling mode.
	 */
	public int getStyleOf3DScaling()
	{
		return scaleStyle;
	}



	/**
	 * sets interaction style when this chart is in rotation/scaling mode.
	 */
	public void setStyleOf3DScaling(int value)
	{
		scaleStyle=value;
	}



	/**
	 * gets whether or not draw the cross hair based on current mouse
	 * position.
	 */

	public boolean getEnableCrossHair()
	{
		return crosshair;
	}



	public void setEnableCrossHair(boolean value)
	{
		// Unchanged values return early, so no repaint happens.
		if(crosshair==value)
			return;
		crosshair=value;
		crosX=-1;
		invalidate(1);
	}



	/**
	 * gets View3D transformation for 3D chart.
	 *
	 * @return the View3D appearance for this JFCChart.
	 */

	public View3DAppearance getTransform3D()
	{
		// Like every appearance getter here, this creates the object on first use and rebinds it
		// to this component on each call, so an object passed to a setter or restored from
		// serialization refers back to this chart.
		if(view3dAppearance==null)
			view3dAppearance=new View3DAppearance(this);
		view3dAppearance.setComponent(this);
		return view3dAppearance;
	}



	public void setTransform3D(View3DAppearance value)
	{
		// A null value is stored as given; the getter then creates a fresh appearance on its next
		// call.
		if(value==view3dAppearance)
			return;
		view3dAppearance=value;
		invalidate(1);
	}



	public void setBackground(Color value)
	{
		// The color is kept both in the background appearance and in JComponent; getBackground
		// reads it from the appearance.
		getBackgroundAppearance().setColor(value);
		super.setBackground(value);
	}



	public Color getBackground()
	{
		return getBackgroundAppearance().getColor();
	}



	public BackgroundAppearance getBackgroundAppearance()
	{
		if(backgroundAppearance==null)
			backgroundAppearance=new BackgroundAppearance(this);
		backgroundAppearance.setComponent(this);
		return backgroundAppearance;
	}



	public void setBackgroundAppearance(BackgroundAppearance value)
	{
		if(value==backgroundAppearance)
			return;
		BackgroundAppearance old=backgroundAppearance;
		// A null value is replaced by a fresh appearance, and JComponent's background follows the
		// new appearance's color.
		if(value==null)
			value=new BackgroundAppearance(this);
		backgroundAppearance=value;
		super.setBackground(value.getColor());
		// When the new appearance equals the old one, it is still stored but there is no repaint
		// and no property change event.
		if(!value.equals(old))
		{
			invalidate(1);
			firePropertyChange("backgroundAppearance",old,value);
		}
	}



	public BorderAppearance getBorderAppearance()
	{
		if(borderAppearance==null)
			borderAppearance=new BorderAppearance(this);
		borderAppearance.setComponent(this);
		return borderAppearance;
	}



	public void setBorderAppearance(BorderAppearance value)
	{
		if(value==borderAppearance)
			return;
		borderAppearance=value;
		invalidate(1);
	}



	public LegendAppearance getLegend()
	{
		if(legendAppearance==null)
			legendAppearance=new LegendAppearance(this);
		legendAppearance.setComponent(this);
		return legendAppearance;
	}



	public void setLegend(LegendAppearance value)
	{
		if (value==legendAppearance)
			return;
		legendAppearance=value;
		invalidate(1);
	}



	public DataAppearance getData()
	{
		if(dataAppearance==null)
			dataAppearance=new DataAppearance(this);
		dataAppearance.setComponent(this);
		return dataAppearance;
	}



	public void setData(DataAppearance value)
	{
		if(value==dataAppearance)
			return;

		// A null value is replaced by a fresh appearance; the dirty flag makes the new data
		// appearance be read again.
		if(value==null)
			value=new DataAppearance(this);
		// The data editor's value carries no data source: the chart keeps its own.
		if(value.getDataSource()==null && dataAppearance!=null)
			value.setDataSource(dataAppearance.getDataSource());
		value.setDirty(true);
		dataAppearance=value;
		invalidate(1);
	}



	/**
	 * gets the top title for the chart.
	 *
	 * @return the TitleTop annotation for this JFCChart.
	 */

	public TitleAppearance getTitleTop()
	{
		// Location 0 is the top title; the left, right and bottom getters use 1, 2 and 3.
		if(titleTop==null)
			titleTop=new TitleAppearance(this,0);
		titleTop.setComponent(this);
		return titleTop;
	}



	public void setTitleTop(TitleAppearance value)
	{
		if(value==titleTop)
			return;
		// Null clears the top title, and getTitleTop later creates a fresh one; a title made for
		// another location is copied into a new top title instead of being moved, so the caller's
		// object keeps its own location.
		if(value==null)
			titleTop=null;
		else if(value.getTitleLocation()!=0)
		{
			titleTop=new TitleAppearance(this,0);
			titleTop.copy(value);
		}
		else
		{
			value.setTitleLocation(0);
			titleTop=value;
		}
		invalidate(1);
	}



	/**
	 * gets the left title for the chart.
	 *
	 * @return the TitleLeft annotation for this JFCChart.
	 */

	public TitleAppearance getTitleLeft()
	{
		if(titleLeft==null)
			titleLeft=new TitleAppearance(this,1);
		titleLeft.setComponent(this);
		return titleLeft;
	}



	public void setTitleLeft(TitleAppearance value)
	{
		if(value==titleLeft)
			return;
		if(value==null)
			titleLeft=null;
		else if(value.getTitleLocation()!=1)
		{
			titleLeft=new TitleAppearance(this,1);
			titleLeft.copy(value);
		}
		else
		{
			value.setTitleLocation(1);
			titleLeft=value;
		}
		invalidate(1);
	}



	/**
	 * gets the right title for the chart.
	 *
	 * @return the TitleRight annotation for this JFCChart.
	 */

	public TitleAppearance getTitleRight()
	{
		if(titleRight==null)
			titleRight=new TitleAppearance(this,2);
		titleRight.setComponent(this);
		return titleRight;
	}



	public void setTitleRight(TitleAppearance value)
	{
		if(value==titleRight)
			return;
		// Unlike the top and left setters, null here installs a fresh right title at once.
		if(value==null)
			titleRight=new TitleAppearance(this,2);
		else if(value.getTitleLocation()!=2)
		{
			titleRight=new TitleAppearance(this,2);
			titleRight.copy(value);
		}
		else
		{
			value.setTitleLocation(2);
			titleRight=value;
		}
		invalidate(1);
	}



	/**
	 * gets the bottom title for the chart.
	 *
	 * @return the TitleBottom annotation for this JFCChart.
	 */

	public TitleAppearance getTitleBottom()
	{
		if(titleBottom==null)
			titleBottom=new TitleAppearance(this,3);
		titleBottom.setComponent(this);
		return titleBottom;
	}



	public void setTitleBottom(TitleAppearance value)
	{
		// A null value always resets to a fresh bottom title, even when the current title is null.
		if (value!=null&&value==titleBottom)
			return;
		if(value==null)
			titleBottom=new TitleAppearance(this,3);
		else if(value.getTitleLocation()!=3)
		{
			titleBottom=new TitleAppearance(this,3);
			titleBottom.copy(value);
		}
		else
		{
			value.setTitleLocation(3);
			titleBottom=value;
		}
		invalidate(1);
	}



	public ColorAppearance getColorAppearance()
	{
		if(colorAppearance==null)
			colorAppearance=new ColorAppearance(this);
		colorAppearance.setComponent(this);
		return colorAppearance;
	}



	public void setColorAppearance(ColorAppearance value)
	{
		if(value==colorAppearance)
			return;
		colorAppearance=value;
		invalidate(1);
	}



	public ChartGridAppearance getAxis()
	{
		if(gridAppearance==null)
			gridAppearance=new ChartGridAppearance(this);
		gridAppearance.setComponent(this);
		return gridAppearance;
	}



	public void setAxis(ChartGridAppearance value)
	{
		if(value==gridAppearance)
			return;
		gridAppearance=value;
		invalidate(1);
	}



	/**
	 * gets the tool tip style for the chart.
	 *
	 * @return the ToolTips annotation for this JFCChart.
	 */

	public TooltipAppearance getTooltips()
	{
		if(tooltipAppearance==null)
			tooltipAppearance=new TooltipAppearance(this);
		tooltipAppearance.setComponent(this);
		return tooltipAppearance;
	}



	public void setTooltips(TooltipAppearance value)
	{
		// No invalidate is called here, so the change shows at the next repaint or selection
		// change.
		if(value==tooltipAppearance)
			return;
		tooltipAppearance=value;
	}



	/**
	 * gets the Line chart appearance.
	 *
	 * @return the LineChart annotation for this JFCChart.
	 */

	public LineChartAppearance getLineChart()
	{
		if(lineAppearance==null)
			lineAppearance=new LineChartAppearance(this);
		lineAppearance.setComponent(this);
		return lineAppearance;
	}



	public void setLineChart(LineChartAppearance value)
	{
		if(value==lineAppearance)
			return;
		lineAppearance=value;
		invalidate(1);
	}



	/**
	 * gets the Scatter chart appearance.
	 *
	 * @return the ScatterChart annotation for this JFCChart.
	 */

	public ScatterChartAppearance getScatterChart()
	{
		if(scatterAppearance==null)
			scatterAppearance=new ScatterChartAppearance(this);
		scatterAppearance.setComponent(this);
		return scatterAppearance;
	}



	public void setScatterChart(ScatterChartAppearance value)
	{
		if(value==scatterAppearance)
			return;
		scatterAppearance=value;
		invalidate(1);
	}



	/**
	 * gets the Pie chart appearance.
	 *
	 * @return the PieChart annotation for this JFCChart.
	 */

	public PieChartAppearance getPieChart()
	{
		if(pieAppearance==null)
			pieAppearance=new PieChartAppearance(this);
		pieAppearance.setComponent(this);
		return pieAppearance;
	}



	public void setPieChart(PieChartAppearance value)
	{
		if(value==pieAppearance)
			return;
		pieAppearance=value;
		invalidate(1);
	}



	/**
	 * gets the bar chart appearance.
	 *
	 * @return the BarChart annotation for this JFCChart.
	 */

	public BarChartAppearance getBarChart()
	{
		if(barAppearance==null)
			barAppearance=new BarChartAppearance(this);
		barAppearance.setComponent(this);
		return barAppearance;
	}



	public void setBarChart(BarChartAppearance value)
	{
		if(value==barAppearance)
			return;
		barAppearance=value;
		invalidate(1);
	}



	/**
	 * gets the column chart appearance.
	 *
	 * @return the ColumnChart annotation for this JFCChart.
	 */

	public ColumnChartAppearance getColumnChart()
	{
		if(columnAppearance==null)
			columnAppearance=new ColumnChartAppearance(this);
		columnAppearance.setComponent(this);
		return columnAppearance;
	}



	public void setColumnChart(ColumnChartAppearance value)
	{
		if(value==columnAppearance)
			return;
		columnAppearance=value;
		invalidate(1);
	}



	/**
	 * gets the Area chart appearance.
	 *
	 * @return the AreaChart annotation for this JFCChart.
	 */

	public AreaChartAppearance getAreaChart()
	{
		if(areaAppearance==null)
			areaAppearance=new AreaChartAppearance(this);
		areaAppearance.setComponent(this);
		return areaAppearance;
	}



	public void setAreaChart(AreaChartAppearance value)
	{
		if(value==areaAppearance)
			return;
		areaAppearance=value;
		invalidate(1);
	}



	/**
	 * gets the HeatMap chart appearance.
	 *
	 * @return the HeatMapChart annotation for this JFCChart.
	 */

	public HeatMapChartAppearance getHeatMapChart()
	{
		if(heatMapAppearance==null)
			heatMapAppearance=new HeatMapChartAppearance(this);
		heatMapAppearance.setComponent(this);
		return heatMapAppearance;
	}



	public void setHeatMapChart(HeatMapChartAppearance value)
	{
		if(value==heatMapAppearance)
			return;
		heatMapAppearance=value;
		invalidate(1);
	}



	public BubbleChartAppearance getBubbleChart()
	{
		if(bubbleAppearance==null)
			bubbleAppearance=new BubbleChartAppearance(this);
		bubbleAppearance.setComponent(this);
		return bubbleAppearance;
	}



	public void setBubbleChart(BubbleChartAppearance value)
	{
		if(value==bubbleAppearance)
			return;
		bubbleAppearance=value;
		invalidate(1);
	}



	public CandleChartAppearance getCandleChart()
	{
		if(candleAppearance==null)
			candleAppearance=new CandleChartAppearance(this);
		candleAppearance.setComponent(this);
		return candleAppearance;
	}



	public void setCandleChart(CandleChartAppearance value)
	{
		if(value==candleAppearance)
			return;
		candleAppearance=value;
		invalidate(1);
	}



	public ChartAppearance getChartAppearance(int appearanceType)
	{
		// Codes 20 to 23, and any code not listed, return null; codes 9 to 11 return the X, Y and
		// Z axes of the grid appearance, and 27 returns the grid appearance itself.
		switch(appearanceType)
		{
		case 0:
			return getBorderAppearance();


		case 1:
			return getLegend();

		case 2:
			return getTitleTop();

		case 3:
			return getTitleLeft();

		case 4:
			return getTitleRight();

		case 5:
			return getTitleBottom();

		case 6:

			return getColorAppearance();

		case 7:

			return getTooltips();

		case 8:
			return getData();

		case 9:
			return getAxis().getX();

		case 10:
			return getAxis().getY();

		case 11:
			return getAxis().getZ();

		case 12:
			return getBarChart();

		case 13:
			return getColumnChart();

		case 14:
			return getAreaChart();

		case 15:
			return getLineChart();

		case 16:
			return getPieChart();

		case 17:
			return getBubbleChart();

		case 18:
			return getScatterChart();

		case 19:
			return getHeatMapChart();

		case 24:
			return getTransform3D();
		case 25:
			return getCandleChart();
		case 26:
			return getBackgroundAppearance();
		case 27:
			return getAxis();
		}
		return null;
	}



	public void setColorModel(com.lorvotor.ultrachart.core.colormodel.
			IColorModel model)
	{
		// getCore() creates the core if needed, so this invalidate repaints even before the first
		// paint.
		getCore().setColorModel(model);
		invalidate(1);
	}



	public synchronized void invalidate(
			int cacheLevel)   // 1: discard cached chart state; always repaints
	{
		// Until a core exists nothing has been drawn, so there is no cache to drop and no repaint
		// is needed.
		if (chartCore==null)
			return;
		if(cacheLevel==1)
		{
			// Level 1 drops the tooltip and selection-only mode and marks the core dirty so the
			// next paint rebuilds the scene.
			tipPrim=null;
			chartCore.setDirty(true);
			selOnly=false;
			// The hit primitive is dropped for pie charts, and for 3D heat maps when it does not
			// draw all its points; the && binds tighter than ||.
			if(oldHit!=null&&(chartType==ChartType.PIE_CHART||chartType==ChartType.HEAT_MAP_CHART_3D&&!oldHit.drawAll()))
				oldHit=null;
		}
		// Levels other than 1 only repaint.
		repaint();
	}



	public void resizeAll()
	{
		if (chartCore!=null)
			chartCore.resizeAllLayers();
	}



	/**
	 * retrieve chart data from panel location.
	 * @param point mouse down point, relative to chart panel's coordinate system.
	 * @return ChartDataEventArgs for current location
	 */
	public ChartDataEventArgs getChartInfoFromPoint(Point point)
	{
		// Returns the info for one data point, while hitTest returns the whole array of event args
		// for the primitive at the point.
		return getCore().getChartInfoFromPrimitive(
				getCore().getChartPrimitiveFromPoint(point));
	}



	protected void processMouseMotionEvent(MouseEvent e)
	{
		super.processMouseMotionEvent(e);

		// At design time mouse handling runs only when view3D is non-zero.
		if((Beans.isDesignTime()&&view3D==0)||chartCore==null)
			return;

		// Shifts the event into inset-relative coordinates, the same space that paintComponent
		// draws in.
		e.translatePoint(-getInsets().left,-getInsets().top);

		int x=e.getX();
		int y=e.getY();
		// left-button drag rotates or scales 3D charts and pie charts
		if(e.getID()==MouseEvent.MOUSE_DRAGGED&&SwingUtilities.isLeftMouseButton(e)
				&&(chartCore.is3D||chartType==ChartType.PIE_CHART))
		{
			// view3D==1 forces rotation; otherwise the first pressed modifier, checked in the
			// order shift, ctrl, alt, decides. With shift and ctrl both held, the shift styles are
			// used.
			boolean rot=view3D==1;
			boolean sca=false;
			if(!rot)
				if(e.isShiftDown())
				{
					rot=rotationStyle==DRAG_SHIFT;
					sca=scaleStyle==DRAG_SHIFT;
				}
				else if(e.isControlDown())
				{
					rot=rotationStyle==DRAG_CTRL;
					sca=scaleStyle==DRAG_CTRL;
				}
				else if(e.isAltDown())
				{
					rot=rotationStyle==DRAG_ALT;
					sca=scaleStyle==DRAG_ALT;
				}
				else
				{
					rot=rotationStyle==DRAG;
					sca=scaleStyle==DRAG;
				}
			View3DAppearance view=getTransform3D();
			// The first drag event captures the starting angles or scale; prevx and prevy still
			// hold the point where the mouse was pressed.
			if(dragging==NONE)
			{
				if(rot)
				{
					dragging=DRAG;
					if(chartType==ChartType.PIE_CHART)
						xtheta=getPieChart().getStartAngle();
					else
					{
						xtheta=view.getXRotation();
						ytheta=view.getYRotation();
					}
				}
				else if(sca)
				{
					dragging=DRAG_SHIFT;
					scale=view.getScale();
				}
			}
			else if(rot)
			{
				// A drag that began as a scale is not turned into a rotation partway through, and
				// the same holds the other way at 1153.
				if(dragging==DRAG_SHIFT)
					return;
				// For a pie chart, vertical movement turns the start angle by dy*360/width in
				// integer arithmetic; e.g. with a width of 400, dragging down 100 pixels adds 90
				// degrees.
				if(chartType==ChartType.PIE_CHART)
					getPieChart().setStartAngle(xtheta+(y-prevy)*360/getWidth());
				else
				{
					// For 3D charts, dragging up 50 pixels on a 400-pixel-wide chart adds 45
					// degrees of X rotation, and horizontal movement changes the Y rotation scaled
					// by the height.
					view.setXRotation(xtheta+(prevy-y)*360/getWidth());
					view.setYRotation(ytheta+(prevx-x)*360/getHeight());
				}
			}
			else if(sca)
			{
				if(dragging==DRAG)
					return;
				// The scale grows by (dx+dy)*200/width measured from the drag origin; e.g. on a
				// 400-pixel-wide chart, moving 20 right and 20 down adds 20.
				view.setScale(scale+(float)(x+y-prevy-prevx)*200F/getWidth());
			}
			// Drag steps skip hover selection and the crosshair.
			return;
		}
		prevx=x;
		prevy=y;
		boolean move=false;
		boolean hair=false;
		if(e.getID()==MouseEvent.MOUSE_MOVED)
			mouseIn=true;
		// While hovering, mouse-out is fired for the previous primitive and mouse-over for the new
		// one whenever the primitive or its hit index changes.
		if(view3D!=1&&e.getID()==MouseEvent.MOUSE_MOVED)
		{
			Primitive oldHitCopy=oldHit;
			int oldHitHit=Primitive.hit(oldHitCopy);
			// The old point is read as the over event read it, before select moves its hit.
			ChartDataEventArgs[] out=chartCore.getEventArgs(oldHitCopy);
			move=select(e);
			if(oldHitCopy!=oldHit||oldHitHit!=Primitive.hit(oldHit))
			{
				if(oldHitCopy!=null)
					fireEvent(out,2);
				if(oldHit!=null)
					fireEvent(chartCore.getEventArgs(oldHit),1);
			}
		}
		// The crosshair is used only for 2D charts other than pie charts.
		if(!chartCore.is3D&&crosshair&&crossHairColor!=null
				&&chartType!=ChartType.PIE_CHART)
		{
			Rectangle r=chartCore.getGridLayer().getInnerBounds();
			hair=x>r.x&&x<r.x+r.width&&y>r.y&&y<r.y+r.height;
			// Outside the grid the position becomes -1, which hides the crosshair; if it was
			// visible, hair stays true so the repaint erases it.
			if(!hair)
			{
				y=-1;
				x=-1;
			}
			if(crosX>0)
				hair=true;
			crosX=x;
			crosY=y;
		}
		// A repaint happens only when the selection changed or the crosshair moved, appeared or
		// disappeared.
		if(move||hair)
			repaint();
	}



	protected void processMouseEvent(MouseEvent e)
	{
		super.processMouseEvent(e);

		if((Beans.isDesignTime()&&view3D==0)||chartCore==null)
			return;

		e.translatePoint(-getInsets().left,-getInsets().top);

		boolean bRepaint=false;

		if(e.getID()==MouseEvent.MOUSE_PRESSED)
		{
			// The press point becomes the origin for any drag that follows.
			prevx=e.getX();
			prevy=e.getY();
			bRepaint=select(e);
			// The click is reported for oldHit after select() has updated it to the pressed
			// primitive.
			if(oldHit!=null)
				fireEvent(chartCore.getEventArgs(oldHit),0);
		}
		if(e.getID()==MouseEvent.MOUSE_RELEASED||e.getID()==MouseEvent.MOUSE_EXITED)
		{
			// A release ends any drag; both release and exit run select() again so the hover state
			// and the over and out events follow the pointer.
			if(e.getID()==MouseEvent.MOUSE_RELEASED)
				dragging=NONE;
			Primitive oldHitCopy=oldHit;
			int oldHitHit=Primitive.hit(oldHitCopy);
			// The old point is read as the over event read it, before select moves its hit.
			ChartDataEventArgs[] out=chartCore.getEventArgs(oldHitCopy);
			bRepaint=select(e);
			if(oldHitCopy!=oldHit||oldHitHit!=Primitive.hit(oldHit))
			{
				if(oldHitCopy!=null)
					fireEvent(out,2);
				if(oldHit!=null)
					fireEvent(chartCore.getEventArgs(oldHit),1);
			}
			// With highlight-on-top, a release drops selection-only mode and does a full
			// invalidate instead of a plain repaint.
			if(e.getID()==MouseEvent.MOUSE_RELEASED&&getTooltips().getHighlightOnTop()
					&&getTooltips().getHighlightDataPoint())
			{
				selOnly=false;
				invalidate(1);
				bRepaint=false;
			}
		}
		if(bRepaint)
			repaint();
	}



	public ChartDataEventArgs[] hitTest(Point p)
	{
		return getCore().getEventArgs(primAtPoint(p));
	}



	Primitive primAtPoint(Point p)
	{
		return chartCore.getChartPrimitiveFromPoint(p);
	}



	/*
	 * other status variables:
	 * 	oldHit: current show up primitive, null if improper, used for deselection.
	 * 	oldClick: primitive on which mouse click happened
	 */

	boolean select(MouseEvent e)
	{
		// The tooltip display style decides how selection behaves: style 1 follows mouse moves,
		// while styles 2 and 3 act on presses and releases. The return value tells the caller
		// whether a repaint is needed.
		int id=e.getID();
		int style=getTooltips().getDisplay();
		if(id==MouseEvent.MOUSE_EXITED)
		{
			mouseIn=false;
			// With style 3, or while a click is pending, leaving the component changes nothing;
			// otherwise the exit is treated as a move with mouseIn false, which clears the hover.
			if(style==3||oldClick!=null)
				return false;
			id=MouseEvent.MOUSE_MOVED;
		}
		if(id==MouseEvent.MOUSE_MOVED&&style!=1)
			return false;

		// newHit is null whenever the pointer is outside the component, and newSymbol is -1 when
		// nothing is hit.
		Primitive newHit=mouseIn?primAtPoint(e.getPoint()):null;
		int newSymbol=newHit==null?-1:newHit.lastHit();
		boolean modified=false;
		boolean sel=false;
		if(id==MouseEvent.MOUSE_RELEASED)
		{
			// On release the pressed primitive becomes oldHit again; only style 2 keeps it as
			// oldClick afterwards.
			oldHit=oldClick;
			if(style!=2)
				oldClick=null;
			if(style==3&&oldHit!=null)
				modified=true;
			if(style==1)
			{
				modified=oldHit!=newHit||oldSymbol!=newSymbol;
				sel=newHit!=null;
			}
		}
		else if(id==MouseEvent.MOUSE_PRESSED)
		{
			// For style 2 the previously clicked primitive becomes oldHit, so its highlight is
			// cleared below.
			if(style==2&&oldClick!=null)
				oldHit=oldClick;
			oldClick=newHit;
			if(newHit!=null&&style==3)
			{
				modified=true;
				sel=true;
			}
			if(style==2)
			{
				sel=newHit!=null;
				modified=true;
			}
		}
		else if (oldHit!=newHit||oldSymbol!=newSymbol)
			if(style==1)
				modified=true;
		if(style==1&&newHit!=null)
			sel=true;
		// Highlighting clears the old primitive's shape and then hangs the shared shape, refreshed
		// with tooltip colors 3 and 4 and the outline thickness, on the new primitive.
		if(modified&&getTooltips().getHighlightDataPoint())
		{
			if((id!=MouseEvent.MOUSE_PRESSED||style==2)&&oldHit!=null)
				oldHit.selected=null;
			if(newHit!=null&&(oldHit!=newHit||oldSymbol!=newSymbol
					||id==MouseEvent.MOUSE_PRESSED))
			{
				if(oldHit!=null)
					oldHit.selected=null;
				if(sel)
				{
					selected.fillColor=getTooltips().getColor(3);
					selected.drawColor=getTooltips().getColor(4);
					selected.drawThickness
							=getTooltips().getHighlightOutlineThickness();
					newHit.selected=selected;
				}
			}
		}
		// For style 2, while the pointer stays on the clicked primitive the tip is kept, and it is
		// marked modified again only when tipPrim was cleared, for example by invalidate(1).
		if(id!=MouseEvent.MOUSE_PRESSED&&style==2
				&&oldClick==newHit)
		{
			sel=true;
			modified=tipPrim==null;
		}
		if(modified)
			tipPoint=e.getPoint();
		// For style 2, moving onto or off the clicked primitive switches its tip on or off.
		if(style==2&&oldHit!=newHit)
		{
			if(newHit==oldClick||oldHit==oldClick)
				modified=true;
			sel=newHit==oldClick;
		}
		// Changes are committed only when modified, so the next call compares against the last
		// committed primitive and hit index.
		if(modified)
		{
			oldSymbol=Primitive.update(newHit,newSymbol);
			oldHit=newHit;
		}
		tipPrim=sel?newHit:null;
		if(modified)
			selOnly=true;
		return modified;
	}



	/**
	 * Registers the specified listener for chart data click and
	 * mouse over/out events.
	 * @param listener the listener to notify
	 */
	public synchronized void addChartEventListener(
			com.lorvotor.ultrachart.shared.events.
			UltraChartEventListener listener)
	{
		// Vector keeps duplicates, so a listener added twice is notified twice and needs two
		// removals.
		if (m_lsnr==null)
			m_lsnr=new java.util.Vector();
		m_lsnr.addElement(listener);
	}



	/**
	 * Removes the specified listener from the registry of listeners
	 * @param listener to remove
	 */
	public synchronized void removeChartEventListener(
			com.lorvotor.ultrachart.shared.events.
			UltraChartEventListener listener)
	{
		if (m_lsnr!=null)
			m_lsnr.removeElement(listener);
	}



	/**
	 * Sends a chart event to all registered listeners;
	 * id 0 is click, 1 is mouse over, 2 is mouse out.
	 */
	public void fireEvent(ChartDataEventArgs[] points, int id)
	{
		java.util.Vector copy;
		synchronized (this)
		{
			if (m_lsnr==null)
				return;
			// Listeners are copied under the lock and called outside it, so a listener that adds
			// or removes listeners does not change the current round.
			copy=(java.util.Vector)m_lsnr.clone();
		}
		com.lorvotor.ultrachart.shared.events.UltraChartEvent e;
		e=new com.lorvotor.ultrachart.shared.events.
				UltraChartEvent(this,id,points);
		// One event object is shared by all listeners; ids other than 0, 1 and 2 notify nobody.
		for(int i=0;i<copy.size();i++)
			switch(id)
			{
			case 0:
				((com.lorvotor.ultrachart.shared.events.
						UltraChartEventListener)copy.elementAt(i)).
						chartDataClicked(e);
				break;
			case 1:
				((com.lorvotor.ultrachart.shared.events.
						UltraChartEventListener)copy.elementAt(i)).
						chartDataMouseOver(e);
				break;
			case 2:
				((com.lorvotor.ultrachart.shared.events.
						UltraChartEventListener)copy.elementAt(i)).
						chartDataMouseOut(e);
			}
	}



	com.lorvotor.ultrachart.core.primitives.Text getTip(int w, int h)
	{
		// Returns null when there is no tip primitive, no tooltip template, no event args or no
		// resulting text.
		if(tipPrim==null)
			return null;
		TooltipAppearance appearance=getTooltips();
		String tooltiptext="";
		String text=appearance.getString();
		if(text==null||text.length()==0)
			return null;
		// With show-all-data-points, every data point of the primitive is listed; otherwise only
		// the single point from getChartInfoFromPrimitive is used.
		ChartDataEventArgs[] args
				=getTooltips().getShowAllDataPoints()
				?chartCore.getEventArgs(tipPrim):new ChartDataEventArgs[]
				{chartCore.getChartInfoFromPrimitive(tipPrim)};
		if(args==null)
			return null;
		for(int i=0;i<args.length;i++)
		{
			ChartDataEventArgs primInfo=args[i];
			if(primInfo==null)
				continue;
			// The keywords are written into the shared ChartCore.Environment before each expansion
			// of the template; a null value is shown as the default tooltip null text, and
			// SERIES_LABEL and COLUMN_LABEL both take the column label.
			Object o=primInfo.getDataValue();
			ChartCore.Environment.put("DATA_VALUE",
					o==null?DefaultConstants.D_TOOLTIP_NULL:o);
			ChartCore.Environment.put("ITEM_LABEL",
					primInfo.getRowLabel());
			ChartCore.Environment.put("DATA_ROW",
					new Integer(primInfo.getDataRow()));
			ChartCore.Environment.put("DATA_COLUMN",
					new Integer(primInfo.getDataColumn()));
			ChartCore.Environment.put("SERIES_LABEL",
					primInfo.getColumnLabel());
			ChartCore.Environment.put("COLUMN_LABEL",
					primInfo.getColumnLabel());
			ChartCore.Environment.put("LABEL_RENDER_LOCATION",
					LabelRenderLocation.ADORNMENT_LAYER);
			if(tooltiptext.length()>0)
				tooltiptext+='\n';
			tooltiptext+=com.lorvotor.ultrachart.core.util.LabelFormatter.
					replaceKeywords(text);
			// Primitives that do not draw all their points contribute only their first non-null
			// data point.
			if(!tipPrim.drawAll())
				break;
		}
		if(tooltiptext.length()==0)
			return null;
		// The bounds carry the anchor point and the negated chart size, and renderTip receives
		// them as set here; tooltip color 0 fills, 1 colors the font and 2 draws the border.
		tipText.bounds.x=tipPoint.x;
		tipText.bounds.y=tipPoint.y;
		tipText.bounds.width=-w;
		tipText.bounds.height=-h;
		tipText.lineStyle.setDrawStyle(appearance.getBorderStyle());
		tipText.drawThickness=appearance.getBorderThickness();
		tipText.drawColor=appearance.getColor(2);
		tipText.fillColor=appearance.getColor(0);
		tipText.labelStyle.setFont(appearance.getFont());
		tipText.labelStyle.setFontColor(appearance.getColor(1));
		tipText.textString=tooltiptext;

		return tipText;
	}
}
