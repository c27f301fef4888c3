/*
 * Turns each child present at inflation into a tab. A tap clears the selection of all children,
 * selects the tapped one and passes its view id to the listener, if one is set.
 */
package zone.hdzoomcamera.appview.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import zone.hdzoomcamera.appview.bottomnavigation.listener.OnItemChangeListener;

/**
 * A row of tabs, its children. A tapped tab is marked selected and reported by its id.
 */
public class BottomNavigation extends LinearLayout {
    private OnItemChangeListener listener;

    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children that exist when inflation finishes get a click listener; children added
        // later do not act as tabs.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View tab) {
                    clearSelection();
                    tab.setSelected(true);
                    if (listener != null) {
                        listener.onItemChanged(tab.getId());
                    }
                }
            });
        }
    }

    public void setOnSelectedItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * When called from outside, this leaves no tab selected and does not tell the listener.
     */
    public void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }
}
