package zone.hdzoomcamera.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts whole seconds down on the main thread: onTick(seconds left) once a second, from the
 * given count down to 1, then onFinished.
 */
public class Countdown {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private int seconds;

    public Countdown(int seconds, Listener listener) {
        this.seconds = seconds;
        this.listener = listener;
    }

    public void start() {
        if (seconds <= 0) {
            listener.onFinished();
            return;
        }
        listener.onTick(seconds);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seconds--;
                start();
            }
        }, 1000);
    }

    public interface Listener {
        void onTick(int seconds);

        void onFinished();
    }
}
