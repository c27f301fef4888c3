/*
 * Draws two vertical and two horizontal semi-transparent white lines that split the view into
 * thirds.
 */
package zone.hdzoomcamera.appview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rule-of-thirds grid drawn over the preview.
 */
public class RulerView extends View {
    private final Paint paint = new Paint();

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99ffffff);
        paint.setStrokeWidth(2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < 3; i++) {
            // For a 900-pixel-wide view, i = 1 and 2 put the vertical lines at x = 300 and 600.
            canvas.drawLine(getWidth() * i / 3f, 0, getWidth() * i / 3f, getHeight(), paint);
            canvas.drawLine(0, getHeight() * i / 3f, getWidth(), getHeight() * i / 3f, paint);
        }
    }
}
