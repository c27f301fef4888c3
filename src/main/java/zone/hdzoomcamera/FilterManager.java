/*
 * Routes camera filter, effect and level changes to one shared host view through static fields.
 * Factory.create stores the host view and its context in CameraHolder, and every FilterManager
 * method then works on those statics or on EffectCore, so create must run before any other call.
 * All managers act on the same host.
 */
package zone.hdzoomcamera;

import android.content.Context;

import zone.hdzoomcamera.appview.MHCameraView;
import zone.hdzoomcamera.appview.host.HostView;
import zone.hdzoomcamera.camera.EffectCore;
import zone.hdzoomcamera.filter.type.Filter;
import zone.hdzoomcamera.util.CameraHolder;
import zone.hdzoomcamera.utils.EffectInfo;

public class FilterManager {
    public void setLevel(int level) {
        // Refresh runs only when the host is an MHCameraView and the level really changes; for
        // example, calling setLevel(3) twice refreshes once.
        if ((CameraHolder.hostView instanceof MHCameraView) && CameraHolder.level != level) {
            CameraHolder.level = level;
            ((MHCameraView) CameraHolder.hostView).refresh();
        }
    }

    public void applyFilter(Filter filter, Context context) {
        CameraHolder.hostView.setFilter(filter, context);
    }
    public void selectItem(int progress) {
        EffectCore.select(progress);
    }
    public void applyEffect(EffectInfo effectInfo) {
        CameraHolder.hostView.setEffect(effectInfo);
    }

    public void restore() {
        EffectCore.restore();
    }

    public void release() {
        EffectCore.release();
    }

    public static class Factory {
        public FilterManager create(HostView hostView) {
            // The context is stored before the host view, and both are static, so a later create
            // call replaces the host for every existing manager.
            CameraHolder.context = hostView.getContext();
            CameraHolder.hostView = hostView;
            return new FilterManager();

        }
    }
}
