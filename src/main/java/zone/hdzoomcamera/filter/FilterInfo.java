package zone.hdzoomcamera.filter;

import java.util.Locale;

import zone.hdzoomcamera.R;
import zone.hdzoomcamera.filter.type.Filter;

/**
 * Holds the display data of each {@link Filter}: its name, its thumbnail asset and the colour of
 * its thumbnail border.
 */
public class FilterInfo {
    /**
     * The string resources of the names, indexed by {@link Filter#ordinal()}.
     */
    private static final int[] NAMES = {
            R.string.filter_none, R.string.filter_wildatheart, R.string.filter_whitecat, R.string.filter_blackcat, R.string.filter_lemon,
            R.string.filter_kisskiss, R.string.filter_skinwhiten, R.string.filter_colddesert, R.string.filter_babyface, R.string.filter_monthwing,
            R.string.filter_mystery, R.string.filter_toes, R.string.filter_romance, R.string.filter_sakura, R.string.filter_antique,
            R.string.filter_nostalgia, R.string.filter_latte, R.string.filter_cool, R.string.filter_emerald, R.string.filter_evergreen,
            R.string.filter_golldent, R.string.filter_spark, R.string.filter_lullabye, R.string.filter_oldpostcard, R.string.filter_augustmarch,
            R.string.filter_afterglow, R.string.filter_aftertwinlungs, R.string.filter_bloodorange, R.string.filter_riversandrain, R.string.filter_greenvy,
            R.string.filter_pistol, R.string.filter_country, R.string.filter_trains, R.string.filter_foggyblue, R.string.filter_freshblue,
            R.string.filter_goshinyourhead, R.string.filter_windowwarmth, R.string.filter_skypeblue, R.string.filter_crayon, R.string.filter_sketch};

    /**
     * The colour resources of the thumbnail borders, indexed by {@link Filter#ordinal()}.
     */
    private static final int[] COLORS = {
            R.color.filter_none, R.color.filter_wildatheart, R.color.filter_whitecat, R.color.filter_blackcat, R.color.filter_lemon,
            R.color.filter_kisskiss, R.color.filter_skinwhiten, R.color.filter_colddesert, R.color.filter_babyface, R.color.filter_monthwing,
            R.color.filter_mystery, R.color.filter_toes, R.color.filter_romance, R.color.filter_sakura, R.color.filter_antique,
            R.color.filter_nostalgia, R.color.filter_latte, R.color.filter_cool, R.color.filter_emerald, R.color.filter_evergreen,
            R.color.filter_golldent, R.color.filter_spark, R.color.filter_lullabye, R.color.filter_oldpostcard, R.color.filter_augustmarch,
            R.color.filter_afterglow, R.color.filter_aftertwinlungs, R.color.filter_bloodorange, R.color.filter_riversandrain, R.color.filter_greenvy,
            R.color.filter_pistol, R.color.filter_country, R.color.filter_trains, R.color.filter_foggyblue, R.color.filter_freshblue,
            R.color.filter_goshinyourhead, R.color.filter_windowwarmth, R.color.filter_skypeblue, R.color.filter_crayon, R.color.filter_sketch};

    /**
     * Returns the string resource of the filter's readable name.
     */
    public static int getNameRes(Filter filter) {
        return NAMES[filter.ordinal()];
    }

    /**
     * Returns the base name of the filter's thumbnail, which is the {@code <name>} in
     * {@code assets/filterthumb/mthumb/<name>.png}.
     */
    public static String getThumbName(Filter filter) {
        return filter.name().toLowerCase(Locale.ROOT);
    }

    /**
     * Returns the colour resource of the filter's thumbnail border.
     */
    public static int getFilterColor(Filter filter) {
        return COLORS[filter.ordinal()];
    }
}
