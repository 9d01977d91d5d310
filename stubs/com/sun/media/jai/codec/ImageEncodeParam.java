/*
 * Stand-in for the JAI codec library (com.sun.media.jai.codec), which no registry serves:
 * the parameter type of ImageCodec.createImageEncoder; the callers pass null for the defaults.
 */
package com.sun.media.jai.codec;

public interface ImageEncodeParam
{
}
