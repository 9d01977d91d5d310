/*
 * A tree node that holds one row of Gantt bars: m_data keeps start/finish values as flat pairs and
 * m_bar keeps one appearance per pair, each as either a Vector or an Object[]. addData appends a
 * pair and, when given a colour, sizes m_bar to the new pair count; removeData drops the last pair
 * whose start matches, together with that pair's appearance. getData and getAppearance return the
 * fields themselves, not copies.
 */
package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVModel;

import java.util.Vector;

/**
 * Node for the Gantt chart. <br/>
 * Extends PVNode and implements PVModel.
 */
public class JPVGanttNode extends PVNode implements PVModel {

    // Start and finish values of the bars, stored as consecutive pairs
    public Object m_data;

    // Appearance of each bar
    public Object m_bar;

    // Key of the node
    public Object m_key;

    public JPVGanttNode() {
        this(null);
    }

    public JPVGanttNode(Object nodeName) {
        this(nodeName, null, null, null);
    }

    public JPVGanttNode(Object nodeName, Object ganntData, Object ganntBars) {
        this(nodeName, ganntData, ganntBars, null);
    }

    public JPVGanttNode(Object nodeName, Object ganntData, Object ganntBars,
            Object ganntKey) {
        super(nodeName);
        m_data = ganntData;
        m_bar = ganntBars;
        m_key = ganntKey;
    }

    public void addData(Object start, Object finish, Object color) {
        // A null list becomes a Vector, so the Vector branch below takes the new pair.
        if (m_data == null)
            m_data = new Vector(2);
        // Left at 2 when m_data is neither a Vector nor an array, which counts as one pair.
        int columnCount = 2 ;
        if (m_data instanceof Vector) {
            ((Vector) m_data).addElement(start);
            ((Vector) m_data).addElement(finish);
            columnCount = ((Vector) m_data).size();
        } 
        if(m_data instanceof Object[]){
        	  columnCount = ((Object[])m_data).length;
        	  Object[] oldData=(Object[])m_data;
        	  m_data=new Object[columnCount+2];
        	  System.arraycopy(oldData,0,m_data,0,columnCount);
        	  ((Object[])m_data)[columnCount++]=start;
        	  ((Object[])m_data)[columnCount++]=finish;
        }

        // Turns the element count into the pair count: 6 elements give 3 pairs, and the new bar's
        // colour goes at index 2.
        columnCount /= 2;
        if (color != null) {
        	if(m_bar instanceof Object[]){
        		int count=((Object[])m_bar).length;
        		// Capping the copy keeps the last slot for the new colour. A length-1 array with 3
        		// pairs gives [old0, null, color], and a length-5 array keeps only its first 2
        		// entries.
        		if(count>=columnCount)
        			count=columnCount-1;
        		Object[] newbar=new Object[columnCount];
        		System.arraycopy(m_bar,0,newbar,0,count);
        		newbar[columnCount-1]=color;
        		m_bar=newbar;
        	}
        	if(m_bar==null)
        		m_bar = new Vector(columnCount);
            if (m_bar instanceof Vector) {
                ((Vector) m_bar).setSize(columnCount);
                ((Vector) m_bar).setElementAt(color, columnCount - 1);
            } 
        }
    }

    public boolean removeData(Object start) {
        boolean isVector = false;
        int itemIndex = -1;
        int columnCount = 0;
        if(isVector=m_data instanceof Vector){
        	columnCount=((Vector)m_data).size();
        }else if(m_data instanceof Object[]){
        	columnCount=((Object[])m_data).length;
        }
        
        // Scans start values from the last pair backwards, so the last matching pair is removed.
        // start must be non-null whenever a pair exists.
        for (int i = columnCount - 2; i >= 0; i -= 2) {
            Object t = isVector?((Vector)m_data).elementAt(i):((Object[])m_data)[i];
            if (start.equals(t)) {
            	if(!isVector){
            		Object[] newData=new Object[columnCount-2];
            		// Shifts the elements after the pair down by two. With 6 elements and i=2,
            		// newData[3]=old[5] and newData[2]=old[4], then the next loop copies old[1]
            		// and old[0].
            		for(int ii=columnCount-1;ii>i+1;)newData[ii-2]=((Object[])m_data)[ii--];
            		for(int ii=i;ii>0;)newData[--ii]=((Object[])m_data)[ii];
            		m_data=newData;
            		
            	}else{
            		((Vector)m_data).removeElementAt(i);
            		((Vector)m_data).removeElementAt(i);
            	}
                itemIndex = i / 2;
                break;
            }
        }
        if (itemIndex < 0)
            return false;
        columnCount = itemIndex;
        if(m_bar instanceof Object[]){
        	int length=((Object[])m_bar).length;
        	// An appearance is removed only if the array reaches the removed pair's index. With
        	// length 3 and itemIndex 0, the result is [old1, old2].
        	if(length>columnCount){
        		Object[] newbar=new Object[length-1];
        		for(int ii=length;ii>itemIndex+1;)newbar[--ii-1]=((Object[])m_bar)[ii];
        		for(int ii=itemIndex;ii>0;)newbar[--ii]=((Object[])m_bar)[ii];        		
        		m_bar=newbar;
        	}        	
        }
        if (m_bar instanceof Vector
                && ((Vector) m_bar).size() > itemIndex) {

            ((Vector) m_bar).removeElementAt(itemIndex);
        }
        return true;
    }

    public Object getKey() {
        return m_key;
    }

    public Object getData(Object context, Object obj) {
        return m_data;
    }

    public Object getAppearance(Object context, Object obj) {
        return m_bar;
    }

}
