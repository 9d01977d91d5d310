/*
 * Opens a URL resolved against the document base of the applet holding the component, in the given
 * target or "_blank"; nothing happens without an enclosing applet, and any exception is ignored.
 */
package com.lorvotor.ui.util;

import java.applet.Applet;
import java.awt.Component;
import java.net.URL;

public class PVURL
{
	public static final void open( Component comp, String url, String target ) 
	{
        try 
        {
            while( !(comp instanceof Applet) ) 
            {
            	comp = comp.getParent();
                if( comp == null )
                    return;
            }
            ((Applet)comp).getAppletContext().showDocument(
            	new URL( ((Applet)comp).getDocumentBase(), url ), 
            	target != null ? target : "_blank");
        } 
        catch( Exception e ) 
        {
        }
    }

}
