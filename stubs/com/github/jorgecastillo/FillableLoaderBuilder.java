/*
 * Setters store each option and return the builder for chaining. build() parses the SVG path data,
 * constructs the loader and adds it to the parent view with the stored layout params, so
 * parentView must be set first.
 */
package com.github.jorgecastillo;

import android.support.v4.graphics.PathParser;
import android.view.ViewGroup;

import com.github.jorgecastillo.clippingtransforms.WavesClippingTransform;

/**
 * Stand-in for the builder of the FillableLoader library (com.github.jorgecastillo), which no
 * registry serves: collects the loader's settings, and build() adds the loader to its parent view.
 */
public class FillableLoaderBuilder {
    private ViewGroup parentView;
    private ViewGroup.LayoutParams layoutParams;
    private String svgPath;
    private int originalWidth;
    private int originalHeight;
    private int strokeColor;
    private int fillColor;
    private int strokeDrawingDuration;
    private int fillDuration;
    private WavesClippingTransform clippingTransform;

    public FillableLoaderBuilder parentView(ViewGroup parentView) {
        this.parentView = parentView;
        return this;
    }

    public FillableLoaderBuilder layoutParams(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        return this;
    }

    public FillableLoaderBuilder svgPath(String svgPath) {
        this.svgPath = svgPath;
        return this;
    }

    public FillableLoaderBuilder originalDimensions(int width, int height) {
        originalWidth = width;
        originalHeight = height;
        return this;
    }

    public FillableLoaderBuilder strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public FillableLoaderBuilder fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public FillableLoaderBuilder strokeDrawingDuration(int duration) {
        strokeDrawingDuration = duration;
        return this;
    }

    public FillableLoaderBuilder fillDuration(int duration) {
        fillDuration = duration;
        return this;
    }

    public FillableLoaderBuilder clippingTransform(WavesClippingTransform clippingTransform) {
        this.clippingTransform = clippingTransform;
        return this;
    }

    public FillableLoader build() {
        FillableLoader loader = new FillableLoader(parentView.getContext(), PathParser.createPathFromPathData(svgPath),
                originalWidth, originalHeight, strokeColor, fillColor, strokeDrawingDuration, fillDuration,
                clippingTransform);
        parentView.addView(loader, layoutParams);
        return loader;
    }
}
