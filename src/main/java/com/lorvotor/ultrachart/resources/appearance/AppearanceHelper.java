package com.lorvotor.ultrachart.resources.appearance;

/**
 * Base class for appearances that belong to a parent appearance. When one of the properties
 * of such an appearance is changed, the change is reported to the parent.
 */
public abstract class AppearanceHelper extends ChartAppearance {
	
	
	/**
	 * Null when the appearance has no parent; property changes are then not reported anywhere.
	 */
	ChartAppearance parentAppearance;
	
	/**
     * Parameterless default constructor.
     */
    public AppearanceHelper()
    {
    }
    
    /**
     * Constructor that provides a reference to the parent appearance.
     * @param parent the appearance that is notified of changes
     */
    AppearanceHelper(ChartAppearance parent)
    {
    	parentAppearance = parent;
    }
    
    /**
     * Sets the reference to the parent ChartAppearance instance.
     */
    public void setParentAppearance(ChartAppearance parent)
    {
    	parentAppearance = parent;
    	
    }
    
    /**
     * Notifies the parent appearance, if any, that one of this appearance's properties changed.
     */
    void updateParentProperty()
    {
        // Always passes true for both flags, whatever property changed on this appearance.
        if (parentAppearance != null)
            parentAppearance.updateAll(true, true);
    }
	
}
