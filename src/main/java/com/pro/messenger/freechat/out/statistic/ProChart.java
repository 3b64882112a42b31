/*
 * Draws a ring chart of each app's share of launches, with the total launch count and a "Use Rate"
 * caption in the centre. onMeasure sets the arc bounds. Each onDraw recomputes the radii from the
 * current width, reads degree shares from UsageStatistics and strokes up to five coloured arcs
 * clockwise from just before the top. It then paints thin white wedges over the segment
 * boundaries. The data is read from the database on every draw, so the chart shows the stored
 * counts as of its last redraw. Only the two-argument constructor creates the context, paints and
 * bounds that these methods use.
 */
package com.pro.messenger.freechat.out.statistic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.pro.messenger.freechat.R;

public class ProChart extends View {
    /**
     * Ring thickness in pixels, 28 dp; it is both the arc stroke width and the gap between
     * baseRadius and trackRadius.
     */
    private float strokeWidth;
    private float angle;
    private float gapAngle;
    /**
     * Half the angular width, in degrees, of a separator wedge at its outer edge.
     */
    private float edgeAngle = 2f;
    /**
     * Outer edge of the ring, half the view width.
     */
    private float baseRadius;
    /**
     * Outer corners of the wedges, 5 px beyond the ring so the wedge cuts cleanly through the
     * stroke edge.
     */
    float outerRadius;
    /**
     * Inner edge of the ring, baseRadius minus strokeWidth.
     */
    private float trackRadius;
    /**
     * Inner corners of the wedges, 5 px inside the ring for the same reason as outerRadius.
     */
    float innerRadius;
    private float centerX;
    private float outerStartX;
    private float outerEndX;
    private float innerStartX;
    private float innerEndX;

    /**
     * Sweep angle in degrees for each app, in list order, from UsageStatistics.getUsageRatios.
     */
    private float[] usageRatios;
    private float centerY;
    private float outerStartY;
    private float outerEndY;
    private float innerStartY;
    private float innerEndY;
    private Paint arcPaint;
    private Paint textPaint;

    private Context context;
    private RectF arcBounds;
    private Paint fillPaint;
    private Path wedgePath;

    public ProChart(Context context) {
        super(context);
    }

    /**
     * Sets up everything onMeasure and onDraw need: the stored context, the empty ratio array, the
     * stroke width, both paints and the arc bounds.
     */
    public ProChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        usageRatios = new float[0];

        strokeWidth = DimensionUtils.dpToPx(getResources(), 28);
        textPaint = new Paint();

        arcPaint = new Paint();
        arcPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        arcBounds = new RectF();
    }

    public ProChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on each draw because the width is only known after layout. The centre uses the width
     * for both coordinates, so the ring is laid out as if the view were square.
     */
    private void updateGeometry() {
        baseRadius = getWidth() / 2f;
        trackRadius = baseRadius - strokeWidth;
        outerRadius = baseRadius + 5f;
        innerRadius = trackRadius - 5;
        centerX = getWidth() / 2f;
        centerY = getWidth() / 2f;
        // gapAngle, in radians, equals asin(sin(edgeAngle) * strokeWidth / trackRadius) and widens
        // each wedge at its inner corners. Example: width 400 px and stroke 84 px give baseRadius
        // 200, trackRadius 116, outerRadius 205 and innerRadius 111. Then sin(2°) ≈ 0.0349, so
        // gapAngle ≈ asin(0.0253) ≈ 1.45°. The inner chord, 2·111·sin(3.45°) ≈ 13.4 px, then
        // nearly matches the outer chord, 2·205·sin(2°) ≈ 14.3 px, so the white gap keeps an
        // almost even width.
        gapAngle = (float) Math.asin(((float) (Math.sin(Math.toRadians(edgeAngle)) * baseRadius)
                - (float) (Math.sin(Math.toRadians(edgeAngle)) * trackRadius)) / trackRadius);
    }

    /**
     * Each call to UsageStatistics here loads the full list from the database again.
     */
    private void drawCenterText(Canvas canvas) {
        // With at least one launch the number uses 24 sp, and with none the "0" uses 30 sp.
        if (UsageStatistics.getTotalUsage(context) > 0) {
            textPaint.setTextSize(DimensionUtils.spToPx(getResources(), 24f));
        } else {
            textPaint.setTextSize(DimensionUtils.spToPx(getResources(), 30f));
        }
        textPaint.setColor(ContextCompat.getColor(context, R.color.dark_gray_text));
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // far enough to centre the number vertically at width/2.
        float baseline = getWidth() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        String text = Integer.toString(UsageStatistics.getTotalUsage(getContext()));
        float len = textPaint.measureText(text);
        canvas.drawText(text, (getWidth() - len) / 2.0f, baseline, textPaint);
        textPaint.setColor(ContextCompat.getColor(context, R.color.gray_text));
        textPaint.setTextSize(DimensionUtils.spToPx(getResources(), 14f));
        text = "Use Rate";
        float textWidth = textPaint.measureText(text);
        // The caption goes one text height, at 14 sp, plus 8 dp below the number's baseline.
        canvas.drawText(text, (getWidth() - textWidth) / 2.0f, baseline - (textPaint.descent() + textPaint.ascent()) +
                DimensionUtils.dpToPx(getResources(), 8f), textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre text does not depend on the geometry, so it can be drawn before
        // updateGeometry runs.
        drawCenterText(canvas);

        updateGeometry();
        // With no apps, only the centre text is drawn and usageRatios keeps its last value.
        if (UsageStatistics.getAppCount(context) > 0) {
            usageRatios = UsageStatistics.getUsageRatios(context);
            arcPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            // Android measures arc angles clockwise from 3 o'clock, so -91° starts one degree
            // before the top. Example: ratios {180, 90, 90} give arcs from -91° to 89°, 89° to
            // 179°, and 179° to 269°.
            canvas.drawArc(arcBounds, -91f, usageRatios[0], false, arcPaint);
            // Each later arc starts where the previous one ended; apps past the fifth get no arc.
            float startingAngle = -91 + usageRatios[0];
            if (usageRatios.length > 1) {
                arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
                canvas.drawArc(arcBounds, startingAngle, usageRatios[1], false, arcPaint);
                startingAngle += usageRatios[1];
            }
            if (usageRatios.length > 2) {
                arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_green_light));
                canvas.drawArc(arcBounds, startingAngle, usageRatios[2], false, arcPaint);
                startingAngle += usageRatios[2];
            }
            if (usageRatios.length > 3) {
                arcPaint.setColor(ContextCompat.getColor(context, R.color.blue_bg));
                canvas.drawArc(arcBounds, startingAngle, usageRatios[3], false, arcPaint);
                startingAngle += usageRatios[3];
            }
            if (usageRatios.length > 4) {
                arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
                canvas.drawArc(arcBounds, startingAngle, usageRatios[4], false, arcPaint);
            }

            // white wedges separating the segments
            if (usageRatios.length > 1) {
                // The paint and path are created on the first frame that needs separators and then
                // kept.
                if (fillPaint == null) {
                    fillPaint = new Paint();
                    fillPaint.setColor(Color.WHITE);
                    fillPaint.setStyle(Paint.Style.FILL);
                }
                if (wedgePath == null) {
                    wedgePath = new Path();
                    wedgePath.setFillType(Path.FillType.EVEN_ODD);
                }
                // Each frame builds its wedges afresh.
                wedgePath.reset();
                // Wedge points use x = cx + r·sin(a) and y = cy + r·cos(a), so -180° is the top of
                // the ring and lowering the angle moves clockwise, the same direction as drawArc.
                // Example: after a 180° first segment, the angle is -360°, which puts the next
                // wedge at the bottom.
                angle = -180f;
                outerStartX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(angle - edgeAngle)));
                outerStartY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(angle - edgeAngle)));
                outerEndX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(angle + edgeAngle)));
                outerEndY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(angle + edgeAngle)));
                // The inner corners sit gapAngle further out on each side than the outer ones,
                // which widens the wedge toward the centre.
                innerStartX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(angle - edgeAngle) - gapAngle));
                innerStartY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(angle - edgeAngle) - gapAngle));
                innerEndX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(angle + edgeAngle) + gapAngle));
                innerEndY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(angle + edgeAngle) + gapAngle));
                // Corners are joined in order outer start, outer end, inner end, inner start,
                // giving a single four-sided wedge.
                wedgePath.moveTo(outerStartX, outerStartY);
                wedgePath.lineTo(outerEndX, outerEndY);
                wedgePath.lineTo(innerEndX, innerEndY);
                wedgePath.lineTo(innerStartX, innerStartY);
                wedgePath.close();
                // The path keeps growing within a frame, so each drawPath also repaints the wedges
                // added before it.
                canvas.drawPath(wedgePath, fillPaint);

                // Subtracting the first sweep puts this wedge on the boundary between the first
                // and second segments.
                angle -= usageRatios[0];
                outerStartX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(angle - edgeAngle)));
                outerStartY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(angle - edgeAngle)));
                outerEndX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(angle + edgeAngle)));
                outerEndY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(angle + edgeAngle)));
                innerStartX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(angle - edgeAngle) - gapAngle));
                innerStartY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(angle - edgeAngle) - gapAngle));
                innerEndX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(angle + edgeAngle) + gapAngle));
                innerEndY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(angle + edgeAngle) + gapAngle));
                wedgePath.moveTo(outerStartX, outerStartY);
                wedgePath.lineTo(outerEndX, outerEndY);
                wedgePath.lineTo(innerEndX, innerEndY);
                wedgePath.lineTo(innerStartX, innerStartY);
                wedgePath.close();
                canvas.drawPath(wedgePath, fillPaint);
            }
            // With n segments, n wedges are drawn: one at the top and one after each of the first
            // n-1 segments. The end of the last drawn segment is covered by the top wedge.
            if (usageRatios.length > 2) {
                angle -= usageRatios[1];
                outerStartX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(angle - edgeAngle)));
                outerStartY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(angle - edgeAngle)));
                outerEndX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(angle + edgeAngle)));
                outerEndY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(angle + edgeAngle)));
                innerStartX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(angle - edgeAngle) - gapAngle));
                innerStartY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(angle - edgeAngle) - gapAngle));
                innerEndX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(angle + edgeAngle) + gapAngle));
                innerEndY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(angle + edgeAngle) + gapAngle));
                wedgePath.moveTo(outerStartX, outerStartY);
                wedgePath.lineTo(outerEndX, outerEndY);
                wedgePath.lineTo(innerEndX, innerEndY);
                wedgePath.lineTo(innerStartX, innerStartY);
                wedgePath.close();
                canvas.drawPath(wedgePath, fillPaint);
            }
            if (usageRatios.length > 3) {
                angle -= usageRatios[2];
                outerStartX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(angle - edgeAngle)));
                outerStartY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(angle - edgeAngle)));
                outerEndX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(angle + edgeAngle)));
                outerEndY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(angle + edgeAngle)));
                innerStartX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(angle - edgeAngle) - gapAngle));
                innerStartY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(angle - edgeAngle) - gapAngle));
                innerEndX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(angle + edgeAngle) + gapAngle));
                innerEndY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(angle + edgeAngle) + gapAngle));
                wedgePath.moveTo(outerStartX, outerStartY);
                wedgePath.lineTo(outerEndX, outerEndY);
                wedgePath.lineTo(innerEndX, innerEndY);
                wedgePath.lineTo(innerStartX, innerStartY);
                wedgePath.close();
                canvas.drawPath(wedgePath, fillPaint);
            }
            if (usageRatios.length > 4) {
                angle -= usageRatios[3];
                outerStartX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(angle - edgeAngle)));
                outerStartY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(angle - edgeAngle)));
                outerEndX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(angle + edgeAngle)));
                outerEndY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(angle + edgeAngle)));
                innerStartX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(angle - edgeAngle) - gapAngle));
                innerStartY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(angle - edgeAngle) - gapAngle));
                innerEndX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(angle + edgeAngle) + gapAngle));
                innerEndY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(angle + edgeAngle) + gapAngle));
                wedgePath.moveTo(outerStartX, outerStartY);
                wedgePath.lineTo(outerEndX, outerEndY);
                wedgePath.lineTo(innerEndX, innerEndY);
                wedgePath.lineTo(innerStartX, innerStartY);
                wedgePath.close();
                canvas.drawPath(wedgePath, fillPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the size offered by its parent in each dimension, whatever the measure
        // mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // The bounds are inset by half the stroke on every side, so the stroke centred on this
        // oval stays inside the view.
        arcBounds.set(strokeWidth / 2f,
                strokeWidth / 2f,
                MeasureSpec.getSize(widthMeasureSpec) - strokeWidth / 2f,
                MeasureSpec.getSize(heightMeasureSpec) - strokeWidth / 2f);
    }

}
