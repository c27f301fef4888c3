package zone.hdzoomcamera.appview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button that shrinks a little while it is pressed.
 */
public class ElasticImageView extends ImageView {
    public ElasticImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setScaleX(pressed ? 0.9f : 1f);
        setScaleY(pressed ? 0.9f : 1f);
    }
}
