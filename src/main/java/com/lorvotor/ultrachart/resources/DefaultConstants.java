package com.lorvotor.ultrachart.resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

/**
 * Default values and constants used by the chart.
 */
public class DefaultConstants
{	
	/**
	 * Fields here without final are public and writable, so a new value affects every later read
	 * in the process. 400 x 300 gives a 4:3 chart.
	 */
	public static Dimension D_CHART_SIZE = new Dimension(400,300);  					// the size of the chart object

	public static String D_JAVA_SCRIPT_FILE_NAME = "/ig_scripts/ig_webchart.js"; 		// the path to where the associated javascript code is located (starting from the web root)
	public static String D_IMAGE_PIPE_NAME = "imagePipe"; 								// chart stream identifier
	
	public static boolean D_FADING_EFFECT = false;							   			// fading in / out for tooltips
	
	public static String D_CHART_ERROR_STRING = "No Data. Please use JFCChart.getData().setDataSource(data)"; // the string to display if there is no data source
	public static String D_STACK_ERROR = "Stacked Chart Error: data should be either all positive or negative"; // the string to display if stacked data mixes positive and negative values
	/**
	 * "SansSerif" is a Java logical font name mapped on every platform. The style is bold and the
	 * size 15 points.
	 */
	public static Font D_CHART_ERROR_FONT = new Font("SansSerif", Font.BOLD, 15);	// the font of the error text to display

	
	///////////////////////////////////////////////////////////
	// chart element names
	///////////////////////////////////////////////////////////
	// Strings for the name of the data used in tags (used by getAxisLabelX(), getPieChartLabel(), etc.);
	// these are used along with a special syntax, TAG_START name TAG_END, to set or retrieve certain portions
	// of axis labels and pie chart labels. They can also be used
	// when embedded by themselves in a tag to pre-format data elements. That is, a tag named in one of these
	// values can be used within a data element's pre-formatting tag, such that it will be replaced with the
	// actual value of the tag at the time the pre-format is to be executed. E.g., 
	//
	//     XYZ Company Sales for <TODAY_DATE>  // creates a title string containing today's date
	//
	public static final String ENV_ITEM_LABEL = "ITEM_LABEL";
	/**
	 * Each name must match the text between the tag characters in the format literals below
	 * exactly. "<DATA_VALUE:0.00>" relies on this name but does not reference the constant, so a
	 * rename has to touch both.
	 */
	public static final String ENV_DATA_VALUE = "DATA_VALUE";
	public static final String ENV_PERCENT_VALUE = "PERCENT_VALUE";
	public static final String ENV_SERIES_LABEL = "SERIES_LABEL";

	// tags for the current run-time values
	public static final String ENV_TODAY_DATE = "TODAY_DATE";		// today's date
	public static final String ENV_TODAY_DATETIME = "TODAY_DATETIME";	 // today's date and time
	
	// tags used for data values
	public static final String ENV_DATA_ROW = "DATA_ROW";
	public static final String ENV_DATA_COLUMN = "DATA_COLUMN";
	
	//
	// CONSTANTS for internal use
	//
	// constants for format tags
	public static final char TAG_START = '<'; 		// the lead-in character for a data type
	/**
	 * These three characters are written out by hand in every default format string below, such as
	 * "<DATA_VALUE:0.00>". Changing one means changing those literals too, or the defaults no
	 * longer follow the tag syntax.
	 */
	public static final char TAG_END = '>'; 		// the lead-out character for a data type (e.g. <ITEM_LABEL>)
	public static final char FORMAT_SEPARATOR = ':'; 	// the separator for the format of a data type (e.g. <DATA_VALUE:C> or <DATA_VALUE:0.00>)
	
	//
	// Defaults for general drawing
	//
	public static Color D_BORDER_COLOR = Color.black;								// border color, if any
	public static int D_BORDER_THICKNESS = 1; 										// border thickness, in pixels
	public static Font D_TEXT_FONT = new Font("SansSerif", Font.PLAIN, 11);			// the font for all default text elements
	/**
	 * Only the reference is copied, at class initialization. Both fields share one Font object,
	 * but reassigning D_TEXT_FONT later does not carry this field along.
	 */
	public static Font D_LABEL_FONT = D_TEXT_FONT;									// the font for all other labels
	public static Color D_TEXT_COLOR = Color.black;									// the color of all default text elements
	
	public static int D_TEXT_HORIZONTAL_ALIGN = 2;								// the text horizontal justification (left, center or right)
	public static int D_TEXT_VERTICAL_ALIGN = 0;									// the text vertical justification (bottom, middle or top)
	public static int D_MARGINS_MAX =  100;											// the maximum space allotted for margins/padding
		
	//
	// Defaults for Axis
	//
	public static int D_AXIS_TICK_STYLE = 0;					   						// style of the tick frequency and length
	public static int D_AXIS_DEFAULT_LINE_STYLE = 5;					   				// the default line style (solid, dotted, dashed, etc.)
	public static int D_AXIS_3D_LINE_STYLE = 2;					   						// style of axis shown on a 3D chart
	public static int D_AXIS_2D_LINE_STYLE = 0;					   						// style of axis shown on a 2D chart
	/**
	 * With a maximum data range of 200, 10.0 percent extends the intervals by 20.
	 */
	public static double D_AXIS_TICK_PERCENTAGE = 10.0;						   			// percentage of maximum data range to extend intervals
	public static double D_AXIS_TICK_INTERVAL = 0;						  			 	// data value between minor intervals
	public static int D_AXIS_THICKNESS = 2;						   						// thickness of axis and major tick marks 
	public static int D_AXIS_EXTENT = -1;						   						// absolute maximum extent requirement for the axis (-1 = auto-calculate)
 	public static int D_AXIS_EXTENT_MAX = 500;						   					// maximum extent for X and Y axis 
	public static boolean D_AXIS_MAJOR_GRID_LINE_VISIBLE = true;		   				// major grid lines displayed
	public static boolean D_AXIS_MINOR_GRID_LINE_VISIBLE = false;		   				// minor grid lines displayed
	public static boolean D_AXIS_MAJOR_TICKMARK_VISIBLE = true;			   				// major tickmarks displayed
	public static boolean D_AXIS_MINOR_TICKMARK_VISIBLE = false;		   				// minor tickmarks displayed
	public static Color D_AXIS_MINOR_GRID_LINE_COLOR = new Color (200, 200, 200);	 	// color used for minor grid line color
	public static Color D_AXIS_MAJOR_GRID_LINE_COLOR = new Color (160, 210, 210);		// color used for major grid and tickmark color
	public static int D_AXIS_MAJOR_GRID_LINE_STYLE = 0;	   								// line style for major grid lines
	public static int D_AXIS_MINOR_GRID_LINE_STYLE = 0;									// line style for minor grid lines
	public static Font D_AXIS_LABEL_FONT = new Font("SansSerif", Font.PLAIN, 10);		// font used for axis labels
	public static Color D_AXIS_LABEL_COLOR =  Color.black;			   	 				// color of axis labels
 	public static int D_AXIS_X_LABEL_ORIENTATION = 1;									// orientation of an X-axis label
	public static int D_AXIS_Y_LABEL_ORIENTATION = 0;									// orientation of a Y-axis label
	
	public static int D_LINE_THICKNESS = 1;						   						// lines are drawn this thick (1-20)
	/**
	 * This is the upper end of the 1-20 range stated for D_LINE_THICKNESS; keep the two in step if
	 * either changes.
	 */
	public static int D_LINE_THICKNESS_MAX = 20; 						   			// maximum allowable line thickness
	public static int D_BAR_COLUMN_CHART_INTER_SPACING = 3;						// px of space between columnar bars for multiple data in the same bar/column
	public static int D_BAR_COLUMN_CHART_SERIES_SPACING = 10;					   	// px of space between series of data in a bar/column chart
	/**
	 * This is a final constant, so the compiler inlines it into the classes that read it, and
	 * changing it needs those classes recompiled. Both spacing defaults above, 3 and 10, lie below
	 * this limit.
	 */
	public static final int D_BAR_COLUMN_CHART_SPACING_MAX = 100;					// max px of space between columnar bars
	
	public static boolean D_TOOLTIP_CHART_SELECT_1_POINT = false;						// tooltips display only one data element 
	public static int D_TOOLTIP_DISPLAY = 1;											// display tooltips with mouse events (mouse move, mouse button down, etc.)
	/**
	 * Final like the spacing limit, so these two flags are inlined at compile time and cannot be
	 * switched at run time, unlike D_TOOLTIP_DISPLAY.
	 */
	public static final boolean D_TOOLTIP_AUTO_MOUSE_CLICK = false;						// display tooltips with mouse clicks (independent of D_TOOLTIP_DISPLAY setting)
	public static final boolean D_TOOLTIP_AUTO_MOUSE_MOVE = true;						// display tooltips with mouse movement (independent of D_TOOLTIP_DISPLAY setting)
	
	public static boolean D_TOOLTIP_HIGHLIGHT_DATA = true;							   	// highlight data affected by tooltips
	public static boolean D_TOOLTIP_SHOW_ALL_POINTS = true;								// show all points on a line chart
	/**
	 * 205 out of 255 leaves a tooltip about 80% opaque (205 / 255 ≈ 0.80).
	 */
	public static int D_TOOLTIP_ALPHA = 205;										   	// tooltip transparency (rgba)
	public static int D_TOOLTIP_FORMAT = 1;											   	// format for tooltip display (0=series label + data label + data value, 1=data label + data value, 2=rowcolumn + data value) 
	/**
	 * The single-int Color constructor reads packed RGB and ignores the top byte, so this color is
	 * fully opaque.
	 */
	public static Color D_TOOLTIP_BACK_COLOR = new Color(-2039568);	   					// background color for tooltips (in case transparency is unsupported)
	public static Color D_TOOLTIP_HIGHLIGHT_FILL_COLOR = Color.yellow;					// color for highlighting data elements
	public static Color D_TOOLTIP_HIGHLIGHT_OUTLINE_COLOR = Color.black;			   	// color for outlining highlighted data elements
	public static int D_TOOLTIP_HIGHLIGHT_OUTLINE_THICKNESS = 2; 					   	// px thickness of the (optional) outline line of highlighted data elements
	public static boolean D_TOOLTIP_HIGHLIGHT_ON_TOP = false;						   	// place highlighted data elements on top of any overlapping data elements
	
	/**
	 * All three tooltip formats use the number pattern 0.00, which gives two decimal places.
	 */
	public static String D_TOOLTIP_FORMAT_DATA = "<DATA_VALUE:0.00>";					// format for tooltip display (just data value)
	public static String D_TOOLTIP_FORMAT_LABEL_PLUS_DATA = "<ITEM_LABEL>: <DATA_VALUE:0.00>";	// format for tooltip display (data label + data value)
	public static String D_TOOLTIP_FORMAT_ROW_COLUMN_PLUS_DATA = "<DATA_ROW>,<DATA_COLUMN>: <DATA_VALUE:0.00>";	// format for tooltip display (data row and column + data value)
	/**
	 * Tooltips show "null" for missing data, while other text uses D_MISSING_STRING, "(none)". The
	 * two are set separately.
	 */
	public static String D_TOOLTIP_NULL = "null";										// text in tooltips that represents null or missing data
	public static String D_MISSING_STRING = "(none)";									// text or symbol indicating missing or null data
	public static boolean D_PIPED_IMAGE_NO_CACHE = true;								// piped images are not cached
	public static int D_STACK_STYLE = 0;											   	// style in which data is stacked (0=grouped, 1=stacked, 2=stacked_100%)

	//
	// Defaults for titles
	//
	public static String D_TITLE_TOP_TEXT = "Example Corp Sales for <TODAY_DATE>";	// main title
	public static String D_TITLE_LEFT_TEXT = "Component Market";				   		// title for lower left axis
	public static String D_TITLE_RIGHT_TEXT = "Chart for Java";					   	// title for lower right axis
	public static String D_TITLE_BOTTOM_TEXT = "Copyright 2003 Example Corp.";	// title at bottom of chart
	/**
	 * The same initialization-time copy as D_LABEL_FONT, so it keeps the old font if D_TEXT_FONT
	 * is reassigned later.
	 */
	public static Font D_TITLE_FONT = D_TEXT_FONT;						 			// the font for titles
	/**
	 * Copied from D_TEXT_COLOR at class initialization and not updated if that field is
	 * reassigned.
	 */
	public static Color D_TITLE_FONT_COLOR = D_TEXT_COLOR;								// the color of titles
	/**
	 * Only the top and bottom titles are visible by default, and their thicknesses add up to 33 +
	 * 26 = 59 px.
	 */
	public static int D_TITLE_TOP_HEIGHT = 33;											// px total thickness of top axis elements
	public static int D_TITLE_LEFT_WIDTH = 26;								 			// px total thickness of left/right axis elements
	public static int D_TITLE_RIGHT_WIDTH = 26;											// px total thickness of left/right axis elements
	public static int D_TITLE_BOTTOM_HEIGHT = 26;										// px total thickness of bottom axis elements
	public static boolean D_TITLE_TOP_VISIBLE = true;		 	 					// visibilty of upper title element
	public static boolean D_TITLE_LEFT_VISIBLE = false;			 					// visibilty of left title element
	public static boolean D_TITLE_RIGHT_VISIBLE = false;		 					// visibilty of right title element
	public static boolean D_TITLE_BOTTOM_VISIBLE = true;		 					// visibilty of lower title element
	/**
	 * The orientation defaults are final and inlined. Top and bottom share 0, while left and right
	 * use 1 and 2.
	 */
	public static final int D_TITLE_TOP_ORIENTATION = 0;							   	// orientation of the top title text
	public static final int D_TITLE_LEFT_ORIENTATION = 1;							   	// orientation of the left title text
	public static final int D_TITLE_RIGHT_ORIENTATION = 2;							   	// orientation of the right title text
	public static final int D_TITLE_BOTTOM_ORIENTATION = 0;							   	// orientation of the bottom title text
	/**
	 * Insets arguments run top, left, bottom, right. All four are 5 now, so the order only matters
	 * once they differ.
	 */
	public static Insets D_TITLE_MARGINS = new Insets(5,5,5,5); 					 	// margins for title areas
	public static int D_TITLE_EXTENT_MAX = 500;						   					// maximum extent for X and Y titles
	
	//
	// Defaults for Scatter Chart Data values
	//
	public static int D_SCATTER_CHART_ICON = 1;								   	// the icon drawn for scatter charts
	public static char D_SCATTER_CHART_CHARACTER = 'A';				   					// when scatter chart icon is a character, the character used
	public static int D_SCATTER_CHART_ICON_SIZE = 0;									// the size of the scatter chart icons
	/**
	 * "Courier" is a physical family name. Where it is not installed Java substitutes another
	 * font, so character icons can look different by platform.
	 */
	public static Font D_SCATTER_CHART_CHARACTER_FONT = new Font ("Courier", Font.BOLD, 20);			// the font used for character icons
	/**
	 * By default the X column and the group column are the same column, 1.
	 */
	public static int D_SCATTER_CHART_COLUMN_X = 1;					   					// the column imported to the X axis for scatter charts 
	public static int D_SCATTER_CHART_COLUMN_Y = 2;					   					// the column imported to the Y axis for scatter charts
	public static int D_SCATTER_CHART_GROUP_COLUMN = 1;									// the group or bucket column for scatter chart data 
	
	//
	// Defaults for legend
	//
	public static Font D_LEGEND_FONT = D_TEXT_FONT;					   					// the font for the legend
	public static String D_LEGEND_FORMAT = "<ITEM_LABEL>";								// the format for the individual data labels on the legend
	/**
	 * An initialization-time copy of D_TEXT_COLOR, so later changes to that field do not reach the
	 * legend default.
	 */
	public static Color D_LEGEND_TEXT_COLOR = D_TEXT_COLOR;								// the color of the legend text
	/**
	 * Built with the single-int RGB constructor as well, so the top byte is ignored and the
	 * background is opaque.
	 */
	public static Color D_LEGEND_BACKGROUND = new Color(-986896); 		  				// the background color for the Legend
	public static Color D_LEGEND_BORDER_COLOR = Color.blue;							 	// the color of the border around the legend.
	public static int D_LEGEND_BORDER_THICKNESS = 1;									// the thickness of the border around the legend.
	/**
	 * Same top, left, bottom, right order as the title margins.
	 */
	public static Insets D_LEGEND_MARGINS = new Insets(5,5,5,5); 						// the margins around the legend. 
	public static boolean D_LEGEND_VISIBLE = false;										// the default visibility of the legend
	public static int D_LEGEND_SPAN = 25;												// the legend span, if to be made visible.
	public static int D_LEGEND_LOCATION = 2;					 						// the dock location of the legend (top, bottom, left, right).
	public static int D_LEGEND_BORDER_STYLE = 0;					   					// the line style of a legend's border

	//
	// Defaults for Colors
	//
	public static Color D_COLOR_START = new Color(245, 192, 106);						// the start color used for gradients
	public static Color D_COLOR_END = Color.blue;										// the end color used for gradients
	public static Color D_COLOR_OUTLINE = Color.black;									// the outline color of swatch items
	public static int D_COLOR_ALPHA = 255;												// the alpha value for all colors (255 = opaque, 0 = transparent)
	public static boolean D_COLOR_ANTIALIAS = false;									// turns on anti-aliasing for the chart rendering
	public static boolean D_COLOR_BY_ROW = true;										// view color by row (first index=sub-chart, second=row (data item), third=column (series/axis value)
	public static int D_COLOR_MODEL = 0;												// the color model used to paint gradients
	public static int D_COLOR_SCALE = 1;												// the portion of the data range to cover with the gradient
	public static int D_COLOR_SCALE_DEPTH = 1;
	public static int D_COLOR_SHADOWS = -1753929334;									// the shadows color for shadowed items
	
	//
	// Defaults for Pie Chart
	//
	public static int D_PIE_CHART_DATA_ROW = 0;											// data row for the pie chart
	public static int D_PIE_CHART_BREAK_DISTANCE = 10;									// default pixel break distance between broken-out items in the pie chart
	public static int D_PIE_CHART_THICKNESS = 30;										// thickness (height to depth) of a 3D pie chart
	/**
	 * With a total of 1000, a segment of 25 (2.5%) falls under the threshold of 3, and one of 30
	 * (3%) does not.
	 */
	public static int D_PIE_CHART_OTHERS_PERCENT = 3;									// threshold (percentage) under which pie chart segments are labelled "Others"
	public static boolean D_PIE_CHART_LABELS_ON_PIE = false;							// whether to place labels on pie chart (true = on, false = off)
	public static boolean D_PIE_CHART_BREAK_ALL = false;								// break out all or none of the pie chart items
	public static boolean D_PIE_CHART_BREAK_ALTERNATING = false;						// break out only the alternating pie chart items
	public static Color D_PIE_CHART_BORDER_COLOR = Color.gray;							// color of the border around 2D pie charts and pie chart segments
	public static String D_PIE_CHART_PERCENT_VALUE = "<PERCENT_VALUE:0.00>%";					// the format for showing the percent value of a data element on a pie chart
	public static String D_PIE_CHART_DATA_VALUE = "<DATA_VALUE:0.00>";					// the format for showing the data value of a data element on a pie chart
	public static String D_PIE_CHART_ITEM_LABEL = "<ITEM_LABEL>";						// the format for showing the label of a data element on a pie chart
	/**
	 * Built once at class initialization as "<ITEM_LABEL>\n<PERCENT_VALUE:0.00>%". Assigning a new
	 * value to either part later does not change this string.
	 */
	public static String D_PIE_CHART_LABEL_AND_PERCENT = D_PIE_CHART_ITEM_LABEL + '\n' + D_PIE_CHART_PERCENT_VALUE;		// shows data label and the percent value of that data
	
	//
	// Defaults for Data Labels
	//
	public static String D_AXIS_LABEL_FORMAT_SERIES = "<SERIES_LABEL>";					// the format to show series labels at the axis
	public static String D_AXIS_LABEL_FORMAT_DATA = "<DATA_VALUE:0.00>";				// the format to show an item's data value at the axis
	public static String D_AXIS_LABEL_FORMAT_ITEM = "<ITEM_LABEL>";						// the format to show data item labels at the axis
	/**
	 * Also fixed at class initialization, as "<ITEM_LABEL> (<DATA_VALUE:0.00>)". Reassigning the
	 * item or data format later leaves it unchanged.
	 */
	public static String D_AXIS_LABEL_FORMAT_ITEM_DATA = D_AXIS_LABEL_FORMAT_ITEM + " (" + D_AXIS_LABEL_FORMAT_DATA + ")";	// shows data label and the numeric value of that data at the axis
	
	/**
	 * Final compile-time constants, so any class using them must be recompiled after a change.
	 */
	public static final int D_AXIS_LABEL_ITEM_FORMAT = 4;								// default for labeling data items (STRING, using item/event column of data if available or series name if not)
	public static final int D_AXIS_LABEL_SERIES_FORMAT = 2;								// default for labeling series (STRING, using first row of data if available)
	
	//
	// Defaults for Candle Chart Data and Misc Values
	//
	public static Color D_CANDLE_CHART_POSITIVE_RANGE_COLOR = Color.white;				// the color of a positive range (i.e., the stock traded higher than it opened)
	public static Color D_CANDLE_CHART_NEGATIVE_RANGE_COLOR = Color.black;				// the color of a negative range (i.e., the stock traded lower than it opened)
	public static Color D_CANDLE_CHART_VOLUME_BAR_COLOR = new Color(255, 222, 192);		// the color of the bars showing volume
	public static Color D_CANDLE_CHART_LINE_COLOR = Color.blue;							// the color of open/close and other lines on the stock chart (can be turned on/off)
	public static int D_CANDLE_CHART_LINE_THICKNESS = 1;								// thickness of the high/low line, i.e., the 'wick', in pixels
	public static boolean D_CANDLE_CHART_SHOW_VOLUME = false;							// whether to display or skip the volume bars for a single stock chart
	public static boolean D_CANDLE_CHART_OPEN_CLOSE = true;								// whether to display or skip a line connecting the open and closing values in stock charts
	public static boolean D_CANDLE_CHART_HIGH_LOW = true;								// whether to display or skip a line connecting the high and low values in stock charts
	public static int D_CANDLE_CHART_SKIP_N = 1;										// the point at which to start being choosy about displaying labels on the time axis (once every x intervals) 
	/**
	 * The part after the separator is a date pattern here rather than a number pattern like 0.00.
	 */
	public static String D_CANDLE_CHART_AXIS_LABEL_DATE_FORMAT_ITEM = "<ITEM_LABEL:MM-dd-yy>";
	
	//
	// Defaults for Bubble Chart Data values
	//
	public static int D_BUBBLE_CHART_COLUMN_X = 0;					   					// the column imported to the X axis for bubble charts
	public static int D_BUBBLE_CHART_COLUMN_Y = 1;						   				// the column imported to the Y axis for bubble charts
	public static int D_BUBBLE_CHART_COLUMN_Z = 2;					   					// the column imported to the Z axis for bubble charts
	/**
	 * -1 lies outside every column index, so by default no column supplies bubble labels.
	 */
	public static int D_BUBBLE_CHART_COLUMN_CUE = -1;									// the column (if any) imported to provide the individual bubble labels
	public static int D_BUBBLE_CHART_SHAPE = 1;										 	// the icon drawn for bubble charts (1 = dot)
	
	//
	// Defaults for Area Chart Data values
	//
	public static int D_AREA_CHART_LINE_THICKNESS = 2;									// thickness of the line drawn around area chart areas
	public static int D_AREA_CHART_START_ICON = 4;										// icon shown at the beginning of an area chart range
	public static int D_AREA_CHART_END_ICON = 7;										// icon shown at the ending end of an area chart range
	public static int D_AREA_CHART_LINE_STYLE = 0;										// line style used by an area chart
	public static int D_AREA_CHART_ANCHOR_SIZE = 10;									// size of the visible anchors on the area chart range endpoints
	public static int D_AREA_CHART_TRANSPARENCY = 15;									// the transparency of any overlapping regions drawn by the area chart
	
	//
	// Defaults for Line Chart Data values
	//
	public static boolean D_LINE_CHART_RECTANGLE_SHAPES = false; 			 			// points on line charts are drawn as rectangles (implies that all points be as drawn)
	public static int D_LINE_CHART_THICKNESS = 4;										// thickness of the line drawn around line chart areas
	public static int D_LINE_CHART_START_ICON = 4;										// shape of the point drawn at the start of a line chart
	public static int D_LINE_CHART_END_ICON = 7;										// shape of the point drawn at the end of a line chart
	public static int D_LINE_CHART_LINE_STYLE = 0;										// line style used by an line chart
	public static int D_LINE_CHART_ANCHOR_SIZE = 5;										// size of the visible anchors on the line chart endpoints
	
	//
	// Defaults for Heat Map Data values
	//
	public static int D_HEAT_MAP_QUALITY = 3;
	public static int D_HEAT_MAP_LINES = 1;
	
	//
	// Defaults for Back Image Data values
	//
	public static String D_BACK_IMAGE_PATH = "";								  		// path to back image
	public static int D_BACK_IMAGE_STYLE = 1;											// style of back image
	
	//
	// Defaults for 3D chart functionality
	//
	public static Color D_CHART_BACK_COLOR = Color.white;						 		// color used to shade behind 3D charts
	public static Color D_3D_AXIS_BACK_COLOR = new Color(255, 240, 205);				// color used for the axis behind all 3D charts
	/**
	 * Values are in degrees, so 324 is the same rotation as -36 (324 - 360), and 360 would return
	 * to the unrotated view.
	 */
	public static int D_VIEW_3D_X = 324;												// default degrees to rotate about the X axis for viewing a 3D chart
	public static int D_VIEW_3D_Y = 12;													// default degrees to rotate about the Y axis for viewing a 3D chart
	public static int D_VIEW_3D_Z = 0;													// default degrees to rotate about the Z axis for viewing a 3D chart
	/**
	 * The int literal 50 widens to 50.0f in this float field.
	 */
	public static float D_VIEW_3D_SCALE = 50;			 								// default scale factor for viewing a 3D chart
	
	public static boolean D_ALLOW_VERTICAL_TEXT = true;									// whether text may be drawn vertically
}
