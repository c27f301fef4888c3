package zone.hdzoomcamera.app;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the registered buttons and reports which one the user presses, by its registration
 * index, leaving the press to the button's own click.
 */
public class ButtonManager {
    private final List<View> buttons = new ArrayList<>();
    private OnSelectListener listener;

    public ButtonManager(Activity activity) {
    }

    public void register(View button) {
        buttons.add(button);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Starts watching every button registered so far.
     */
    public void enable() {
        for (int i = 0; i < buttons.size(); i++) {
            final int index = i;
            buttons.get(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                        listener.onSelect(index);
                    }
                    return false;
                }
            });
        }
    }

    public interface OnSelectListener {
        void onSelect(int index);
    }
}
