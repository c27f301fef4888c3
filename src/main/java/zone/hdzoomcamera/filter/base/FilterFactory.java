package zone.hdzoomcamera.filter.base;

import android.content.Context;
import android.graphics.ColorMatrix;

import zone.hdzoomcamera.filter.type.Filter;

/**
 * Builds the colour transform of each {@link Filter}.
 */
public class FilterFactory {
    /**
     * There is one row per filter, indexed by {@link Filter#ordinal()}. Each row holds the
     * saturation, the contrast (around 128), the red, green and blue gains, then the red, green
     * and blue offsets (0..255 scale).
     */
    private static final float[][] TABLE = {
            {1f, 1f, 1f, 1f, 1f, 0, 0, 0},                  // NONE
            {1.3f, 1.15f, 1.1f, .95f, .9f, 0, 0, 0},        // WILDATHEART
            {0f, .9f, 1f, 1f, 1f, 40, 40, 40},              // WHITECAT
            {0f, 1.3f, .85f, .85f, .85f, -20, -20, -20},    // BLACKCAT
            {1.1f, 1f, 1.08f, 1.08f, .75f, 15, 15, -5},     // LEMON
            {1.2f, 1.05f, 1.15f, .85f, 1f, 25, 0, 15},      // KISSKISS
            {.9f, .95f, 1.05f, 1.05f, 1.05f, 25, 25, 25},   // SKINWHITEN
            {.7f, 1.1f, .95f, 1f, 1.1f, 0, 5, 15},          // COLDDESERT
            {.9f, .9f, 1.08f, 1f, 1f, 20, 12, 12},          // BABYFACE
            {.6f, 1.05f, 1f, .95f, 1.05f, 10, 0, 20},       // MONTHWING
            {.5f, 1.25f, .9f, .95f, 1f, -10, -5, 5},        // MYSTERY
            {1.2f, 1.05f, 1f, 1.1f, .9f, 0, 0, -10},        // TOES
            {1.1f, .95f, 1.12f, .95f, 1.02f, 15, 0, 10},    // ROMANCE
            {1f, .9f, 1.1f, .95f, 1.05f, 30, 10, 25},       // SAKURA
            {.2f, .9f, 1.1f, .95f, .75f, 20, 10, 0},        // ANTIQUE
            {.5f, .85f, 1.05f, 1f, .85f, 25, 20, 10},       // NOSTALGIA
            {.6f, .95f, 1.08f, .98f, .85f, 15, 5, -5},      // LATTE
            {.9f, 1.05f, .9f, 1f, 1.15f, 0, 0, 15},         // COOL
            {1.1f, 1.05f, .85f, 1.12f, .95f, 0, 10, 0},     // EMERALD
            {.8f, 1.1f, .9f, 1.05f, .9f, -5, 10, -5},       // EVERGREEN
            {1.2f, 1.05f, 1.15f, 1.05f, .8f, 15, 5, -10},   // GOLLDENT
            {1.5f, 1.3f, 1f, 1f, 1f, 0, 0, 0},              // SPARK
            {.7f, .8f, 1f, 1f, 1.05f, 30, 30, 40},          // LULLABYE
            {.35f, .9f, 1.05f, 1f, .8f, 30, 20, 0},         // OLDPOSTCARD
            {1.1f, 1.1f, 1.1f, 1f, .85f, 0, 0, -5},         // AUGUSTMARCH
            {1.2f, 1f, 1.15f, .95f, .85f, 20, 5, 0},        // AFTERGLOW
            {.8f, 1.2f, .95f, 1f, 1.1f, -10, 0, 10},        // AFTERTWINLUNGS
            {1.3f, 1.15f, 1.2f, .85f, .75f, 10, 0, 0},      // BLOODORANGE
            {.6f, 1f, .9f, 1f, 1.05f, 5, 10, 20},           // RIVERSANDRAIN
            {1f, 1f, .9f, 1.15f, .9f, 0, 15, 0},            // GREENVY
            {.4f, 1.35f, 1f, 1f, 1f, -15, -15, -15},        // PISTOL
            {.85f, 1.1f, 1.05f, 1.05f, .85f, 5, 5, -5},     // COUNTRY
            {.3f, 1.2f, 1f, .98f, .9f, 0, 0, 0},            // TRAINS
            {.5f, .75f, .95f, 1f, 1.05f, 30, 35, 50},       // FOGGYBLUE
            {1.2f, 1.1f, .9f, 1f, 1.2f, 0, 5, 20},          // FRESHBLUE
            {1.4f, .9f, 1f, .9f, 1.1f, 10, 0, 20},          // GOSHINYOURHEAD
            {.9f, 1f, 1.1f, 1.02f, .9f, 20, 10, 0},         // WINDOWWARMTH
            {1f, 1f, .8f, .95f, 1.25f, 0, 10, 30},          // SKYPEBLUE
            {2f, 1.5f, 1f, 1f, 1f, 0, 0, 0},                // CRAYON
            {0f, 1.8f, 1f, 1f, 1f, 10, 10, 10},             // SKETCH
    };

    /**
     * Returns the filter's transform. {@link Filter#NONE} gives the identity. The context is
     * unused.
     */
    public static ColorMatrix createFilter(Filter filter, Context context) {
        float[] row = TABLE[filter.ordinal()];
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(row[0]);
        float contrast = row[1];
        float[] channelMatrix = new float[20];
        for (int i = 0; i < 3; i++) {
            channelMatrix[i * 6] = row[2 + i] * contrast;
            channelMatrix[i * 5 + 4] = row[2 + i] * 128 * (1 - contrast) + row[5 + i];
        }
        channelMatrix[18] = 1;
        matrix.postConcat(new ColorMatrix(channelMatrix));
        return matrix;
    }
}
