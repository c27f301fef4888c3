/*
 * Shows the collage layouts in a horizontal RecyclerView backed by CollageAdapter, opening
 * scrolled to the layout whose index arrives as an argument. The adapter's selection callbacks are
 * forwarded to the host MainActivity: picking a layout calls startCollage with its position, and
 * clearing calls resetCollage.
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
import zone.hdzoomcamera.R;
import zone.hdzoomcamera.adapter.CollageAdapter;

@SuppressLint({"ValidFragment"})
public class CollageFragment extends Fragment {
    private CollageAdapter adapter;
    private MainActivity mainActivity;
    private RecyclerView recyclerView;
    // Index of the chosen layout, read from the arguments and then updated on each selection.
    private int selectedIndex;

    public CollageFragment() {
    }

    // The value goes in the arguments, which onCreateView reads, so a fragment that the system
    // re-creates through the empty constructor gets it too.
    @SuppressLint({"ValidFragment"})
    public CollageFragment(int selectedIndex) {
        Bundle arguments = new Bundle();
        arguments.putInt("selectedIndex", selectedIndex);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.selectedIndex = getArguments().getInt("selectedIndex");
        View rootView = layoutInflater.inflate(R.layout.fragment_collage, viewGroup, false);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // The adapter gets the starting index as well, alongside the scroll position below.
        this.adapter = new CollageAdapter(this.selectedIndex, getActivity());
        // This is called before the manager is attached. The requested position is held and
        // applied at the first layout pass, placing that item 200 px from the start edge.
        linearLayoutManager.scrollToPositionWithOffset(this.selectedIndex, 200);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setListener(new CollageAdapter.OnCollageSelectedListener() {
            @Override
            public void onCollageCleared() {
               CollageFragment.this.mainActivity.resetCollage();
            }

            @Override
            public void onCollageSelected(int position) {
                CollageFragment.this.mainActivity.startCollage(position);
                CollageFragment.this.selectedIndex = position;
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The selection callbacks go through this field, so the host needs to be a MainActivity.
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
