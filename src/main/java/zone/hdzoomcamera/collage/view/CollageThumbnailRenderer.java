/*
 * Renders a 170 by 226 preview of one collage layout into a new bitmap. LayoutFactory builds the
 * layout at that same size. For the selected cell only, a 200 by 200 bitmap is filled with a
 * translucent color, and PathClipBitmap clips it to that cell's path and places it at the cell's
 * point. Divider lines from the layout's regions and an outer border are then stroked in the given
 * color, so the lines are drawn over the fill.
 */
package zone.hdzoomcamera.collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import zone.hdzoomcamera.collage.layout.LayoutFactory;
import zone.hdzoomcamera.collage.model.CollageLayout;
import zone.hdzoomcamera.collage.model.Region2;

public class CollageThumbnailRenderer {

    /**
     * lineColor goes to Color.parseColor, which throws IllegalArgumentException for a string it
     * cannot parse. A selectedIndex outside the path list, such as -1, fills no cell and yields
     * only lines and border.
     */
    public static Bitmap render(Context context, int layoutIndex, int selectedIndex, String lineColor) {
        CollageLayout collageLayout = LayoutFactory.create(layoutIndex, 170, 226);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor(lineColor));
        paint.setStrokeWidth(8f);

        Bitmap layoutBitmap = Bitmap.createBitmap(170, 226, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layoutBitmap);

        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);


        int index = 0;
        // The paths, sizes and points lists are read at the same index, so sizes and points need
        // at least as many entries as paths.
        while (index < collageLayout.getPaths().size()) {
            // Only the selected cell is filled with the highlight color
            if (selectedIndex == index) {
                bitmap.eraseColor(Color.parseColor("#481abc9c"));


                PathClipBitmap clip = new PathClipBitmap(context, collageLayout.getPaths().get(index), 170, 226, collageLayout.getSizes().get(index), collageLayout.getPoints().get(index), bitmap);
                canvas.drawBitmap(clip.render(), new Matrix(), null);
            }
            ++index;
        }
        index = 0;
        while (index < collageLayout.getRegions().size()) {
            Region2 region = collageLayout.getRegions().get(index);
            canvas.drawLine(region.getLeft(), region.getTop(), region.getRight(), region.getBottom(), paint);
            ++index;
        }
        // The 8 px stroke is centered on the rectangle, so a 4 px inset keeps it inside the
        // bitmap: 4 to 166 across 170 and 4 to 222 down 226.
        canvas.drawRect(4.0f, 4.0f, 166.0f, 222.0f, paint);
        canvas.setBitmap(layoutBitmap);
        return layoutBitmap;
    }
}
