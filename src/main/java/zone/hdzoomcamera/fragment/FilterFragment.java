/*
 * Shows the filters from FilterList.filters in a horizontal RecyclerView through FilterAdapter,
 * opening on the selected position. The adapter's listener comes from the host activity:
 * MainActivity's filterChangeListener when variant is 0, and PhotoEditorActivity's
 * filterSelectedListener otherwise. onAttach keeps only the reference that matches the host, so
 * the variant argument has to match the activity the fragment is attached to.
 */
package zone.hdzoomcamera.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zone.hdzoomcamera.MainActivity;
import zone.hdzoomcamera.PhotoEditorActivity;
import zone.hdzoomcamera.R;
import zone.hdzoomcamera.adapter.FilterAdapter;
import zone.hdzoomcamera.app.FilterList;

@SuppressLint({"ValidFragment"})
public class FilterFragment extends Fragment {
    private FilterAdapter adapter;
    private RecyclerView recyclerView;
    private MainActivity mainActivity;
    private PhotoEditorActivity editorActivity;
    private int selectedPosition;
    private int variant;

    public FilterFragment() {
    }

    // The values go in the arguments, which onCreateView reads, so a fragment that the system
    // re-creates through the empty constructor gets them too.
    @SuppressLint({"ValidFragment"})
    public FilterFragment(int selectedPosition, int i2, int variant) {
        Bundle arguments = new Bundle();
        arguments.putInt("selectedPosition", selectedPosition);
        arguments.putInt("variant", variant);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Bundle.getInt returns 0 for a missing key, so without arguments the list opens on
        // position 0 in variant 0.
        this.selectedPosition = getArguments().getInt("selectedPosition");
        this.variant = getArguments().getInt("variant");
        View rootView = layoutInflater.inflate(R.layout.fragment_filtermain, viewGroup, false);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        this.adapter = new FilterAdapter(this.selectedPosition, getActivity(), FilterList.filters);
        // The list opens scrolled to the selected entry.
        linearLayoutManager.scrollToPositionWithOffset(this.selectedPosition, 250);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
        // Variant 0 is hosted by the main screen, otherwise by the photo editor
        if (this.variant == 0) {
            // The activity's listener field is read once here. Reassigning that field later in the
            // activity does not reach the adapter, which keeps the object it was given.
            this.adapter.setListener(this.mainActivity.filterChangeListener);
        } else {
            this.adapter.setListener(this.editorActivity.filterSelectedListener);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // MainActivity is checked first. A host that is neither activity leaves both references
        // null.
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        } else if (context instanceof PhotoEditorActivity) {
            this.editorActivity = (PhotoEditorActivity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
