/*
 * Builds demo TableModels, either the fixed candle data or a generated grid of wavy Double values.
 * The size and flag bits of the argument set the number of rows and columns, the base value and
 * the phase of the wave, and whether cells are nulled or negated. Column 0 of a generated table
 * holds a "ROWn" label, and the column names run COL0 upward.
 */
package com.lorvotor.ultrachart.data;

import java.util.GregorianCalendar;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Returns a demo table model.
 * A size of 0 gives the candle data; otherwise the low byte sets the size
 * (only 2 - 25 are supported) and the flags below modify the table.
 * A negative size negates the values.
 */
public class DemoTable
{
	/**
	 * These flag bits sit above the low byte. ONE_ROW keeps a single data row, ONE_HALF halves the
	 * row count, INCLUDE_NULL leaves a cell null wherever column plus row is 1 mod 4, and MIXED
	 * lowers the base value from 45 to 10.
	 */
	public static final int ONE_ROW = 0x100;
	public static final int ONE_HALF = 0x200;
	public static final int INCLUDE_NULL = 0x400;
	public static final int MIXED = 0x800;
	
	public static String[] candleColumns = ("Date,Open,High,Low,Close,Volume").split(",");
	/**
	 * Each row is a Date followed by five Doubles in candleColumns order. The rows run from the
	 * latest date backward, seven days apart.
	 */
	public static Object[][] candleData = new Object[][]{
  	new Object[]{ new GregorianCalendar(1, 9, 24).getTime(), new Double(6.95), new Double(7.1), new Double(5.44), new Double(5.9), new Double(377200) },
  	new Object[]{ new GregorianCalendar(1, 9, 17).getTime(), new Double(7.5), new Double(7.75), new Double(6.51), new Double(6.92), new Double(461800) },
  	new Object[]{ new GregorianCalendar(1, 9, 10).getTime(), new Double(8.1), new Double(8.11), new Double(7.78), new Double(7.88), new Double(150200) },
  	new Object[]{ new GregorianCalendar(1, 9, 3).getTime(), new Double(7.55), new Double(8.12), new Double(7.51), new Double(8.0), new Double(120600) },
  	new Object[]{ new GregorianCalendar(1, 8, 27).getTime(), new Double(8.15), new Double(8.23), new Double(7.42), new Double(7.5), new Double(89200) },
  	new Object[]{ new GregorianCalendar(1, 8, 20).getTime(), new Double(7.98), new Double(8.25), new Double(7.91), new Double(8.15), new Double(174000) },
  	new Object[]{ new GregorianCalendar(1, 8, 13).getTime(), new Double(7.9), new Double(8.07), new Double(7.7), new Double(7.93), new Double(272800) },
  	new Object[]{ new GregorianCalendar(1, 8, 6).getTime(), new Double(7.93), new Double(8.0), new Double(7.52), new Double(7.85), new Double(132400) },
  	new Object[]{ new GregorianCalendar(1, 7, 30).getTime(), new Double(8.5), new Double(8.96), new Double(7.73), new Double(7.78), new Double(184500) },
  	new Object[]{ new GregorianCalendar(1, 7, 23).getTime(), new Double(8.95), new Double(8.96), new Double(8.1), new Double(8.45), new Double(218700) },
  	new Object[]{ new GregorianCalendar(1, 7, 16).getTime(), new Double(8.08), new Double(8.85), new Double(7.95), new Double(8.85), new Double(212300) },
  	new Object[]{ new GregorianCalendar(1, 7, 9).getTime(), new Double(8.0), new Double(8.5), new Double(7.6), new Double(8.08), new Double(288000) },
  	new Object[]{ new GregorianCalendar(1, 7, 2).getTime(), new Double(7.9), new Double(8.2), new Double(7.4), new Double(7.96), new Double(415400) },
  	new Object[]{ new GregorianCalendar(1, 6, 25).getTime(), new Double(9.1), new Double(10.2), new Double(7.75), new Double(7.9), new Double(448800) },
  	new Object[]{ new GregorianCalendar(1, 6, 18).getTime(), new Double(10.6), new Double(10.79), new Double(8.9), new Double(9.09), new Double(207800) },
  	new Object[]{ new GregorianCalendar(1, 6, 11).getTime(), new Double(11.77), new Double(11.9), new Double(10.58), new Double(11.0), new Double(151000) },
  	new Object[]{ new GregorianCalendar(1, 6, 4).getTime(), new Double(12.85), new Double(13.2), new Double(11.36), new Double(11.67), new Double(139200) },
  	new Object[]{ new GregorianCalendar(1, 5, 28).getTime(), new Double(12.9), new Double(13.2), new Double(12.5), new Double(12.75), new Double(174200) },
  	new Object[]{ new GregorianCalendar(1, 5, 21).getTime(), new Double(13.5), new Double(14.1), new Double(12.45), new Double(12.55), new Double(321200) },
  	new Object[]{ new GregorianCalendar(1, 5, 14).getTime(), new Double(12.9), new Double(13.52), new Double(12.9), new Double(13.5), new Double(644900) }
  };

	public static TableModel table()
	{
		return table(0);
	}
	
	public static TableModel table(int rex)
	{
		Object[] columnNames;
		Object[][] data;
		
		if (rex == 0)
		{
			// Size 0 hands these static arrays straight to the model.
			columnNames = candleColumns;
			data = candleData;
		}
		else
		{
			boolean negative = rex < 0;
			int offset = 45;
			if (negative)
			{
				// The sign is removed first, so the flags and size are read from the magnitude.
				// Negation is applied only to each generated value.
				rex = -rex;
			}
			if ((rex & 0x800) != 0)
			{
				offset = 10;
			}
			int rows = 20;
			// The low byte sets both the number of data rows and the number of value columns.
			// Anything below 2 becomes 2.
			int columns = rex & 0xFF;
			
			if (columns < 2)
			{
				columns = 2;
			}

			// Large sizes raise the base value and the phase count before the clamp. For example,
			// size 30 gives offset 45+26 = 71, rows 36, and 25 columns.
			if (columns > 14)
			{
				if (columns > 17)
				{
					offset = offset + ((columns - 17)*2);
				}
				rows = rows + (columns - 14);
				if (columns > 25)
				{
					columns = 25;
				}
			}
			// Size 5 gives (20-5)/15 = 1.0. Note that rows only shapes this wave; the table's row
			// count comes from columns.
			double phase = (rows-columns)/15.0;
			
			boolean nulls = (rex&0x400) != 0;
			
			int rawCols = columns;
			if ((rex&0x200) != 0)
			{
				columns = columns / 2;
			}
			
			boolean one = (rex & 0x100) != 0;
			if (one)
			{
				columns = 1;
			}
			columnNames = new Object[rawCols+1];
			data = new Object[columns][rawCols+1];
			// Halving and ONE_ROW reduce only the number of rows. Every row keeps rawCols values
			// plus its label.
			for (int row = 0; row < columns; row++)
			{
				data[row][0] = "ROW" + (row+1);
				for (int i   = 1; i <= rawCols; i++)
				{
					// With size 5, row 0 and column 1 give 45 - 1 - 16*sin(1.0)*cos(0), which is
					// about 30.54.
					double value = offset - (row + i);
					value -= 4 * 4 * Math.sin((i + row*0.05)*phase) * Math.cos(row*phase*1.45);
					data[row][i] = (nulls && (i+row)%4 == 1) ? null : new Double(value*(negative ? -1.0 : 1.0));
				}
			}
			for (int i = 0; i <= rawCols; i++)
			{
				columnNames[i] = "COL" + i;
			}
		}
		return new DefaultTableModel(data, columnNames);
	}
}
