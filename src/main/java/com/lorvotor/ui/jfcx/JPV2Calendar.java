/*
 * Calendar that, after the base class's mouse handling, reports a press on a line inside a day
 * cell to the action listener, with the line text as command and STRING or-ed into the modifiers.
 */
package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.CalDay;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

public class JPV2Calendar extends JPVCalendar {

    public static final int STRING       = 0x18000000;
    public MouseEvent m_event = null;

    public JPV2Calendar() {
        this(true);
    }

    public JPV2Calendar(boolean useLAF) {
        super(useLAF);
    }

    protected void processMouseEvent(MouseEvent e) {
        // Reports only when the displayed page, the month rounded down to a multiple of m_iNum, is
        // unchanged: with m_iNum 3, month 7 gives 6.
        int iOldM = m_iCurM / m_iNum * m_iNum;
        super.processMouseEvent(e);
        if (iOldM == m_iCurM / m_iNum * m_iNum &&
            !isListOpened() && e.getID() == MouseEvent.MOUSE_PRESSED ) {
            String s = getCustomLine(e);
            m_event = e;
            if (s != null && m_aLs != null ) {
                m_aLs.actionPerformed( new ActionEvent( this, m_iLSel,
                    s, m_hit & 0x7fffff | STRING ) );
            }
        }
    }

    String getCustomLine(MouseEvent e) {
        // m_iLSel is reset to -1 before hitTest and read afterwards.
        int      rowHeight = m_3 & 63;
        m_4 |= 16777216;
        m_iLSel = -1;
        int      iHit = hitTest(e.getX(), e.getY(), true);
        m_4 &= -16777217;

        CalDay   day;
        int      iNum;
        if ((day = m_iLSel >= 0 ? calDay(iHit) : null) == null || (iNum = day.m_count) <= 0 || (m_iLSel -= m_iCTop - 2) < 0) {
            return null;
        }
        if ((m_3 & 0x80000) == 0) {
            m_iLSel = 0;
            return day.toString();
        }
        m_iLSel /= rowHeight;
        if ((m_3 & 0x10000) != 0 && (iNum -= m_iCNum) < 0 && (m_iLSel += iNum) < 0) {
            return null;
        }
        return day.itemAt( m_iLSel += day.m_first );
    }
}
