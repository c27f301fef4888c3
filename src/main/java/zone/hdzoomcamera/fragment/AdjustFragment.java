/*
 * Bottom-panel fragment for the photo editor's brightness, saturation and contrast controls, all
 * sharing one SeekBar. The three starting values arrive as arguments, and selectMode picks which
 * value the bar shows and edits. When a drag ends, the new progress is stored and sent to the host
 * PhotoEditorActivity through its matching setter. The apply and cancel buttons call the
 * activity's applyCurrent and revertToOriginal, and onResume animates those two buttons in.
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import zone.hdzoomcamera.PhotoEditorActivity;
import zone.hdzoomcamera.R;
import zone.hdzoomcamera.utils.ImageLoader;

@SuppressLint({"ValidFragment"})
public class AdjustFragment extends Fragment {
    private ImageView applyButton;
    private ImageView cancelButton;
    private ImageView brightnessButton;
    private ImageView contrastButton;
    private ImageView saturationButton;
    private LinearLayout brightnessLayout;
    // Brightness uses a 0 to 510 bar and the other two use 0 to 200, so these defaults of 255 and
    // 100 sit at the midpoints. onCreateView replaces all three with the argument values.
    private int brightness = 255;
    private int contrast = 100;
    private LinearLayout contrastLayout;
    private int counter = 0;
    private View rootView;
    private PhotoEditorActivity editorActivity;
    // Current mode: 0 for saturation, 1 for brightness, 2 for contrast. It starts on brightness,
    // and onStopTrackingTouch reads it to decide which value a drag changes.
    private int mode = 1;
    private int saturation = 100;
    private SeekBar seekBar;
    private LinearLayout saturationLayout;
    private TextView titleText;

    public AdjustFragment() {
    }

    // The values go in the arguments, which onCreateView reads, so a fragment that the system
    // re-creates through the empty constructor gets them too.
    @SuppressLint({"ValidFragment"})
    public AdjustFragment(int brightness, int saturation, int contrast) {
        Bundle arguments = new Bundle();
        arguments.putInt("brightness", brightness);
        arguments.putInt("saturation", saturation);
        arguments.putInt("contrast", contrast);
        setArguments(arguments);
    }

    // Switches the shared bar to one value. It sets the title and gives the chosen mode's button
    // its own drawable while the other two get theirs. It then sets the max before the progress,
    // because SeekBar clamps progress to the current max: moving from saturation (max 200) to a
    // stored brightness of 400 sets max 510 first, so the progress lands on 400 rather than 200.
    // An unknown mode changes only the field.
    private void selectMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 0 :
                this.titleText.setText("Staturation");
                ImageLoader.setIcon(getContext(), R.drawable.staturationa, this.saturationButton);
                ImageLoader.setIcon(getContext(), R.drawable.brightness, this.brightnessButton);
                ImageLoader.setIcon(getContext(), R.drawable.contrast, this.contrastButton);
                this.seekBar.setMax(200);
                this.seekBar.setProgress(this.saturation);
                return;
            case 1 :
                this.titleText.setText("Brightness");
                ImageLoader.setIcon(getContext(), R.drawable.staturation, this.saturationButton);
                ImageLoader.setIcon(getContext(), R.drawable.brightnessa, this.brightnessButton);
                ImageLoader.setIcon(getContext(), R.drawable.contrast, this.contrastButton);
                this.seekBar.setMax(510);
                this.seekBar.setProgress(this.brightness);
                return;
            case 2 :
                this.titleText.setText("Constrast");
                ImageLoader.setIcon(getContext(), R.drawable.staturation, this.saturationButton);
                ImageLoader.setIcon(getContext(), R.drawable.brightness, this.brightnessButton);
                ImageLoader.setIcon(getContext(), R.drawable.contrasta, this.contrastButton);
                this.seekBar.setMax(200);
                this.seekBar.setProgress(this.contrast);
                return;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Bundle.getInt returns 0 for a missing key, so any value not put there by the
        // three-argument constructor reads as 0.
        this.brightness = getArguments().getInt("brightness");
        this.saturation = getArguments().getInt("saturation");
        this.contrast = getArguments().getInt("contrast");
        this.rootView = layoutInflater.inflate(R.layout.fragment_adjust, viewGroup, false);
        this.titleText = this.rootView.findViewById(R.id.adjustname);
        this.seekBar = this.rootView.findViewById(R.id.seekbarAdjust);
        this.brightnessButton = this.rootView.findViewById(R.id.btn_brightness);
        this.contrastButton = this.rootView.findViewById(R.id.btn_constrast);
        this.saturationButton = this.rootView.findViewById(R.id.btn_staturation);
        this.contrastLayout = this.rootView.findViewById(R.id.ly_constrast);
        this.saturationLayout = this.rootView.findViewById(R.id.ly_staturation);
        this.brightnessLayout = this.rootView.findViewById(R.id.ly_brightness);
        this.applyButton = this.rootView.findViewById(R.id.apply);
        this.cancelButton = this.rootView.findViewById(R.id.cancel);
        this.applyButton.setOnClickListener(new ApplyClickListener());
        this.cancelButton.setOnClickListener(new CancelClickListener());
        this.contrastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdjustFragment.this.selectMode(2);
            }
        });
        this.brightnessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdjustFragment.this.selectMode(1);
            }
        });
        this.saturationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdjustFragment.this.selectMode(0);
            }
        });
        // Applies the starting mode only after every view is bound, since selectMode writes to the
        // title, the three buttons and the bar.
        selectMode(this.mode);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Values are stored and sent only when a drag ends, so the activity gets one update
            // per drag rather than one per step. Progress set from code in selectMode triggers
            // only onProgressChanged and so sends nothing.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                switch (AdjustFragment.this.mode) {
                    case 0 :
                        AdjustFragment.this.saturation = seekBar.getProgress();
                        AdjustFragment.this.editorActivity.setSaturation(AdjustFragment.this.saturation);
                        return;
                    case 1 :
                        AdjustFragment.this.brightness = seekBar.getProgress();
                        AdjustFragment.this.editorActivity.setBrightness(AdjustFragment.this.brightness);
                        return;
                    case 2 :
                        AdjustFragment.this.contrast = seekBar.getProgress();
                        AdjustFragment.this.editorActivity.setContrast(AdjustFragment.this.contrast);
                        return;
                    default:
                        return;
                }
            }
        });
        return this.rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The apply, cancel and drag callbacks all go through this field, so they need a
        // PhotoEditorActivity host.
        if (context instanceof PhotoEditorActivity) {
            this.editorActivity = (PhotoEditorActivity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One Animation instance runs on both buttons. When it ends, both are made visible and
        // their animations cleared.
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
                    AdjustFragment.this.applyButton.setVisibility(View.VISIBLE);
                    AdjustFragment.this.applyButton.clearAnimation();
                    AdjustFragment.this.cancelButton.setVisibility(View.VISIBLE);
                    AdjustFragment.this.cancelButton.clearAnimation();
            }
        });
        this.applyButton.startAnimation(loadAnimation);
        this.cancelButton.startAnimation(loadAnimation);
    }

    private class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Control passes to the activity's revertToOriginal; the values stored in this
            // fragment are not reset here.
            AdjustFragment.this.editorActivity.revertToOriginal();
        }
    }

    private class ApplyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Control passes to applyCurrent; slider values were already sent to the activity as
            // each drag ended.
            AdjustFragment.this.editorActivity.applyCurrent();
        }
    }
}
