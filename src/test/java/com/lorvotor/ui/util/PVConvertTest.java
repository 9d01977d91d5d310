/*
 * Exercises the string conversions of PVConvert: column letters, cleaning number text, typed
 * conversion, delimited strings to nested Vectors and back, and date formatting.
 */
package com.lorvotor.ui.util;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.Date;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class PVConvertTest {

	@Test
	void typedConversions() {
		assertEquals("A", PVConvert.letters(0));
		// Zero-based: 0 gives A, and 26, one past Z, gives AA.
		assertEquals("AA", PVConvert.letters(26));
		// Parentheses turn into a minus sign and the currency sign is dropped, while the grouping
		// comma stays.
		assertEquals("-1,234.5", PVConvert.number("(1,234.5) $"));
		assertEquals(12.5, ((Number) PVConvert.convert("$12.5", PVConvert.NUMBER_ANY)).doubleValue());
		assertEquals(Boolean.TRUE, PVConvert.convert("TRUE", PVConvert.BOOLEAN));
		assertNull(PVConvert.convert("yes", PVConvert.BOOLEAN));
		assertEquals("mixed", PVConvert.convert("MiXeD", PVConvert.STRING_CASE_OFF));
	}

	@Test
	void vectorAndDelimitedStringRoundTrip() {
		String data = "7;2.5;true;2024-02-29|x;-3.5;false;2001-12-31";
		// ';' separates cells and '|' separates rows. Each column's SQL type picks the value
		// class, and the date pattern reads the DATE cells.
		Vector rows = PVConvert.toVector(data, new int[] {Types.INTEGER, Types.DOUBLE, Types.BIT, Types.DATE},
				"yyyy-MM-dd", ';', '|');
		assertEquals(2, rows.size());
		Vector first = (Vector) rows.elementAt(0);
		assertEquals(7, first.elementAt(0));
		assertEquals(2.5, first.elementAt(1));
		assertEquals(Boolean.TRUE, first.elementAt(2));
		assertEquals(PVConvert.toDate("2024-02-29", "yyyy-MM-dd"), first.elementAt(3));
		// a cell that does not convert stays a string
		assertEquals("x", ((Vector) rows.elementAt(1)).elementAt(0));
		// Converting back with the same separators and pattern gives the original text exactly.
		assertEquals(data, PVConvert.toString(rows, "yyyy-MM-dd", ';', '|'));
		// the letter format and a single row
		Vector one = PVConvert.toVector("5,1.5", "id", null, ',', (char) 0);
		assertEquals(5, one.elementAt(0));
		assertEquals(1.5, one.elementAt(1));
		assertEquals("5,1.5", PVConvert.toString(one, null, ',', (char) 0));
	}

	@Test
	void datesFormatAndParse() {
		Date d = PVConvert.toDate("2003-07-04 10:30", "yyyy-MM-dd HH:mm");
		// The time part parses, but the dd.MM.yyyy pattern leaves it out of the output.
		assertEquals("04.07.2003", PVConvert.toString(d, "dd.MM.yyyy"));
		assertNull(PVConvert.toDate("not a date", "yyyy-MM-dd"));
		assertEquals("", PVConvert.toString((Date) null, "yyyy"));
	}
}
