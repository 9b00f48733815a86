/*
 * Click listener that flips the activity's ready flag and switches the stored button between the
 * warning_on and warning_off drawables. It then sets firstLoad to the new ready value.
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.widget.Button;

/**
 * 警告开关切换
 */
final class TrainingWarningToggleListener implements View.OnClickListener {
    final TrainingActivity activity;
    /**
     * The button is held here because onClick updates this button, not the clicked view.
     */
    private final Button button;
    
    TrainingWarningToggleListener(TrainingActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }
    
    @Override
    public final void onClick(View view) {
        if (activity.ready) {
            activity.ready = false;
            button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.warning_off));
        }
        else {
            activity.ready = true;
            button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.warning_on));
        }
        
        // firstLoad follows the new ready value, so it is true exactly when warnings are on after
        // the toggle.
        activity.firstLoad = activity.ready;
    }
}
