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

    private static final int MOVE = 1, TURN = 2;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float radius;
    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener listener;
    private int mode;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 6);
    }

    public void setBitmap(String assetPath) {
        try (InputStream in = getContext().getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new IllegalArgumentException(assetPath, e);
        }
        place(getWidth(), getHeight());
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /** Centres the sticker at a third of the view's width (once the view has a size). */
    private void place(int w, int h) {
        if (bitmap == null || w == 0) return;
        float s = w / 3f / bitmap.getWidth();
        matrix.setScale(s, s);
        matrix.postTranslate((w - bitmap.getWidth() * s) / 2, (h - bitmap.getHeight() * s) / 2);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (oldw == 0) place(w, h);
    }

    /** The four corners of the transformed sticker, then its centre. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit) return;
        float[] p = corners();
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
        }
        paint.setColor(Color.RED);
        canvas.drawCircle(p[0], p[1], radius, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(p[4], p[5], radius, paint);
    }

    private boolean near(float[] p, int i, float x, float y) {
        return Math.hypot(x - p[i], y - p[i + 1]) <= radius * 1.5f;
    }

    private boolean inside(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] q = {x, y};
        inverse.mapPoints(q);
        return q[0] >= 0 && q[1] >= 0 && q[0] <= bitmap.getWidth() && q[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (bitmap == null) return false;
        float x = e.getX(), y = e.getY();
        float[] p = corners();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = 0;
                if (inEdit && near(p, 0, x, y)) {
                    if (listener != null) listener.onRemove();
                } else if (inEdit && near(p, 4, x, y)) {
                    mode = TURN;
                } else if (inside(x, y)) {
                    mode = MOVE;
                    if (!inEdit && listener != null) {
                        listener.onSelect(this);
                        listener.onMoveToFront(this);
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float cx = p[8], cy = p[9];
                float d = (float) Math.hypot(x - cx, y - cy), d0 = (float) Math.hypot(lastX - cx, lastY - cy);
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN && d >= 1 && d0 >= 1) {
                    // Around the centre: scale by the change of the finger's distance, turn by its change of angle.
                    matrix.postScale(d / d0, d / d0, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                }
                invalidate();
                break;
        }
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
