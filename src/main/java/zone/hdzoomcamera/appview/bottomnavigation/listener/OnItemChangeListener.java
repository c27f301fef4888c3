package zone.hdzoomcamera.appview.bottomnavigation.listener;

public interface OnItemChangeListener {
    /**
     * id: the id of the tab that was tapped.
     */
    void onItemChanged(int id);
}
