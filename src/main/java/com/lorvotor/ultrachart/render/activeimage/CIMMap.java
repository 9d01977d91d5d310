/*
 * An HTML map element whose children are CIMShape areas; toString writes client-side script before
 * the map markup. Each listener may be written out as its own function, and a dispatcher named
 * after the engine prefix calls every listener in list order, followed by codeTrail. Each area
 * then gets onclick, onmouseover or onmouseout attributes, picked by the event mask bits, that
 * call the dispatcher with that area's values. Areas and listeners must be added before toString,
 * which rewrites their attributes and arguments.
 */
package com.lorvotor.ultrachart.render.activeimage;

import com.lorvotor.ultrachart.data.IChartData;

import java.util.ArrayList;
import java.util.Hashtable;

public class CIMMap extends HTMLTag
{
  private IChartData data;
  private Hashtable environ;

  public CIMMap () {
    super ("map");
  }

  public void setData (IChartData dat) {
    data = dat;
  }

  public void setEnvironment (Hashtable environment) {
    environ = environment;
  }

  int m_callbackLang = 0;
  String m_eventEnginePrefix = "ulc";

  public void setEnginePrefix (String pre) {
    m_eventEnginePrefix = pre;
  }

  public String getEnginePrefix () {
    return m_eventEnginePrefix;
  }

  public void setClientSideCallbackLanguage (int lang) {
    m_callbackLang = lang;
  }

  public int getClientSideCallbackLanguage () {
    return m_callbackLang;
  }

  /**
   * Default argument names; they set both the dispatcher signature and which per-area values are
   * passed.
   */
  String[] m_arguments = new String[] { "this_ref", "row", "column", "event_name" };
  public void setClientSideCallbackArguments (String[] arg) {
    m_arguments = arg;
  }

  public String[] getClientSideCallbackArguments () {
    return m_arguments;
  }

  boolean m_generateListenerCode = true;
  public boolean getGenerateListenerCode () {
    return m_generateListenerCode;
  }

  public void setGenerateListenerCode (boolean value) {
    m_generateListenerCode = value;
  }

  boolean m_clientSide = true;
  boolean m_serverSide = false;
  public boolean getClientSide () {
    return m_clientSide;
  }

  public void setClientSide (boolean value) {
    m_clientSide = value;
  }

  public boolean getServerSide () {
    return m_serverSide;
  }

  public void setServerSide (boolean value) {
    m_serverSide = value;
  }

  /**
   * By default only clicks are wired.
   */
  int m_eventMask = CIMEventDelegate.MOUSE_CLICKED;

  public void setPVCEventMask (int evtM) {
    m_eventMask = evtM;
  }

  public int getPVCEventMask () {
    return m_eventMask;
  }

  /**
   * Holds CIMEventDelegate objects; null entries are skipped.
   */
  public ArrayList listener = new ArrayList();

  // some code at the end of CIMEventDelegate code ( 'preprocessEvent' in most cases)
  public String codeTrail = "";

  // declares separate global objects 
  public String declSpec = "";

  public String toString () {
    String result = "";

    // With the default prefix the dispatcher is named "ulc_pRcEv"; it takes the map's arguments
    // and carries declSpec.
    CIMEventDelegate procEvt = new CIMEventDelegate (m_eventEnginePrefix + "_pRcEv", m_callbackLang);
    procEvt.setArguments (m_arguments);
    procEvt.setDeclSpec (declSpec);

    ScriptConstants sc = new ScriptConstants (m_callbackLang);

    // Joins the argument names with commas, so the defaults give "this_ref,row,column,event_name".
    String args2string = "";
    for (int i = 0; i < m_arguments.length - 1; i++) {
      args2string += (m_arguments[i] + ",");
    }
    if (m_arguments.length > 0)
      args2string += m_arguments[m_arguments.length - 1];

    if (listener != null && m_clientSide) {
      if (m_callbackLang == 1)
        result += "\n<SCRIPT LANGUAGE=\"VBScript\">\n</SCRIPT>\n";

      // creating listeners body
      Hashtable langListener = new Hashtable();
      ArrayList tp;
      for (int i = 0; i < listener.size(); i++) { 
        CIMEventDelegate li = (CIMEventDelegate)listener.get (i);
        if (li != null) {
          CIMEventDelegate adp = li;
          if (null != langListener.get (new Integer(adp.getLanguage()))) {
            ((ArrayList)langListener.get (new Integer(adp.getLanguage()))).add (adp);
          } else {
            tp = new ArrayList();
            tp.add (adp);
            langListener.put (new Integer(adp.getLanguage()), tp);
          }

          if (m_generateListenerCode) {
            // Each listener's arguments are overwritten with the map's, so every listener matches
            // the call the dispatcher makes.
            li.setArguments (m_arguments);
            result += "\n" + li.toString() + "\n";
          }

          // The call is added whether or not the listener's own code is written out.
          procEvt.setCode( procEvt.getCode() + "\n" + sc.getFuncCall (li.getName(), args2string));
        }
      }
      
      procEvt.setCode( procEvt.getCode() + codeTrail);

      result += procEvt.toString();

      // setting event handlers to listed ShapeDescriptors
      for (int i = this.size() - 1; i > -1; i--) {
        CIMShape ps = (CIMShape)get(i);

        String args2str = "";
        // Maps each argument name by case-insensitive prefix: this_ref to this, row and column to
        // the area's values, event_name to a placeholder; other names are dropped. With the
        // defaults, row 2 and column 0, this gives "this,2,0,PVCMOUSE_EVENT".
        for ( int j = 0; j < m_arguments.length; j++ ) {
          
          if(m_arguments[j].toLowerCase().indexOf("this_ref") == 0)
            args2str += "this,";


          if(m_arguments[j].toLowerCase().indexOf("row") == 0)
            args2str += ps.row + ",";

          if(m_arguments[j].toLowerCase().indexOf("column") == 0)
            args2str += ps.column + ",";

          if(m_arguments[j].toLowerCase().indexOf("event_name") == 0)
            args2str += "PVCMOUSE_EVENT,"; // placeholder replaced by the event name below

        }

        if ( args2str.endsWith(",") )
          args2str = args2str.substring( 0, args2str.lastIndexOf(",") );

        // The placeholder becomes the quoted event name, keeping any text from the next comma on,
        // so "this,2,0,PVCMOUSE_EVENT" becomes this,2,0,"MOUSE_CLICKED".
        if ((m_eventMask & CIMEventDelegate.MOUSE_CLICKED) > 0) {
          
          int startPos = -1;
          String this_copy = args2str;
          if ( (startPos = this_copy.indexOf("PVCMOUSE_EVENT")) > -1 ) {
            // get the next ','
            int nextPos = this_copy.indexOf(',', startPos);
            String str1 = (this_copy.substring(0,startPos));
            String str2 = (nextPos > 0 ? (this_copy.substring(nextPos)) : "");
            this_copy = str1 + "\"MOUSE_CLICKED\"" + str2;
          }
          
          if ( this_copy.endsWith(",") )
            this_copy = this_copy.substring( 0, this_copy.lastIndexOf(",") - 1 );
          
          ps.setAttribute ("onclick", sc.getFuncCall ( procEvt.getName(), this_copy ));

        }

        // Each mask bit is checked on its own, so one area can get several handlers.
        if ((m_eventMask & CIMEventDelegate.MOUSE_OVER) > 0) {

          int startPos = -1;
          String this_copy = args2str;
          if ( (startPos = this_copy.indexOf("PVCMOUSE_EVENT")) > -1 ) {
            // get the next ','
            int nextPos = this_copy.indexOf(',', startPos);
            String str1 = (this_copy.substring(0,startPos));
            String str2 = (nextPos > 0 ? (this_copy.substring(nextPos)) : "");
            this_copy = str1 + "\"MOUSE_OVER\"" + str2;
          }
                    
          if ( this_copy.endsWith(",") )
            this_copy = this_copy.substring( 0, this_copy.lastIndexOf(",") - 1 );
        
          ps.setAttribute ("onmouseover", sc.getFuncCall ( procEvt.getName(), this_copy ));

        }

        if ((m_eventMask & CIMEventDelegate.MOUSE_OUT) > 0) {

          int startPos = -1;
          String this_copy = args2str;
          if ( (startPos = this_copy.indexOf("PVCMOUSE_EVENT")) > -1 ) {
            // get the next ','
            int nextPos = this_copy.indexOf(',', startPos);
            String str1 = (this_copy.substring(0,startPos));
            String str2 = (nextPos > 0 ? (this_copy.substring(nextPos)) : "");
            this_copy = str1 + "\"MOUSE_OUT\"" + str2;
          }
          
          if ( this_copy.endsWith(",") )
            this_copy = this_copy.substring( 0, this_copy.lastIndexOf(",") - 1 );
        
          ps.setAttribute ("onmouseout", sc.getFuncCall ( procEvt.getName(), this_copy ));

        }
      }
    }

    // The map markup from the superclass comes after the scripts.
    result += super.toString();

    return result;
  }
}
