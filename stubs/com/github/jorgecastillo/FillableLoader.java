package com.github.jorgecastillo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.SystemClock;
import android.view.View;

import com.github.jorgecastillo.clippingtransforms.WavesClippingTransform;

/**
 * Stand-in for the FillableLoader view (com.github.jorgecastillo), which no registry serves. Once
 * started it draws its SVG path, scaled from the original dimensions to the view, in the stroke
 * colour over the stroke drawing duration; then it fills the path in the fill colour, rising over
 * the fill duration up to the percentage set (0 to 100), with the clipping transform's edge.
 */
public class FillableLoader extends View {
    private final Path originalPath;
    private final Path path = new Path();
    private final int originalWidth;
    private final int originalHeight;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int strokeDrawingDuration;
    private final int fillDuration;
    private final WavesClippingTransform clippingTransform;
    private float percentage;
    private long startTime = -1;

    FillableLoader(Context context, Path originalPath, int originalWidth, int originalHeight, int strokeColor,
                   int fillColor, int strokeDrawingDuration, int fillDuration, WavesClippingTransform clippingTransform) {
        super(context);
        this.originalPath = originalPath;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
        this.strokeDrawingDuration = strokeDrawingDuration;
        this.fillDuration = fillDuration;
        this.clippingTransform = clippingTransform;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3);
        strokePaint.setColor(strokeColor);
        fillPaint.setColor(fillColor);
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    /**
     * @param percentage how far the path is filled, from 0 to 100
     */
    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    public float getPercentage() {
        return percentage;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Matrix scale = new Matrix();
        scale.setScale(w / (float) originalWidth, h / (float) originalHeight);
        originalPath.transform(scale, path);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (startTime < 0) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        float strokePhase = Math.min(1f, elapsed / (float) strokeDrawingDuration);
        Path stroke = new Path();
        PathMeasure measure = new PathMeasure(path, false);
        do {
            measure.getSegment(0, measure.getLength() * strokePhase, stroke, true);
        } while (measure.nextContour());
        canvas.drawPath(stroke, strokePaint);

        float fillPhase = Math.max(0f, (elapsed - strokeDrawingDuration) / (float) fillDuration);
        float level = Math.min(fillPhase, percentage / 100f);
        if (level > 0) {
            canvas.save();
            clippingTransform.transform(canvas, level, this);
            canvas.drawPath(path, fillPaint);
            canvas.restore();
        }
        if (strokePhase < 1 || level < percentage / 100f) {
            postInvalidateOnAnimation();
        }
    }
}
