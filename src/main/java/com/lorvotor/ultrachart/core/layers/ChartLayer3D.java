/*
 * Base for 3D layers: it keeps a cube sized to the shorter side of the inner bounds and adds one
 * Epoch built from the inner bounds, that cube and the core's order.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Epoch;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * ChartLayer3D processing layer class.
 *
 */
public class ChartLayer3D extends ChartLayer {

    public Vector3D volume;

    public ChartLayer3D(IChartComponent comp, ChartCore chartcore) {
        super(comp, chartcore);
        volume = new Vector3D(1.0F, 1.0F, 1.0F);
    }

    void calculateInnerBounds() {
        super.calculateInnerBounds();
        // For example, inner bounds of 500 by 300 give 300 on every axis.
        int bound = Math.min(innerBounds.width, innerBounds.height);
        volume = new Vector3D(bound, bound, bound);
    }

    public void fillSceneGraph(SceneGraph scene) {
        scene.add(new Epoch(innerBounds, volume, core.order));
    }
}
