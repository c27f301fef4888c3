/*
 * Maps each touch to the step whose dot is nearest the touch's x. It redraws when that step
 * changes, and only then tells the listener. Step 0 starts selected without a report.
 */
package zone.hdzoomcamera.appview.rsv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider of six steps, 0 to 5, drawn as dots on a line; a touch or drag moves to the nearest
 * step and reports each new one.
 */
public class RangeSliderView extends View {
    private static final int STEPS = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected = 0;
    private OnSlideListener listener;

    public RangeSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4f);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    private float stepX(int step) {
        // Dots are inset by a quarter of the height, the radius of the selected dot, so the end
        // dots fit. Width 500 and height 40 put step 2 at 10 + 480 * 2 / 5 = 202.
        float radius = getHeight() / 4f;
        return radius + (getWidth() - 2 * radius) * step / (STEPS - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(0xff8a8a8a);
        canvas.drawLine(stepX(0), y, stepX(STEPS - 1), y, paint);
        for (int i = 0; i < STEPS; i++) {
            paint.setColor(i == selected ? 0xff69b5a3 : 0xff8a8a8a);
            canvas.drawCircle(stepX(i), y, i == selected ? getHeight() / 4f : getHeight() / 8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int step = 0;
        for (int i = 1; i < STEPS; i++) {
            // The strict comparison keeps the lower step when a touch lies exactly midway between
            // two dots.
            if (Math.abs(event.getX() - stepX(i)) < Math.abs(event.getX() - stepX(step))) {
                step = i;
            }
        }
        if (step != selected) {
            selected = step;
            invalidate();
            if (listener != null) {
                listener.onSlide(step);
            }
        }
        // Returning true for every event keeps the later moves of a drag coming to this view.
        return true;
    }

    public interface OnSlideListener {
        void onSlide(int index);
    }
}
