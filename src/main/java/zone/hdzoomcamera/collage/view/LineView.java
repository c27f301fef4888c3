/*
 * Custom view that strokes a list of segments and a border around its own bounds, all with one
 * shared paint. Each Region2 is drawn as a line from its left-top to its right-bottom corner.
 * Callers supply segments with setLine and restyle the view with setLineColor and setLineWidth,
 * and each setter invalidates so the next onDraw shows the change.
 */
package zone.hdzoomcamera.collage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import zone.hdzoomcamera.collage.model.Region2;

public class LineView extends View {
    private Paint linePaint;
    private List<Region2> lines;
    /**
     * Stroke width in pixels, also read by onDraw to inset the border.
     */
    private int lineWidth = 30;

    public LineView(Context context) {
        super(context);
        initPaint(context);
    }

    public LineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaint(context);
    }

    public LineView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initPaint(context);
    }

    public void initPaint(Context context) {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(this.lineWidth);
        linePaint.setColor(Color.parseColor("#fafafa"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no list set, only the border is drawn.
        if (this.lines != null) {
            for (int i = 0; i < lines.size(); i++) {
                Region2 region = this.lines.get(i);
                canvas.drawLine(region.getLeft(), region.getTop(), region.getRight(), region.getBottom(), this.linePaint);
            }
        }
        // Border inset by half the stroke so it stays fully inside the view
        canvas.drawRect(this.lineWidth / 2, this.lineWidth / 2, getWidth() - (this.lineWidth / 2), getHeight() - (this.lineWidth / 2), this.linePaint);
    }

    /**
     * Keeps the given list object itself, so later changes to that list appear at the next redraw.
     */
    public void setLine(List<Region2> list) {
        this.lines = list;
        invalidate();
    }

    public void setLineColor(int color) {
        this.linePaint.setColor(color);
        invalidate();

    }

    /**
     * The field is updated along with the paint because onDraw derives the border inset from it.
     * Integer halving gives an inset of 15 for the default 30 and 2 for a width of 5.
     */
    public void setLineWidth(int width) {
        this.lineWidth = width;
        this.linePaint.setStrokeWidth(this.lineWidth);
        invalidate();
    }

}
