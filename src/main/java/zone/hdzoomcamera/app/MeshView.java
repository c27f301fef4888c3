/*
 * Draws a bitmap through a 20 by 30 cell mesh and lets the user stretch part of it inside a guide
 * box that can be dragged and resized. computeMesh fills originalPoints and warpedPoints with the
 * same even grid, spanning the screen width and the bitmap's proportional height. warpPoints
 * rebuilds the vertices inside the box from the originals, spreading them away from the box's
 * centre horizontally in mode 0 or vertically in mode 1, and onDraw renders the image through
 * warpedPoints. While showing is set, onDraw also paints the box and its move and scale handles
 * and saves their rectangles, which onTouchEvent hit-tests to move or resize the box and to notify
 * MeshViewListener.
 */
package zone.hdzoomcamera.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import zone.hdzoomcamera.R;

public class MeshView extends View {
    private int screenWidth;
    private int screenHeight;
    /**
     * Size in pixels of the guide box, which also bounds the region warpPoints moves; scaling
     * drags change it while keeping each side above 50.
     */
    private int meshWidth = 300;
    private int meshHeight = 200;
    private Matrix matrix = new Matrix();
    private Bitmap bitmap;
    /**
     * One x,y pair per vertex of the 21 by 31 grid, 1302 floats stored row by row. This unwarped
     * copy is what each warp starts from.
     */
    private float[] originalPoints = new float[(20 + 1) * (30 + 1) * 2];
    /**
     * The vertices actually drawn; their count must match the 20 by 30 cells passed to
     * drawBitmapMesh.
     */
    private float[] warpedPoints = new float[(20 + 1) * (30 + 1) * 2];
    private String logTag = "VAICALON";
    /**
     * Bitmap width over height; the mesh and the measured height are both screenWidth / ratio
     * tall.
     */
    private float ratio = 1;
    /**
     * 0 stretches horizontally and 1 vertically; any other value draws no guide and warps nothing.
     */
    private int warpMode = 0;
    private boolean showing = false;
    private int centerX = 700;
    private int centerY = 600;
    private boolean isScaling = false;
    private boolean isMoving = false;
    private Paint strokePaint;
    private float lastX, lastY;
    private MeshViewListener listener;
    private Paint dashPaint;
    private Rect boundsRect = new Rect();
    private Paint accentPaint;
    private Paint fillPaintLight;
    private Paint fillPaintDark;
    private boolean enabled = true;
    private Canvas canvas = new Canvas();
    private Bitmap scaleIcon;
    private Bitmap moveIcon;
    private Rect scaleRect;
    private Rect moveRect;
    private int scaleWidth;
    private int scaleHeight;
    private int moveWidth;
    private int moveHeight;

    public MeshView(Context context) {
        super(context);
        init();
    }

    public MeshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MeshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Draws the dashed box with its top-left corner at (x, y) and records it in boundsRect, which
     * onTouchEvent uses to start moves. Mode 0 adds a vertical axis reaching a quarter of the
     * height past the box and a short horizontal tick over the middle fifth; mode 1 draws the same
     * figure rotated.
     */
    private void drawGuide(float x, float y, Canvas canvas) {
        if (showing) {
            switch (warpMode) {
                case 0:

                    boundsRect.left = (int) x;
                    boundsRect.top = (int) y;
                    boundsRect.right = (int) x + meshWidth;
                    boundsRect.bottom = (int) y + meshHeight;
                    canvas.drawRect(boundsRect, dashPaint);
                    canvas.drawLine(x + meshWidth / 2, y + meshHeight + meshHeight / 4,
                            x + meshWidth / 2, y - meshHeight / 4, strokePaint);
                    canvas.drawLine(x + meshWidth * 2 / 5, y + meshHeight / 2,
                            x + meshWidth * 3 / 5, y + meshHeight / 2, strokePaint);
                    break;
                case 1:
                    boundsRect.left = (int) x;
                    boundsRect.top = (int) y;
                    boundsRect.right = (int) x + meshWidth;
                    boundsRect.bottom = (int) y + meshHeight;
                    canvas.drawRect(x, y, x + meshWidth, y + meshHeight, dashPaint);
                    canvas.drawLine(x - meshWidth / 4, y + meshHeight / 2,
                            x + meshWidth + meshWidth / 4, y + meshHeight / 2, strokePaint);
                    canvas.drawLine(x + meshWidth / 2, y + meshHeight * 2 / 5,
                            x + meshWidth / 2, y + meshHeight * 3 / 5, strokePaint);
                    break;
            }
        }
    }

    /**
     * Rebuilds each affected vertex from originalPoints, so a new call replaces an earlier warp
     * there rather than adding to it, while vertices outside keep whatever warpedPoints held. In
     * both modes only vertices strictly inside the guide box move, and those exactly on the centre
     * line stay put.
     */
    private void warpPoints(int value, int warpMode) {
        Log.v(logTag, "wrap1");
        float distX, distY;
        int index;
        float eyeCenterX = centerX;
        float eyeCenterY = centerY;
        // go through all the points
        switch (warpMode) {
            case 0:

                for (index = 0; index < (20 + 1) * (30 + 1) * 2; index = index + 2) {
                    distX = originalPoints[index + 0];
                    distY = originalPoints[index + 1];
                    if (eyeCenterY - meshHeight / 2 < distY && distY < meshHeight / 2 + eyeCenterY && (
                            eyeCenterX - meshWidth < distX && distX < meshWidth + eyeCenterX
                    )) {
                        // if a point is within this range then justify the warp
                        if (eyeCenterX - meshWidth / 2 < distX && distX < eyeCenterX) {
                            // The shift scales with the vertex's own coordinate over centerX. With
                            // centerX 700 and value 10, x 650 moves to 650 - 10 * 650 / 700, about
                            // 640.7, and x 750 moves to about 760.7, pulling the two halves apart.
                            warpedPoints[index + 0] = distX - value * (distX / eyeCenterX);
                            warpedPoints[index + 1] = distY;
                        }
                        // This branch writes only x, so y keeps whatever warpedPoints already
                        // held.
                        if (eyeCenterX + meshWidth / 2 > distX && distX > eyeCenterX) {
                            warpedPoints[index + 0] = distX + value * (distX / eyeCenterX);

                        }
                    }
                }
                break;
            case 1:

                // Mirrors mode 0 on the y axis, scaling the shift by distY / centerY.
                for (index = 0; index < (20 + 1) * (30 + 1) * 2; index = index + 2) {
                    distX = originalPoints[index + 0];
                    distY = originalPoints[index + 1];
                    if (eyeCenterX - meshWidth / 2 < distX && distX < meshWidth / 2 + eyeCenterX && eyeCenterY - meshHeight < distY && distY < meshHeight + eyeCenterY) {

                        // if a point is within this range then justify the warp
                        if (eyeCenterY - meshHeight / 2 < distY && distY < eyeCenterY) {
                            warpedPoints[index + 0] = distX;
                            warpedPoints[index + 1] = distY - value * (distY / eyeCenterY);
                        }
                        if (meshHeight / 2 + eyeCenterY > distY && distY > eyeCenterY) {
                            warpedPoints[index + 1] = distY + value * (distY / eyeCenterY);
                        }
                    }
                }
                break;
        }
        invalidate();
    }

    /**
     * Vertex i occupies slots 2i and 2i+1.
     */
    private void setPoint(float f[], int index, float x, float y) {
        f[index * 2 + 0] = x;
        f[index * 2 + 1] = y;
    }

    private boolean isInside(MotionEvent event, Rect rect) {
        int left = rect.left, right = rect.right, top = rect.top, bottom = rect.bottom;
        return !(event.getX(0) < left || event.getX(0) > right || event.getY(0) < top || event.getY(0) > bottom);
    }

    public void init() {
        matrix.reset();

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3.0f);
        strokePaint.setColor(Color.WHITE);

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.WHITE);
        dashPaint.setShadowLayer(1f, 1f, 1f, Color.BLACK);
        dashPaint.setStrokeWidth(6f);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        dashPaint.setStrokeCap(Paint.Cap.ROUND);

        moveRect = new Rect();
        scaleRect = new Rect();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        setFocusable(true);

        fillPaintLight = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaintLight.setColor(0x660000ff);
        fillPaintDark = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaintDark.setColor(0x99ff0000);
        accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentPaint.setColor(0xfffffb00);

        // Handles are drawn at 80% of the icons' natural size, so a 100-pixel icon fills an
        // 80-pixel rectangle.
        scaleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.scaleicon);
        moveIcon = BitmapFactory.decodeResource(getResources(), R.drawable.moveicon);
        scaleWidth = (int) (scaleIcon.getWidth() * 0.8f);
        scaleHeight = (int) (scaleIcon.getHeight() * 0.8f);
        moveWidth = (int) (moveIcon.getWidth() * 0.8f);
        moveHeight = (int) (moveIcon.getHeight() * 0.8f);
    }

    /**
     * Uses the current warpMode; strength is roughly the pixel shift of vertices beside the centre
     * line.
     */
    public void applyWarp(int strength) {
        warpPoints(strength, warpMode);
    }

    /**
     * bm must not be null, because its size is read at once. Passing false keeps the old vertices
     * even though ratio, and so the measured height, changes; requestLayout lets onMeasure pick up
     * the new height.
     */
    public void setBitmap(Bitmap bm, boolean computeMesh) {
        this.bitmap = bm;
        this.ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        Log.v(logTag, "ratioImage trong setbitmap " + ratio);
        if (computeMesh) {
            computeMesh();
        }

        requestLayout();
        invalidate();
    }

    public void setListener(MeshViewListener listener) {
        this.listener = listener;
    }

    public void computeMesh() {
        Log.v(logTag, "wrap2");
        int index = 0;
        // Rows run top to bottom and columns left to right, so vertex index = row * 21 + column.
        // With screenWidth 1080 and ratio 1.5 the grid is 1080 by 720, with columns every 54
        // pixels and rows every 24. x uses integer division, so widths not divisible by 20 are
        // truncated per column.
        for (int row = 0; row <= 30; row++) {
            float y = screenWidth / ratio * row / 30;
            for (int column = 0; column <= 20; column++) {
                float x = screenWidth * column / 20;
                setPoint(warpedPoints, index, x, y);
                setPoint(originalPoints, index, x, y);
                index++;
            }
        }
    }

    /**
     * Discards every warp by rebuilding both grids.
     */
    public void refresh() {
        computeMesh();
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean getShowing() {
        return showing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmapMesh(bitmap, 20, 30, warpedPoints, 0, null, 0, null);
        }

        if (showing) {
            // Offsets by half the box's size so the box is centred on (centerX, centerY).
            drawGuide(centerX - meshWidth / 2, centerY - meshHeight / 2, canvas);
            // The move handle sits on the box's bottom-right corner and the scale handle on its
            // top-left, and both rectangles use the move icon's size. These rectangles, like
            // boundsRect, are updated only here, so touches are tested against the last drawn
            // frame.
            moveRect.left = centerX + meshWidth / 2 - moveWidth / 2;
            moveRect.right = centerX + meshWidth / 2 + moveWidth / 2;
            moveRect.top = centerY + meshHeight / 2 - moveHeight / 2;
            moveRect.bottom = centerY + meshHeight / 2 + moveHeight / 2;
            scaleRect.left = centerX - meshWidth / 2 - moveWidth / 2;
            scaleRect.right = centerX - meshWidth / 2 + moveWidth / 2;
            scaleRect.top = centerY - meshHeight / 2 - moveHeight / 2;
            scaleRect.bottom = centerY - meshHeight / 2 + moveHeight / 2;
            canvas.drawBitmap(moveIcon, null, moveRect, null);
            canvas.drawBitmap(scaleIcon, null, scaleRect, null);
            this.canvas = canvas;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size is the screen width and the matching image height, the same span
        // computeMesh fills; for example, 1080 wide at ratio 0.75 gives 1440 tall.
        int desiredWidth = screenWidth;
        int desiredHeight = (int) (screenWidth / ratio);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            //Be whatever you want
            width = desiredWidth;
        }


        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            height = desiredHeight;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean returned = false;

        // When the guide is hidden the method returns false, so the touch is not consumed here.
        if (showing) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The scale handle is tested first, so where it overlaps the box a touch
                    // resizes rather than moves.
                    if (isInside(event, scaleRect)) {
                        Log.v(logTag, "true");
                        isScaling = true;
                        isMoving = false;
                        lastX = event.getX();
                        lastY = event.getY();
                        if (listener != null) {
                            listener.onMeshTouched(false);
                        }
                        returned = true;
                        break;
                    } else if (isInside(event, moveRect) || isInside(event, boundsRect)) {
                        isMoving = true;
                        isScaling = false;
                        if (listener != null) {
                            listener.onMeshTouched(false);
                        }
                        returned = true;
                        break;
                    } else {
                        // A touch outside the guide still consumes the gesture but neither moves
                        // nor resizes.
                        isMoving = false;
                        isScaling = false;
                        returned = true;
                        break;
                    }
                case MotionEvent.ACTION_MOVE:

                    float x = event.getX(0);
                    float y = event.getY(0);
                    invalidate();
                    if (isScaling) {
                        // Dragging the top-left handle right or down shrinks the box, and dragging
                        // it left or up grows it: from 300 wide, moving 40 pixels left makes it
                        // 340. A change that would leave either side at 50 or less is dropped
                        // without updating lastX and lastY, so the drag resumes from the last
                        // accepted point.
                        if ((int) (meshWidth - (x - lastX)) > 50 && (int) (meshHeight - (y - lastY)) > 50) {
                            meshWidth = (int) (meshWidth - (x - lastX));
                            meshHeight = (int) (meshHeight - (y - lastY));
                            lastX = x;
                            lastY = y;
                        }
                        returned = true;
                        break;

                    }
                    if (isMoving) {
                        // Puts the center half the guide's size up and left of the finger, but
                        // at least 1, as the warp divides by it. onMeshMoved fires on every move.
                        centerX = Math.max(1, (int) (x - meshWidth / 2));
                        centerY = Math.max(1, (int) (y - meshHeight / 2));

                        if (listener != null) {
                            listener.onMeshMoved();
                        }
                        invalidate();
                        returned = true;
                        break;
                    }
                    returned = true;
                    break;
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        listener.onMeshTouched(true);
                    }
                    returned = true;
                    break;
                // Other actions, including those of extra pointers, are consumed without effect.
                default:
                    returned = true;
                    break;
            }
        }
        return returned;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
        invalidate();
    }

    /**
     * Switching modes does not undo a warp already applied in the other mode.
     */
    public void setWarpMode(int warpMode) {
        this.warpMode = warpMode;
        invalidate();
    }

    /**
     * onMeshTouched(false) arrives when a drag starts on a handle or the box, onMeshTouched(true)
     * arrives on each lift while the guide is shown, and onMeshMoved arrives on each move step.
     */
    public interface MeshViewListener {
        void onMeshTouched(boolean isTouchUp);

        void onMeshMoved();
    }
}
