/*
 * Bundles a target width and height, a maximum edge length and recycle flags for image scaling;
 * every constructed instance is marked valid.
 */
package com.calrenor.base.entity;

public final class ImageScaleConfig {

    public int targetWidth;
    public int targetHeight;

    public boolean valid;

    public int maxDimension;

    private boolean recycleOriginal;

    public boolean recycle;

    public ImageScaleConfig(int width, int height, int maxEdgeLength, boolean recycle, boolean recycleOriginal) {
        this.targetWidth = width;
        this.targetHeight = height;
        this.maxDimension = maxEdgeLength;
        valid = true;
        this.recycle = recycle;
        this.recycleOriginal = recycleOriginal;
    }
}
