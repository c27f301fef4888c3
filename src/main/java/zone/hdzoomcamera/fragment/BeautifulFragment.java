/*
 * Bottom-panel fragment for a single beauty adjustment chosen by beautyType: 0 for whitening, 1
 * for smoothing. Each level the RangeSliderView reports goes straight to the matching
 * PhotoEditorActivity method. The apply button calls commitEdits, the cancel button calls
 * cancelProcessing, and onResume animates both buttons in.
 */
package zone.hdzoomcamera.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import zone.hdzoomcamera.PhotoEditorActivity;
import zone.hdzoomcamera.R;
import zone.hdzoomcamera.appview.rsv.RangeSliderView;

@SuppressLint({"ValidFragment"})
public class BeautifulFragment extends Fragment {
    // Values other than 0 and 1 keep the title text from the layout and make the slider send
    // nothing.
    private int beautyType = 0;
    private ImageView applyButton;
    private ImageView cancelButton;
    private PhotoEditorActivity editorActivity;
    private RangeSliderView rangeSlider;
    private TextView titleText;

    public BeautifulFragment() {
    }

    // The value goes in the arguments, which onCreateView reads, so a fragment that the system
    // re-creates through the empty constructor gets it too.
    @SuppressLint({"ValidFragment"})
    public BeautifulFragment(int beautyType) {
        // The type goes in the arguments, where onCreateView reads it back.
        Bundle arguments = new Bundle();
        arguments.putInt("beautyType", beautyType);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Bundle.getInt returns 0 for a missing key, which selects whitening.
        this.beautyType = getArguments().getInt("beautyType");
        View rootView = layoutInflater.inflate(R.layout.fragment_beautifull, viewGroup, false);
        this.rangeSlider = rootView.findViewById(R.id.rsv_bar);
        this.titleText = rootView.findViewById(R.id.tvNameBeautifull);
        this.cancelButton = rootView.findViewById(R.id.cancelicon);
        this.applyButton = rootView.findViewById(R.id.applyicon);
        if (this.beautyType == 0) {
            this.titleText.setText("Whitening");
        } else if (this.beautyType == 1) {
            this.titleText.setText("Smoothing");
        }
        this.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeautifulFragment.this.editorActivity.commitEdits();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeautifulFragment.this.editorActivity.cancelProcessing();
            }
        });
        this.rangeSlider.setOnSlideListener(new RangeSliderView.OnSlideListener() {
            @Override
            public void onSlide(int level) {
                if (BeautifulFragment.this.beautyType == 0) {
                    BeautifulFragment.this.editorActivity.applyWhitening(level);
                } else if (BeautifulFragment.this.beautyType == 1) {
                    BeautifulFragment.this.editorActivity.applySmoothing(level);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The button and slider callbacks all go through this field, so the host needs to be a
        // PhotoEditorActivity.
        if (context instanceof PhotoEditorActivity) {
            this.editorActivity = (PhotoEditorActivity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both buttons share one Animation instance. Its end listener makes both visible and
        // clears both of their animations.
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_btn_distor);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                    BeautifulFragment.this.applyButton.setVisibility(View.VISIBLE);
                    BeautifulFragment.this.cancelButton.clearAnimation();
                    BeautifulFragment.this.cancelButton.setVisibility(View.VISIBLE);
                    BeautifulFragment.this.applyButton.clearAnimation();
            }
        });
        this.cancelButton.startAnimation(loadAnimation);
        this.applyButton.startAnimation(loadAnimation);

    }
}
