package com.lorvotor.ui.jfcx;

/**
 * A JPVButton subclass.
 */
public class JPVImageButton extends JPVButton {
    
	/**
	 * Creates a JPVImageButton with the given <code>initArgument</code>.
	 * @param initArgument The text passed on to JPVButton.
	 * @param isXMLLoad The flag passed on to JPVButton.
	 */
   public JPVImageButton(String initArgument, boolean isXMLLoad)
   {
      super(initArgument, isXMLLoad);
     
   }
   /** Creates a JPVImageButton with the given text and the flag set to true.
    */
   
   public JPVImageButton(String initArg)
   {
       // Both convenience constructors pass true as the flag, so only the two-argument form can
       // pass false.
       this(initArg, true);
    
   }
   /** Creates a JPVImageButton with empty text and the flag set to true.
    */
   
   public JPVImageButton()
   {
       this("", true);
     
   }
}
