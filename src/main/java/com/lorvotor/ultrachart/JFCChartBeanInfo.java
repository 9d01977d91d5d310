/*
 * Supplies JavaBeans introspection data for the JFCChart component. It declares 42 bound
 * properties and attaches a custom property editor to some of them, and it also provides the
 * palette icons and the bean descriptor. Each Class it needs is loaded by name through
 * classForName the first time it is requested and then cached in a static field, so later calls
 * reuse it. A failed introspection surfaces as an Error, and a class that cannot be found surfaces
 * as NoClassDefFoundError.
 */
package com.lorvotor.ultrachart;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Extends SimpleBeanInfo, so every BeanInfo method not overridden here keeps that base class's
 * defaults, which return null and let the Introspector fall back to reflection.
 */
public class JFCChartBeanInfo extends SimpleBeanInfo {

	/**
	 * Builds a new descriptor array on each call: the loop index picks, through the switch, a
	 * property name and an optional editor class, then one descriptor is created per index.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {

		// The length must match the switch: cases 0 to 40 name specific properties and the default
		// supplies index 41, so 42 entries each get a distinct name; a longer array would repeat
		// "visible".
		PropertyDescriptor[] pds = new PropertyDescriptor[42];
		try {
			
			// Every switch branch assigns s before it is read, so the initial null is never used.
			String s = null;
			for (int i = 0; i < pds.length; i++)
			{
				// Reset on each pass so a property with no editor case does not inherit the
				// previous iteration's editor.
				Class cl = null;
				switch (i)
				{
					case 0:
						s = "areaChart";
						// Loads the editor once and caches it in the static field; later calls and
						// other cases that share this editor reuse the cached Class.
						if (areaLineEditorClass == null) {
							areaLineEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.AreaLineEditor");
						}
						cl = areaLineEditorClass;						
						break;
					case 1:
						s = "axis";
						if (axesEditorClass == null) {
							axesEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.AxesEditor");
						}
						cl = axesEditorClass;
						break;
					case 2:
						s = "background";
						break;
					case 3:
						s = "backgroundAppearance";
						if (backEditorClass == null) {
							backEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.BackEditor");
						}
						cl = backEditorClass;
						break;
					case 4:
						s = "barChart";
						// Chart3Editor is shared by barChart, columnChart and heatMapChart (cases
						// 4, 12 and 22), and whichever runs first fills the cache.
						if (chart3EditorClass == null) {
							chart3EditorClass = classForName("com.lorvotor.ultrachart.resources.editor.Chart3Editor");
						}
						cl = chart3EditorClass;						
						break;
					case 5:
						s = "border";
						break;
					case 6:
						s = "borderAppearance";
						if (borderEditorClass == null) {
							borderEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.BorderEditor");
						}
						cl = borderEditorClass;	
						break;
					case 7:
						s = "bounds";
						break;
					case 8:
						s = "bubbleChart";
						if (bubbleChartEditorClass == null) {
							bubbleChartEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.BubbleChartEditor");
						}
						cl = bubbleChartEditorClass;	
						break;
					case 9:
						s = "candleChart";
						if (candleEditorClass == null) {
							candleEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.CandleEditor");
						}
						cl = candleEditorClass;	
						break;
					case 10:
						s = "chartType";
						if (chartTypeEditorClass == null) {
							chartTypeEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.ChartTypeEditor");
						}
						cl = chartTypeEditorClass;	
						break;
					case 11:
						s = "colorAppearance";
						if (colorEditorClass == null) {
							colorEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.ColorEditor");
						}
						cl = colorEditorClass;	
						break;
					case 12:
						s = "columnChart";
						if (chart3EditorClass == null) {
							chart3EditorClass = classForName("com.lorvotor.ultrachart.resources.editor.Chart3Editor");
						}
						cl = chart3EditorClass;		
						break;
					case 13:
						s = "data";
						if (dataEditorClass == null) {
							dataEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.DataEditor");
						}
						cl = dataEditorClass;	
						break;
					case 14:
						s = "dataSource";
						break;
					case 15:
						s = "debugGraphicsOptions";
						break;
					case 16:
						s = "demoDataSize";
						if (demoEditorClass == null) {
							demoEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.DemoEditor");
						}
						cl = demoEditorClass;	
						break;
					case 17:
						s = "doubleBuffered";
						break;
					case 18:
						s = "enabled";
						break;
					case 19:
						s = "enableCrossHair";
						break;
					case 20:
						s = "foreground";
						break;
					case 21:
						s = "font";
						break;
					case 22:
						s = "heatMapChart";
						if (chart3EditorClass == null) {
							chart3EditorClass = classForName("com.lorvotor.ultrachart.resources.editor.Chart3Editor");
						}
						cl = chart3EditorClass;	
						break;
					case 23:
						s = "legend";
						if (legendEditorClass == null) {
							legendEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.LegendEditor");
						}
						cl = legendEditorClass;	
						break;
					case 24:
						s = "lineChart";
						if (areaLineEditorClass == null) {
							areaLineEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.AreaLineEditor");
						}
						cl = areaLineEditorClass;	
						break;
					case 25:
						s = "maximumSize";
						break;
					case 26:
						s = "minimumSize";
						break;
					case 27:
						s = "name";
						break;
					case 28:
						s = "nextFocusableComponent";
						break;
					case 29:
						s = "opaque";
						break;
					case 30:
						s = "pieChart";
						if (pieEditorClass == null) {
							pieEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.PieEditor");
						}
						cl = pieEditorClass;	
						break;
					case 31:
						s = "preferredSize";
						break;
					case 32:
						s = "scatterChart";
						if (scatterEditorClass == null) {
							scatterEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.ScatterEditor");
						}
						cl = scatterEditorClass;	
						break;
					case 33:
						s = "styleOf3DScaling";
						// Both 3D style properties, cases 33 and 34, use MouseEditor.
						if (mouseEditorClass == null) {
							mouseEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.MouseEditor");
						}
						cl = mouseEditorClass;	
						break;
					case 34:
						s = "styleOf3DRotation";
						if (mouseEditorClass == null) {
							mouseEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.MouseEditor");
						}
						cl = mouseEditorClass;	
						break;
					case 35:
						s = "titleTop";
						// The four title properties, cases 35 to 38, share TitleEditor.
						if (titleEditorClass == null) {
							titleEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.TitleEditor");
						}
						cl = titleEditorClass;	
						break;
					case 36:
						s = "titleBottom";
						if (titleEditorClass == null) {
							titleEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.TitleEditor");
						}
						cl = titleEditorClass;	
						break;
					case 37:
						s = "titleRight";
						if (titleEditorClass == null) {
							titleEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.TitleEditor");
						}
						cl = titleEditorClass;	
						break;
					case 38:
						s = "titleLeft";
						if (titleEditorClass == null) {
							titleEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.TitleEditor");
						}
						cl = titleEditorClass;	
						break;
					case 39:
						s = "transform3D";
						if (view3DEditorClass == null) {
							view3DEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.View3DEditor");
						}
						cl = view3DEditorClass;	
						break;
					case 40:
						s = "tooltips";
						if (tooltipEditorClass == null) {
							tooltipEditorClass = classForName("com.lorvotor.ultrachart.resources.editor.TooltipEditor");
						}
						cl = tooltipEditorClass;	
						break;
					// Reached only for index 41 while the array length is 42.
					default:
						s = "visible";
						break;
				}

				// This constructor looks up accessors on JFCChart from the capitalised name, for
				// example "areaChart" maps to isAreaChart or getAreaChart and to setAreaChart. If
				// either accessor is missing, it throws IntrospectionException.
				pds[i] = new PropertyDescriptor(s, (jfcChartClass == null) ? (jfcChartClass = classForName("com.lorvotor.ultrachart.JFCChart")) : jfcChartClass);
				// Properties with no editor case keep the default PropertyEditorManager lookup by
				// property type.
				if (cl != null)
					pds[i].setPropertyEditorClass(cl);
					
				//mark the property as bound so changes fire property change events
				pds[i].setBound(true);
			}
		}
		catch (IntrospectionException e)
		{
			// One unresolvable property name fails the whole call; only the exception text is
			// carried into the Error, not the exception as its cause.
			throw new Error(e.toString());
		}
		
		
		return pds;

	}

	/**
	 * Only ICON_COLOR_32x32 selects the large image; 16x16 colour and both monochrome kinds get
	 * Ch16.gif. loadImage resolves the name as a resource relative to this class and yields null
	 * if it is absent.
	 */
	public Image getIcon(int iconKind) {
		return loadImage(iconKind == BeanInfo.ICON_COLOR_32x32 ? "Ch32.gif" : "Ch16.gif");
	}

	/**
	 * Describes the bean class with no customizer, reusing the same cached JFCChart Class as the
	 * property descriptors.
	 */
	public BeanDescriptor getBeanDescriptor() {
		return new BeanDescriptor((jfcChartClass == null) ? (jfcChartClass = classForName("com.lorvotor.ultrachart.JFCChart")) : jfcChartClass);
	}

    /**
     *  Loads a class by name, failing with NoClassDefFoundError
     *  if it cannot be found.
     */
    static Class classForName(String name)
    {
        try
        {
            // Class.forName resolves through this class's loader and initialises the loaded class.
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex)
        {
            // Turns the checked ClassNotFoundException into an unchecked error so callers need no
            // handling, while initCause keeps the original as the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

	/**
	 * Cached editor classes, null until the first getPropertyDescriptors call that needs each one.
	 */
	static Class areaLineEditorClass;
	static Class axesEditorClass;
	static Class backEditorClass;
	static Class chart3EditorClass;
	static Class borderEditorClass;
	static Class bubbleChartEditorClass;
	static Class candleEditorClass;
	static Class chartTypeEditorClass;
	static Class colorEditorClass;
	static Class dataEditorClass;
	static Class demoEditorClass;
	static Class legendEditorClass;
	static Class pieEditorClass;
	static Class scatterEditorClass;
	static Class mouseEditorClass;
	static Class titleEditorClass;
	static Class view3DEditorClass;
	static Class tooltipEditorClass;
	
	/**
	 * Shared cache of the bean class, filled by whichever of getPropertyDescriptors or
	 * getBeanDescriptor runs first.
	 */
	static Class jfcChartClass;
}
