/*
 * Bottom-panel fragment for the photo editor's warp tool. A 0 to 350 slider centered on 175 sends
 * its distance from the center to the host PhotoEditorActivity while it is dragged. Two buttons
 * choose horizontal or vertical warp mode, cancel resets the mesh and the slider, and apply calls
 * resetEditor. onResume animates the four buttons in, and onPause hides them again so the next
 * resume repeats the animation.
 */
package zone.hdzoomcamera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import zone.hdzoomcamera.PhotoEditorActivity;
import zone.hdzoomcamera.R;

public class DistortionFragment extends Fragment {
    ImageView applyButton;
    ImageView cancelButton;
    ImageView horizontalButton;
    ImageView verticalButton;
    PhotoEditorActivity editorActivity;
    SeekBar seekBar;
    /**
     * Slider center and neutral point. Cancel and resetProgress both return the slider here.
     */
    private int defaultProgress = 175;
    /**
     * Twice the default, so the slider reaches equally far on either side of the center.
     */
    private int maxProgress = 350;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_distortion, viewGroup, false);
        this.seekBar = rootView.findViewById(R.id.seekbar);
        this.horizontalButton = rootView.findViewById(R.id.btndistorhozi);
        this.verticalButton = rootView.findViewById(R.id.btndistorverti);
        this.applyButton = rootView.findViewById(R.id.btndistorapply);
        this.cancelButton = rootView.findViewById(R.id.btndistorcancel);
        this.seekBar.setMax(this.maxProgress);
        this.seekBar.setProgress(this.defaultProgress);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded. Progress set from code, by cancel or
                // resetProgress, reports fromUser as false and sends nothing.
                if (fromUser) {
                    // Progress is centered on the default value, so the middle means no change
                    DistortionFragment.this.editorActivity.applyWarp((progress - DistortionFragment.this.defaultProgress) / 10);
                }
            }
        });
        this.horizontalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Modes 0 and 1 are passed through unchanged to setWarpMode; the slider keeps its
                // position.
                DistortionFragment.this.editorActivity.setWarpMode(0);
            }
        });
        this.verticalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DistortionFragment.this.editorActivity.setWarpMode(1);
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mesh is reset before the slider returns to 175. That setProgress comes from
                // code, so no applyWarp call follows it.
                DistortionFragment.this.editorActivity.resetMesh();
                DistortionFragment.this.seekBar.setProgress(DistortionFragment.this.defaultProgress);
            }
        });
        this.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apply calls resetEditor and leaves the slider where it is.
                DistortionFragment.this.editorActivity.resetEditor();
            }
        });
        return rootView;
    }

    /**
     * Lets the host put the slider back at the center without sending a warp. It does nothing when
     * the slider is already there.
     */
    public void resetProgress() {
        if (this.seekBar.getProgress() != this.defaultProgress) {
            this.seekBar.setProgress(this.defaultProgress);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The slider and button callbacks go through this field, so the host needs to be a
        // PhotoEditorActivity.
        if (context instanceof PhotoEditorActivity) {
            this.editorActivity = (PhotoEditorActivity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // All four buttons share one Animation. Its end listener makes each button visible and
        // clears its animation.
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
                DistortionFragment.this.verticalButton.setVisibility(View.VISIBLE);
                DistortionFragment.this.verticalButton.clearAnimation();
                DistortionFragment.this.horizontalButton.setVisibility(View.VISIBLE);
                DistortionFragment.this.horizontalButton.clearAnimation();
                DistortionFragment.this.applyButton.setVisibility(View.VISIBLE);
                DistortionFragment.this.applyButton.clearAnimation();
                DistortionFragment.this.cancelButton.setVisibility(View.VISIBLE);
                DistortionFragment.this.cancelButton.clearAnimation();
            }
        });
        this.verticalButton.startAnimation(loadAnimation);
        this.horizontalButton.startAnimation(loadAnimation);
        this.cancelButton.startAnimation(loadAnimation);
        this.applyButton.startAnimation(loadAnimation);
    }

    /**
     * Hides the buttons so the next onResume() call animates them in again.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.verticalButton.setVisibility(View.GONE);
        this.horizontalButton.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.GONE);
        this.applyButton.setVisibility(View.GONE);
    }
}
