/*
 * Runs every Filter value through FilterFactory and one shared AdvancedFilterProcessor on a 32x32
 * gradient, keeping each output. It then checks that NONE returns the input unchanged, that the
 * source bitmap is left as it was, and that every pair of outputs differs by a mean channel
 * difference above 1.
 */
package zone.hdzoomcamera.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import zone.hdzoomcamera.filter.advanced.AdvancedFilterProcessor;
import zone.hdzoomcamera.filter.base.FilterFactory;
import zone.hdzoomcamera.filter.type.Filter;

/** Filters (FilterFactory through AdvancedFilterProcessor). */
@RunWith(RobolectricTestRunner.class)
public class FilterTransformTest {
    /** A 32x32 colour gradient. */
    private static Bitmap image() {
        Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 32; y++)
            for (int x = 0; x < 32; x++)
                b.setPixel(x, y, Color.rgb(x * 8, y * 8, 255 - (x + y) * 4));
        return b;
    }

    private static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    /** Mean absolute channel difference between a[i] and b[i]. */
    private static double diff(int[] a, int[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++)
            for (int s = 0; s < 24; s += 8)
                sum += Math.abs(((a[i] >> s) & 255) - ((b[i] >> s) & 255));
        // A mean over three channels per pixel, so the result lies between 0 and 255.
        return sum / (3.0 * a.length);
    }

    @Test
    public void everyFilterIsDistinctAndNoneIsIdentity() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap source = image();
        int[] original = pixels(source);
        AdvancedFilterProcessor processor = new AdvancedFilterProcessor(context);
        processor.setImage(source);
        Filter[] filters = Filter.values();
        int[][] out = new int[filters.length][];
        for (int i = 0; i < filters.length; i++) {
            // The image is set once; each output is read before the next setFilter replaces the
            // filter.
            processor.setFilter(FilterFactory.createFilter(filters[i], context), context);
            out[i] = pixels(processor.getFilteredBitmap());
        }
        // NONE must give the input back bit for bit.
        assertArrayEquals(original, out[Filter.NONE.ordinal()]);
        assertArrayEquals(original, pixels(source));
        // Compares each of the n(n-1)/2 pairs once, naming both filters in any failure.
        for (int i = 0; i < filters.length; i++)
            for (int j = i + 1; j < filters.length; j++)
                assertTrue(filters[i] + " vs " + filters[j], diff(out[i], out[j]) > 1);
    }
}
