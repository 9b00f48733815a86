/*
 * Click listener that flips the activity's visible flag and swaps the button background between
 * the fast and slow drawables. It then copies the activity's ready flag into firstLoad.
 */
package org.valreno.client.ifapp;

import android.view.View;

/**
 * 快慢切换
 * 
 */
final class TrainingSpeedToggleListener implements View.OnClickListener {
    final TrainingActivity activity;
    
    TrainingSpeedToggleListener(TrainingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        // Turning visible off shows the fast drawable, and turning it on shows the slow one.
        if (activity.visible) {
            activity.visible = false;
            activity.fastSlowButton.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.fast));
        }
        else {
            activity.visible = true;
            activity.fastSlowButton.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.slow));
        }
        
        // firstLoad takes ready's current value; the visible flag toggled here does not affect it.
        activity.firstLoad = activity.ready;
    }
}
