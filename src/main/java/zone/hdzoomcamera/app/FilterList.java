/*
 * Holds one shared, mutable static array of 40 Filter values, with Filter.NONE at index 0. When
 * this array is given to FilterAdapter, adapter positions index it directly, so its order is the
 * order shown.
 */
package zone.hdzoomcamera.app;

import zone.hdzoomcamera.filter.type.Filter;

public class FilterList {
    public static Filter[] filters = new Filter[]{Filter.NONE, Filter.WILDATHEART, Filter.WHITECAT, Filter.BLACKCAT, Filter.LEMON, Filter.KISSKISS, Filter.SKINWHITEN,
            Filter.COLDDESERT, Filter.BABYFACE, Filter.MONTHWING, Filter.MYSTERY, Filter.TOES, Filter.ROMANCE, Filter.SAKURA, Filter.ANTIQUE, Filter.NOSTALGIA, Filter.LATTE,
            Filter.COOL, Filter.EMERALD, Filter.EVERGREEN, Filter.GOLLDENT, Filter.SPARK, Filter.LULLABYE, Filter.OLDPOSTCARD, Filter.AUGUSTMARCH, Filter.AFTERGLOW, Filter.AFTERTWINLUNGS,
            Filter.BLOODORANGE, Filter.RIVERSANDRAIN, Filter.GREENVY, Filter.PISTOL, Filter.COUNTRY, Filter.TRAINS, Filter.FOGGYBLUE, Filter.FRESHBLUE, Filter.GOSHINYOURHEAD,
            Filter.WINDOWWARMTH, Filter.SKYPEBLUE, Filter.CRAYON, Filter.SKETCH
    };
}
