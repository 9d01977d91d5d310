/*
 * Draws a string into a rectangle as one or more lines, wrapping at spaces and control characters,
 * hyphenating long words and ending cut lines with "...", then placing each line left, centered or
 * right. The long draw works in two passes: it first cuts the text into at most as many line
 * strings as the rectangle's height allows, then draws them one line height apart, optionally
 * centered vertically, pushed to the bottom or underlined. It returns the number of lines drawn.
 */
package com.lorvotor.ui.util;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class PVMultiLine
{
	public static int draw( Graphics graph, String text, Rectangle rect )
	{
		return draw( graph, text, rect, 0, false, 0 );
	}

	/**
	 * h is the alignment: 0 left, 1 centered, 2 right, and a larger value indents only the first
	 * line by that many pixels. In flags, the low six bits set the line height (0 font height, 1
	 * font height without descent, else pixels), 0x8000 centers vertically, bits 13 and 14 are
	 * ORed into h, 0x10000 puts the last line on the bottom edge, 0x20000 underlines, 0x40000
	 * turns the ellipsis off and 0x80000 keeps the text from being shortened before wrapping.
	 */
	public static int draw( Graphics graph, String text, Rectangle rect, int h, boolean fillVerticalSpace, int flags )
	{
        FontMetrics fm = graph.getFontMetrics();

		fillVerticalSpace = fillVerticalSpace || ((flags & 0x8000) != 0);

        // bits 13-14 of flags carry the horizontal alignment
        h |= ((flags >> 13 ) & 0x03);

        int pos = 0;
        int next = -1;
        int start = -1;
        int totalChars = ( text == null ) ? 0 : text.length();
        int dotWidth = fm.charWidth('.');
        // The extra pixel lets a rectangle one pixel short still count the line: height 29 with
        // 15-pixel lines gives 30 / 15 = 2.
        int height = rect.height + 1;

        // Null or empty text, or a rectangle narrower than one '.', draws nothing and returns 0;
        // the dotWidth check also guards the later division by it.
        if(totalChars != 0 && rect.width >= dotWidth && dotWidth >= 1)
        {
            int fontHeight = fm.getHeight();
            int fontDescent = fm.getDescent();
            boolean makedownLine = (flags & 0x10000) != 0;
            boolean makeUpDownLine = (flags & 0x20000) != 0;
            boolean showEllipsis = (flags & 0x40000) == 0;
            boolean preserveText = (flags & 0x80000) != 0;
            // low 6 bits: line height (0 = font height, 1 = font height without descent)
            int alignToStrValues = flags & 0x3f;

            if(alignToStrValues == 0) 
                alignToStrValues = fontHeight;
            else
            if(alignToStrValues == 1)
            {
                alignToStrValues = fontHeight - fontDescent;
                height -= fontDescent;
            }
            int width = rect.width;
            // A rectangle shorter than one line still gets one line.
            int linesAllowed = 1;
            if( height > alignToStrValues )
                linesAllowed = height / alignToStrValues;

            if( !preserveText )
            {
                // Upper bound on characters that could show if each were as wide as '.': width 100
                // over 2 lines with a 4-pixel dot gives 50, and longer text is cut to that. When
                // 'W' is at most one pixel wider than '.', the font is near fixed-width and one
                // more character is kept.
                int charCount = (width * linesAllowed) / dotWidth;
                if( totalChars > charCount )
                {
                    if( fm.charWidth('W') <= dotWidth + 1 )
                    {
                        charCount++;
                    }

                    totalChars = charCount;
                    text = text.substring(0, charCount);
                }
            }

            int alignStart = 0;

            if( h > 2 )
            {
                alignStart = h;
                width = rect.width - alignStart;
            }

            // Number of 'W' characters that fit; stringWidth is not called until a line reaches
            // this many characters.
            int minChars = width / fm.charWidth('W');
            int lineNum = 0;
            int skippedNl = 0;
            int linesUsed = 0;
            String lineValues[] = new String[ linesAllowed ];
            char ch = 0;
            do
            {
                label1:
                do
                {
                    // Leading spaces are skipped, but the first line still starts at index 0
                    // because start is -1 there and becomes 0; later lines, where start was reset
                    // to 0, begin at the first non-space.
                    if( pos < totalChars && (ch = text.charAt(pos)) == ' ' )
                    {
                        pos++;
                    } else
                    {
                        if(pos == totalChars)
                            break label1;
                        start = (start == 0) ? pos : 0;
                        int alignChar = 0;
                        int dotCount = 0;
                        boolean pastLimit = false;
                        // character count from which the line width has to be measured
                        int whiteSpace = minChars;
                        // A newline at the start of a line gives an empty line, and the newline is
                        // stepped over after the line is stored.
                        if(ch == '\n')
                        {
                            start = pos;
                        } else
                        {
                            while( ++pos < totalChars )
                            {
                                ch = text.charAt(pos);
                                // A control character ends the line and becomes its break point; a
                                // tab is instead replaced in the text by three spaces and pos
                                // steps back so the scan reads the first of them next.
                                if(ch < ' ')
                                {
                                    if( !preserveText )
                                        next = pos;
                                    if(ch != '\t')
                                    {
                                        next = pos;
                                        break;
                                    }
                                    // expand the tab to three spaces
                                    ch = ' ';
                                    text = text.substring(0, pos) + "   " + text.substring(pos + 1);
                                    totalChars += 2;
                                    pos--;
                                }
                                if(!pastLimit)
                                {
                                    // When the line still fits, whiteSpace is moved ahead by how
                                    // many 'W' characters the remaining pixels hold: width 100,
                                    // 'W' 10 pixels, 11 characters from start 0 measuring 60 at
                                    // pos 10 give 10 + 40 / 10 = 14.
                                    if(pastLimit = pos >= whiteSpace)
                                    {
                                        dotCount = fm.stringWidth(text.substring(start, pos + 1));
                                        pastLimit = dotCount > width;
                                        if( !pastLimit )
                                            whiteSpace = (pos - start) + (width - dotCount) / fm.charWidth('W');
                                    }
                                    if(pastLimit)
                                    {
                                        // alignChar marks the first character that no longer fits.
                                        // With preserveText the scan goes on to the line's end and
                                        // the line is cut at alignChar later.
                                        alignChar = pos;
                                        if(h > 2 && pos == 1 && skippedNl == 0)
                                            pos = 0;
                                        if(!preserveText || pos == 0)
                                            break;
                                    }
                                }
                                if(!preserveText && ch == ' ')
                                    next = pos;
                            }

                        }
                        // Word breaks and hyphens are tried only before the last allowed line; the
                        // last line is cut and given the ellipsis instead.
                        if( skippedNl < linesAllowed-1 )
                        {
                            if(pos < totalChars && next > 0)
                            {
                                // A break at the last space leaves a line that fits, so no cut is
                                // needed.
                                if(pos == alignChar)
                                    alignChar = 0;
                                pos = next;
                            } else
                            if( !preserveText && totalChars > pos && pos > start + 1 && Character.isLetter(ch) )
                            {
                                if(fm.stringWidth(text.substring(start, pos) + '-') + 2 > width)
                                    pos--;
                                alignChar = -1;
                            }
                        }
                        String lineValue = text.substring(start, pos);
                        if(alignChar < 0)
                        {
                            lineValue = lineValue + '-';
                        } else
                        {
                            alignChar -= start;
                            // Cutting happens when the line overflowed, or on the last line while
                            // text remains; the ellipsis goes only on the last line, or on any
                            // line with preserveText, and never when 0x40000 is set.
                            if(alignChar > 0 || skippedNl == linesAllowed - 1 && pos != totalChars)
                            {
                                boolean addElipsis = skippedNl < linesAllowed - 1 && !preserveText ? false : showEllipsis;
                                if(addElipsis)
                                {
                                    if(dotCount == 0 || alignChar == 0)
                                        dotCount = fm.stringWidth(lineValue) + dotWidth;
                                    // If the line plus two more dots fits, it stays whole and gets
                                    // "..."; otherwise two characters, or three in a near
                                    // fixed-width font, are dropped for it, and no ellipsis is
                                    // added when the line has no more than that.
                                    if(dotCount + dotWidth * 2 <= width)
                                    {
                                        alignChar = 0;
                                    } else
                                    {
                                        if(alignChar == 0)
                                            alignChar = pos - start;
                                        int ell = 2;
                                        if( fm.charWidth('W') <= dotWidth + 1 )
                                            ell++;
                                        addElipsis = alignChar > ell;
                                        if(addElipsis)
                                            alignChar -= ell;
                                    }
                                }
                                if(alignChar > 0 && alignChar < (pos - start))
                                   lineValue = lineValue.substring(0, alignChar);
                                if(addElipsis)
                                   lineValue = lineValue + "...";
                            }
                        }
                        lineValues[ skippedNl++ ] = lineValue;
                        width = rect.width;
                        if(skippedNl > linesAllowed - 1 || pos >= totalChars)
                          break;
                        // The control character that ended the line is skipped, and the rest of
                        // the text becomes the new text so indices restart at 0.
                        if(ch < ' ')
                          pos++;
                        text = text.substring(pos);
                        totalChars = text.length();
                        start = 0;
                        pos = 0;
                        next = 0;
                    }
                } while(pos < totalChars);

                if(h > 2)
                    width = rect.width - h;
                // With a line height below the font height, half the descent rounded up is used,
                // so baselines sit lower in the shorter slots.
                if(alignToStrValues < fontHeight)
                    fontDescent = (fontDescent + 1) / 2;
                int linePush = alignToStrValues - fontDescent;
                // A line taller than the rectangle moves up by half the overflow;
                // fillVerticalSpace centers the block (rect.height 50 with 2 lines of 15 leaves
                // 20, moving baselines down 10); makedownLine puts the last line's descent on the
                // bottom edge.
                if(alignToStrValues >= rect.height)
                    linePush -= (alignToStrValues - rect.height + 1) / 2;
                else
                if(fillVerticalSpace)
                {
                    int alignRem = rect.height - skippedNl * alignToStrValues;
                    if(alignRem > 1)
                        linePush += alignRem >>> 1;
                } 
                else
                if(makedownLine && rect.height > fontHeight)
                    linePush = rect.height - (alignToStrValues * (skippedNl - 1) + fontDescent);
                lineNum = 0;
                while(lineNum < skippedNl)
                {
                    String str = lineValues[lineNum++];
                    start = str.length();
                    dotWidth = fm.stringWidth(str);
                    next = rect.x;
                    // Centering uses (width - textWidth) / 2 and right alignment leaves one pixel;
                    // otherwise the text starts one pixel plus the indent in, and h is zeroed so
                    // only the first line is indented.
                    if(h == 1)
                        next += width - dotWidth >> 1;
                    else
                    if(h == 2)
                        next += width - dotWidth - 1;
                    else
                    {
                        next += 1 + h;
                        h = 0;
                    }
                    graph.drawString(str, next, linePush + rect.y);
                    if(makeUpDownLine)
                        graph.drawLine(next, (linePush + rect.y) + 2, next + dotWidth, (linePush + rect.y) + 2);
                    width = rect.width;
                    linePush += alignToStrValues;
                }
                linesUsed = lineNum;
                break;
            } while(true);
            return linesUsed;
        }
        return 0;
	}
}
