/*
 * Describes how chart elements are filled: a color model and a scaling mode chosen from the
 * constants below, begin, end and outline colors, alpha, grayscale, by-row coloring, antialiasing,
 * a scaling depth, packed 3D shadow levels and an optional custom palette. The settings can also
 * be unpacked from one int of bit fields, whose layout toFlag builds from the SCALE, ALPHA, DEPTH
 * and SHADOWS shifts and the single-bit masks. Setters mark the object dirty and request a
 * repaint. Those that change the begin or end color, the model or the alpha drop the cached random
 * colors, and setScaling drops the cached random scales; getRandomColors and getRandomScales
 * rebuild these caches on their next call.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;
import java.util.Random;

public class ColorAppearance extends ChartAppearance
{
    // Default ARGB fill model
    public final static int MODEL_LINEAR_RANGE = 0;

    public final static int MODEL_LINEAR_RANDOM = 1;

    public final static int MODEL_PURE_RANDOM = 2;

    public final static int MODEL_WIREFRAME = 3;

    public final static int MODEL_CUSTOM_LINEAR = 4;

    public final static int MODEL_CUSTOM_RANDOM = 5;

    // Default ARGB color scaling
    public final static int SCALE_NONE = 0;

    public final static int SCALE_INCREASING = 1;

    public final static int SCALE_DECREASING = 2;

    public final static int SCALE_OSCILATING = 3;

    public final static int SCALE_RANDOM = 4;
    
    // Scaling factor
    public final static int SCALE_DEPTH_SLIGHT = 0;

    public final static int SCALE_DEPTH_NORMAL = 1;

    public final static int SCALE_DEPTH_LARGE = 2;

    public final static int SCALE_DEPTH_LARGEST = 3;
    
    int colorModel = DefaultConstants.D_COLOR_MODEL;

    int colorScaling = DefaultConstants.D_COLOR_SCALE;

    Color colorStart = DefaultConstants.D_COLOR_START;

    Color colorEnd = DefaultConstants.D_COLOR_END;

    Color outlineColor = DefaultConstants.D_COLOR_OUTLINE;

    boolean outline = true;

    boolean grayscale = false;

    int alpha = DefaultConstants.D_COLOR_ALPHA;

    boolean colorByRow = DefaultConstants.D_COLOR_BY_ROW;

    boolean antialias = DefaultConstants.D_COLOR_ANTIALIAS;

    /**
     * getCustomPalette returns this array while no custom palette is set. Unlike palette, this
     * field is not transient.
     */
    Color[] nullPalette = { Color.cyan, Color.pink, Color.green, Color.magenta };

    int depth = DefaultConstants.D_COLOR_SCALE_DEPTH;
    
    /**
     * Either a value packed by setShadows3D (eight four-bit slots) or the default; copy and
     * shouldSerialize treat it as one int.
     */
    public int shadows3D = DefaultConstants.D_COLOR_SHADOWS;
        
    /**
     * These fields are transient, so a deserialized object starts with no custom palette, which
     * makes getCustomPalette fall back to nullPalette, and with empty random caches that are
     * rebuilt on first use.
     */
    transient Color[] palette;

    transient int[] randomColors;

    transient int[] randomScales;

    /**
     * Length of the random color and scale tables, and the number of steps between the begin and
     * end colors in getRandomColors.
     */
    static transient int NUM = 20;

    /**
     * Bit offsets in the packed flags word: the model at 0, scaling at 4, alpha at 8, depth at 20
     * and shadows at 24. Alpha, limited to 255 in toFlag, fills bits 8 to 15, so the single-bit
     * flags at bits 16 to 19 lie between alpha and depth.
     */
    private static final int SCALE = 4;

    private static final int ALPHA = 8;

    private static final int DEPTH = 20;

    private static final int SHADOWS = 24;

    private static final int GRAY = 1 << 16;

    private static final int COLOR_BY_ROW = 1 << 17;

    private static final int OUTLINE = 1 << 18;

    private static final int ANTIALIAS = 1 << 19;

    public ColorAppearance()
    {
        // Every constructor ends up in the component constructor, which sets dirty, so each new
        // instance starts dirty.
        this(null);
    }

    /**
     * Unpacks the settings from the flags using the same shifts and masks that toFlag writes. A
     * null startColor keeps the default begin color, while endColor and outlineColor are stored
     * even when null. shadows3D is not read from the flags and keeps its default.
     */
    public ColorAppearance(Color startColor, Color endColor, Color outlineColor,
            int flags)
    {
        this(null);
        colorModel = MiscFunctions.inRange(flags, 0, 5);
        colorScaling = MiscFunctions.inRange(flags, SCALE, 4);
        outline = MiscFunctions.isSet(flags, OUTLINE);
        grayscale = MiscFunctions.isSet(flags, GRAY);
        colorByRow = MiscFunctions.isSet(flags, COLOR_BY_ROW);
        antialias = MiscFunctions.isSet(flags, ANTIALIAS);
        alpha = MiscFunctions.inRange(flags, ALPHA, 255);
        depth = MiscFunctions.inRange(flags, DEPTH, 3);
        if (startColor != null)
            colorStart = startColor;
        colorEnd = endColor;
        this.outlineColor = outlineColor;
    }

    public ColorAppearance(IChartComponent component)
    {
        super(component);
        dirty = true;
    }

    public static int toFlag(int colorModel, int colorScaling, int depth,
            int alpha, boolean outline, boolean grayscale, boolean byRow,
            boolean antialias, int shadows3D)
    {
        // Each setting is shifted to the offset from which the flags constructor reads it, and the
        // results are ORed together.
        return MiscFunctions.add(colorModel, 7, 0)
                | MiscFunctions.add(colorScaling, 7, SCALE)
                | MiscFunctions.add(alpha, 255, ALPHA)
                | MiscFunctions.add(depth, 3, DEPTH)
                | MiscFunctions.add(outline, OUTLINE)
                | MiscFunctions.add(grayscale, GRAY)
                | MiscFunctions.add(byRow, COLOR_BY_ROW)
                | MiscFunctions.add(antialias, ANTIALIAS)
                | MiscFunctions.add(shadows3D, 7, SHADOWS);
    }
    
    /**
     * Packs the 3D shadow level of each face, offset by 5, into shadows3D
     */
    public void setShadows3D(int bottom, int leftBack, int rightBack,
            int top, int leftFront, int rightFront, int piePerimeter,
            int pieInnerSlice)
    {
        // Five is added to each level before it goes into a four-bit slot, and each face is
        // shifted four bits further than the one before. For example, a top level of -2 is stored
        // as 3 at shift 12. Unlike the other setters, this one does not set dirty.
        shadows3D = MiscFunctions.add(bottom + 5, 15, 0)
                | MiscFunctions.add(leftBack + 5, 15, 4)
                | MiscFunctions.add(rightBack + 5, 15, 8)
                | MiscFunctions.add(top + 5, 15, 12)
                | MiscFunctions.add(leftFront + 5, 15, 16)
                | MiscFunctions.add(rightFront + 5, 15, 20)
                | MiscFunctions.add(piePerimeter + 5, 15, 24)
                | MiscFunctions.add(pieInnerSlice + 5, 15, 28);
        updateAll(false, true);
    }

    public int getModelStyle()
    {
        return this.colorModel;
    }

    public void setModelStyle(int value)
    {
        // The object is marked dirty and the random colors are dropped even when the model is
        // unchanged.
        this.colorModel = MiscFunctions.inRange(value, 0, 5);
        dirty = true;
        randomColors = null;
        updateAll(false, true);
    }

    public boolean getColorByRow()
    {
        return this.colorByRow;
    }

    public void setColorByRow(boolean value)
    {
        if (this.colorByRow == value)
            return;

        this.colorByRow = value;
        dirty = true;
        updateAll(false, true);
    }

    public boolean getAntialias()
    {
        return antialias;
    }

    public void setAntialias(boolean value)
    {
        if (this.antialias == value)
            return;

        this.antialias = value;
        dirty = true;
        updateAll(false, true);
    }

    public boolean getOutline()
    {
        return outline;
    }

    public void setOutline(boolean value)
    {
        if (this.outline == value)
            return;

        this.outline = value;
        dirty = true;
        updateAll(false, true);
    }

    public Color getOutlineColor()
    {
        return outlineColor;
    }

    public void setOutlineColor(Color value)
    {
        if (MiscFunctions.equals(outlineColor, value))
            return;
        outlineColor = value;
        dirty = true;
        updateAll(false, true);
    }

    public int getScalingDepth()
    {
        return this.depth;
    }

    public void setScalingDepth(int value)
    {
        // The value is masked, not clamped: 5 becomes 5 & 3 = 1, which is SCALE_DEPTH_NORMAL.
        value &= 3;
        if (this.depth == value)
            return;
        this.depth = value;
        dirty = true;
        updateAll(false, true);
    }

    public int getScaling()
    {
        return this.colorScaling;
    }

    public void setScaling(int value)
    {
        this.colorScaling = MiscFunctions.inRange(value, 0, 4);
        this.randomScales = null;
        this.dirty = true;
        updateAll(false, true);
    }

    public Color getColorBegin()
    {
        return this.colorStart;
    }

    public void setColorBegin(Color value)
    {
        // A null begin color is ignored, which keeps colorStart non-null for getRandomColors,
        // since that method reads its channels directly.
        if(value == null || MiscFunctions.equals(this.colorStart, value)) return;
        this.randomColors = null;
        this.colorStart = value;
        this.dirty = true;
        updateAll(false, true);
    }

    public Color getColorEnd()
    {
        return this.colorEnd;
    }

    public void setColorEnd(Color value)
    {
        // A null end color is accepted; getRandomColors then steps from colorStart to itself, so
        // in the non-pure models every entry is the begin color.
        if (MiscFunctions.equals(this.colorEnd, value))
            return;
        this.randomColors = null;
        this.colorEnd = value;
        this.dirty = true;
        updateAll(false, true);
    }

    public boolean getGrayscale()
    {
        return grayscale;
    }

    public void setGrayscale(boolean value)
    {
        if (grayscale == value)
            return;

        this.grayscale = value;
        dirty = true;
        updateAll(false, true);
    }

    public int getAlphaLevel()
    {
        return alpha;
    }

    public void setAlphaLevel(int value)
    {
        // The value is masked to eight bits, so 300 becomes 300 & 255 = 44.
        alpha = value & 255;
        dirty = true;
        randomColors = null;
        updateAll(false, true);
    }

    public Color[] getCustomPalette()
    {
        return palette == null ? nullPalette : palette;
    }

    /**
     * Null entries are filled with the first color in the caller's own array, and that array is
     * kept without a copy, so later changes by the caller show through. An empty array, or one
     * whose first entry is null, is stored unchanged; null clears the palette, and
     * getCustomPalette then returns nullPalette.
     */
    public void setCustomPalette(Color[] value)
    {
        if (value != null && value.length > 0 && value[0] != null)
        {
            Color c = value[0];

            // fill missing entries with the first color
            for (int i = value.length; i-- > 0;)
            {
                if (value[i] == null)
                    value[i] = c;
            }
        }
        this.palette = value;
        dirty = true;
        updateAll(false, true);
    }

    public boolean shouldSerialize()
    {
        // Any non-null custom palette counts as a difference from the default.
        return colorModel != DefaultConstants.D_COLOR_MODEL 
                || colorScaling != DefaultConstants.D_COLOR_SCALE 
                || !MiscFunctions.equals(DefaultConstants.D_COLOR_START, colorStart)
                || !MiscFunctions.equals(DefaultConstants.D_COLOR_END,colorEnd) 
                || !MiscFunctions.equals(DefaultConstants.D_COLOR_OUTLINE, outlineColor)
                || !outline || grayscale 
                || alpha != DefaultConstants.D_COLOR_ALPHA 
                || palette != null 
                || colorByRow != DefaultConstants.D_COLOR_BY_ROW 
                || antialias != DefaultConstants.D_COLOR_ANTIALIAS 
                || depth != DefaultConstants.D_COLOR_SCALE_DEPTH
                || shadows3D != DefaultConstants.D_COLOR_SHADOWS;
    }

    /**
     * The palette is compared by reference. shadows3D is copied but not compared, so a difference
     * only in shadows sets no dirty flag and causes no repaint. The random caches are shared by
     * reference until a setter on either object clears its own copy.
     */
    public void copy(Object ca)
    {
        if (ca == null || !(ca instanceof ColorAppearance))
            return;
        ColorAppearance a = (ColorAppearance) ca;

        if (this.colorModel != a.colorModel
                || this.colorScaling != a.colorScaling
                || !MiscFunctions.equals(this.colorEnd, a.colorEnd)
                || !MiscFunctions.equals(this.colorStart, a.colorStart)
                || !MiscFunctions.equals(this.outlineColor, a.outlineColor)
                || this.outline != a.outline
                || this.grayscale != a.grayscale 
                || this.alpha != a.alpha
                || this.palette != a.palette 
                || antialias != a.antialias 
                || colorByRow != a.colorByRow
                || depth != a.depth)
        {
            dirty = true;
        }
        this.colorModel = a.colorModel;
        this.colorScaling = a.colorScaling;
        this.colorStart = a.colorStart;
        this.colorEnd = a.colorEnd;
        this.outlineColor = a.outlineColor;
        this.outline = a.outline;
        this.grayscale = a.grayscale;
        this.alpha = a.alpha;
        this.palette = a.palette;
        this.antialias = a.antialias;
        this.colorByRow = a.colorByRow;
        this.depth = a.depth;
        randomColors = a.randomColors;
        randomScales = a.randomScales;
        shadows3D = a.shadows3D;
        if (dirty)
            updateAll(false, true);
    }

    /**
     * Fills NUM packed RGB values on first use and keeps them until a setter clears them. Each
     * rebuild uses a new unseeded Random, so the values differ between rebuilds.
     */
    public int[] getRandomColors()
    {
        /** generate random colors */
        if (randomColors == null)
        {
            Random rnd = new Random();

            Color c = this.colorEnd;
            if (c == null)
                c = this.colorStart;

            randomColors = new int[NUM];
            int r0 = this.colorStart.getRed();
            int g0 = this.colorStart.getGreen();
            int b0 = this.colorStart.getBlue();

            for (int i = 0; i < NUM; i++)
            {
                int nr = 0, ng = 0, nb = 0;
                // nextInt(0xFF) gives 0 to 254, so a channel value of 255 is never drawn.
                if (colorModel == MODEL_PURE_RANDOM)
                {
                    nr = rnd.nextInt(0xFF);
                    ng = rnd.nextInt(0xFF);
                    nb = rnd.nextInt(0xFF);
                }
                else
                {
                    // pick a random step between the begin and end colors
                    int j = rnd.nextInt(NUM);
                    // j runs from 0 to NUM - 1, so the end color itself is never produced. For
                    // example, with start red 0, end red 200 and j = 10, red = 0 + 10 * 200 / 20 =
                    // 100.
                    nr = r0 + j * (c.getRed() - r0) / NUM;
                    ng = g0 + j * (c.getGreen() - g0) / NUM;
                    nb = b0 + j * (c.getBlue() - b0) / NUM;
                }

                // Packed as red, green and blue in the low 24 bits, with no alpha bits.
                this.randomColors[i] = nr << 16 | ng << 8 | nb;
            }
        }

        return randomColors;
    }

    /**
     * Each scale is NUM - nextInt(NUM * 2); with NUM = 20 that is 20 minus a value from 0 to 39,
     * so it ranges from -19 to 20.
     */
    public int[] getRandomScales()
    {
        /** generate random scales */
        if (randomScales == null)
        {
            Random rnd = new Random();
            randomScales = new int[NUM];
            for (int i = 0; i < NUM; i++)
                randomScales[i] = NUM - rnd.nextInt(NUM * 2);
        }

        return randomScales;
    }    
}
