package zone.hdzoomcamera.appview.host;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import zone.hdzoomcamera.filter.type.Filter;
import zone.hdzoomcamera.utils.EffectInfo;

/**
 * A view that shows the camera and takes pictures through it.
 */
public abstract class HostView extends SurfaceView {
    public HostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The filter that the next picture is taken with.
     */
    public abstract void setFilter(Filter filter, Context context);

    /**
     * Takes a picture and hands it to effectInfo on the main thread.
     */
    public abstract void setEffect(EffectInfo effectInfo);
}
