package com.github.jorgecastillo.clippingtransforms;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

/**
 * Stand-in for the waves clipping of the FillableLoader library (com.github.jorgecastillo), which
 * no registry serves: clips the canvas to the part of the view below the fill level, with a wavy
 * top edge.
 */
public class WavesClippingTransform {

    /**
     * @param fillPhase how far the view is filled, from 0 to 1
     */
    public void transform(Canvas canvas, float fillPhase, View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        float level = height * (1 - fillPhase);
        float amplitude = height / 40f;
        float waveLength = width / 4f;
        Path waves = new Path();
        waves.moveTo(0, level);
        for (float x = 0; x < width; x += waveLength) {
            waves.rQuadTo(waveLength / 4, -amplitude, waveLength / 2, 0);
            waves.rQuadTo(waveLength / 4, amplitude, waveLength / 2, 0);
        }
        waves.lineTo(width, height);
        waves.lineTo(0, height);
        waves.close();
        canvas.clipPath(waves);
    }
}
