/*
 * Shows one sticker bitmap on a view that spans its parent, placed by a single matrix that maps
 * bitmap pixels to view pixels. setBitmap decodes the asset, and place sets the starting size and
 * position, waiting for the first layout if the view has no size yet. onDraw and onTouchEvent both
 * read the corners the matrix gives, so the frame, the handles and the hit tests follow every
 * move, scale and turn. The listener is told of removal, selection and raising; the view itself
 * does none of these.
 */
package zone.hdzoomcamera.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * A full-size overlay showing one sticker. The user drags it; while in edit it has a frame, a
 * delete handle (red, first corner) and a scale/rotate handle (blue, opposite corner).
 * Touches outside the sticker and its handles return false and reach the views below.
 */
public class StickerView extends View {

    /**
     * Gesture modes chosen on ACTION_DOWN; 0 means the gesture moves nothing.
     */
    private static final int MOVE = 1;
    private static final int TURN = 2;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Handle radius in pixels, 12 dp: at density 2 it is 24 px, which gives a 4 px stroke and a 36
     * px touch reach in near.
     */
    private final float radius;
    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener listener;
    private int mode;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 6);
    }

    public void setBitmap(String assetPath) {
        try (InputStream in = getContext().getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException exception) {
            // A missing asset fails with its path as the message, and the bitmap field is left as
            // it was.
            throw new IllegalArgumentException(assetPath, exception);
        }
        // If the view is not laid out yet, its width is 0 and place returns; onSizeChanged places
        // the sticker later.
        place(getWidth(), getHeight());
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /**
     * Centres the sticker at a third of the view's width, once the view has a size.
     */
    private void place(int width, int height) {
        if (bitmap == null || width == 0) {
            return;
        }
        // setScale resets the matrix, so any earlier drag or turn is lost. Example: a 900x1200
        // view and a 300x150 bitmap give scale 1 and offset (300, 525).
        float scale = width / 3f / bitmap.getWidth();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Only the first size places the sticker, so later size changes keep the user's transform.
        if (oldWidth == 0) {
            place(width, height);
        }
    }

    /**
     * Returns the four corners of the transformed sticker, then its centre.
     */
    private float[] corners() {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // Order is top-left, top-right, bottom-right, bottom-left, centre; callers rely on indices
        // 0, 4 and 8.
        float[] points = {0, 0, width, 0, width, height, 0, height, width / 2, height / 2};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit) {
            return;
        }
        float[] points = corners();
        for (int i = 0; i < 8; i += 2) {
            // Indices wrap modulo 8, so the fourth edge joins the bottom-left corner back to the
            // top-left.
            canvas.drawLine(points[i], points[i + 1], points[(i + 2) % 8], points[(i + 3) % 8], paint);
        }
        paint.setColor(Color.RED);
        canvas.drawCircle(points[0], points[1], radius, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(points[4], points[5], radius, paint);
    }

    private boolean near(float[] points, int i, float x, float y) {
        return Math.hypot(x - points[i], y - points[i + 1]) <= radius * 1.5f;
    }

    private boolean inside(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float[] points = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset so a mode left from an earlier gesture never applies; a tap on the delete
                // handle keeps 0, so its moves do nothing.
                mode = 0;
                if (inEdit && near(points, 0, x, y)) {
                    if (listener != null) {
                        listener.onRemove();
                    }
                } else if (inEdit && near(points, 4, x, y)) {
                    mode = TURN;
                } else if (inside(x, y)) {
                    mode = MOVE;
                    // Only a sticker not in edit reports selection and raising; one already in
                    // edit just starts a drag.
                    if (!inEdit && listener != null) {
                        listener.onSelect(this);
                        listener.onMoveToFront(this);
                    }
                } else {
                    // Returning false on ACTION_DOWN also means no later events of this gesture
                    // come to this view.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The centre comes from the matrix before this step, so scale and turn pivot on
                // where the sticker is now.
                float centerX = points[8];
                float centerY = points[9];
                float distance = (float) Math.hypot(x - centerX, y - centerY);
                float lastDistance = (float) Math.hypot(lastX - centerX, lastY - centerY);
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN && distance >= 1 && lastDistance >= 1) {
                    // The sticker is scaled around its centre by the change of the finger's
                    // distance from it, and turned around it by the change of the finger's angle.
                    matrix.postScale(distance / lastDistance, distance / lastDistance, centerX, centerY);
                    // atan2 gives radians, turned here to degrees; with y growing downward, a
                    // positive difference turns clockwise on screen. The distance guard keeps a
                    // finger at the centre from dividing by zero or making a jump.
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - centerY, x - centerX) - Math.atan2(lastY - centerY, lastX - centerX)), centerX, centerY);
                }
                invalidate();
                break;
        }
        // Every handled event, ACTION_UP included, records the finger, so the next ACTION_MOVE
        // applies only the change since the last event.
        lastX = x;
        lastY = y;
        return true;
    }

    public interface OperationListener {
        void onRemove();

        void onSelect(StickerView sticker);

        void onMoveToFront(StickerView sticker);
    }
}
