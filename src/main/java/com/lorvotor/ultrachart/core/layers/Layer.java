/*
 * Base for chart layers: holds the data, component and core given by the caller plus outer and
 * inner bounds, and returns defaults that subclasses override for appearance, scene content and
 * the invalid-data message. setData and setBounds must be called before a subclass fills the
 * scene, as drawing code reads data and outerBounds.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;

import java.awt.Rectangle;

/**
 *   Abstract base class for chart layers.
 */
public abstract class Layer 
{
    public static final String AXIS_100 = "<DATA_VALUE:+0>%";
    public static final String LABEL = "LABEL_RENDER_LOCATION";
    /**
     * Not final, so this shared default message can be replaced for every layer at once.
     */
    public static String ERROR = "Chart should have at least 1 row and 1 numeric column";
    /**
     * Layers start hidden until setVisible(true) is called.
     */
    private transient boolean visible = false;

    /**
     * Transient fields are skipped by Java serialization.
     */
    transient IChartData data;
    transient Rectangle outerBounds = new Rectangle();
    transient Rectangle innerBounds = new Rectangle();
    transient IChartComponent component;
    transient ChartCore core;

    public ChartAppearance getAppearance()
    {
        return null;
    }

    public Layer(IChartComponent component, ChartCore core)
    {
        this.core = core;
        this.component = component;
    }

    public void fillSceneGraph(SceneGraph scene) {}

    public void setBounds(Rectangle bounds)
    {
        // The caller's Rectangle is kept by reference, so later changes to it move the layer;
        // inner bounds are derived right after.
        outerBounds = bounds;
        calculateInnerBounds();
    }

    public void setBounds(int x, int y, int width, int height)
    {
        setBounds(new Rectangle(x, y, width, height));
    }

    public Rectangle getOuterBounds()
    {
        return outerBounds;
    }

    public Rectangle getInnerBounds()
    {
        return innerBounds;
    }

    void calculateInnerBounds()
    {
        // Inner bounds equal outer bounds here but are a separate Rectangle, so changing one
        // leaves the other as is.
        innerBounds = new Rectangle(outerBounds.x, outerBounds.y, outerBounds.width, outerBounds.height);
    }

    public IChartData getData()
    {
        return data;
    }

    public void setData(IChartData data)
    {
        this.data = data;
    }

    public String getDataInvalidMessage()
    {
        return ERROR;
    }

    /**
     * Returns whether layer visible or not
     * @return true if the layer is visible
     */
    public boolean isVisible()
    {
        return visible;
    }

    /**
     * Sets the layer visible (or hidden).
     * @param visible true to show the layer
     */
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }
}
