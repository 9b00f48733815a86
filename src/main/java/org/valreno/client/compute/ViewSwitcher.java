/*
 * Switches screens and records each switch on the shared AppState.dataManager stack.
 * startActivityWithId launches a full activity, while the in-group methods host a child activity's
 * window inside a ViewGroup of an ActivityGroup, replacing what it showed. showInGroupWithMap
 * wraps a map in a Bundle, and showInGroupWithBundle wraps that Bundle in an Intent; both end in
 * replaceInGroup. Every path except showInGroup skips the record when the id equals
 * PrefKeys.subFeatureListCode.
 */
package org.valreno.client.compute;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import java.io.Serializable;
import java.util.Map;

import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.model.ActivityInfo;

/**
 * 控制视图切换的类
 */
public final class ViewSwitcher {

    /**
     * 
     * @param claz
     *            跳转到目标Activity
     * @param context
     * @param id
     *            存起堆栈，标识ID，特殊的，当该ID等于PrefKeys.subFeatureListCode时，不存到堆栈的。
     */
    public static void startActivityWithId(Class claz, Activity context,
            String id) {
        Intent intent = new Intent(context, claz);
        // The "bundle" extra is set to null here, the same key under which the in-group paths put
        // a real Bundle.
        intent.putExtra("bundle", (Bundle) null);
        // CLEAR_TOP brings an existing instance of the target forward and finishes the activities
        // above it instead of stacking a duplicate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        // id must be non-null, since calling equals on null throws.
        if (!id.equals(PrefKeys.subFeatureListCode)) {
            ActivityInfo activityInfo = new ActivityInfo(claz, id, intent);
            System.out.println("changeview:  class=" + claz.getName()
                    + "**** id=" + id);
            AppState.dataManager.push(activityInfo);
            System.out.println("StaticVariable.stackManager.size="
                    + AppState.dataManager.size());
        }

    }

    public static void showInGroup(Class claz, String id, ViewGroup viewGroup,
            ActivityGroup activityGroup, Intent new_intent) {
        // Old content is removed before the new window is attached, so only one child view is
        // shown.
        viewGroup.removeAllViews();
        if (new_intent == null) {
            // These null checks only log, and execution continues into startActivity.
            System.out.println("new_intent==null");
        }

        if (activityGroup == null) {
            System.out.println("ag==null");
        }

        // The id names the child activity inside the group's LocalActivityManager, and the
        // returned window's decor view is what gets displayed.
        Window w = activityGroup.getLocalActivityManager().startActivity(id,
                new_intent);

        viewGroup.addView(w.getDecorView(), LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        ActivityInfo activityInfo = new ActivityInfo(claz, id, new_intent);
        // Pushed unconditionally, unlike in replaceInGroup.
        AppState.dataManager.push(activityInfo);

    }

    public static void showInGroupWithMap(Class claz, String id,
            ViewGroup viewGroup, ActivityGroup activityGroup, Map m) {

        Bundle b = new Bundle();
        // The cast throws ClassCastException if the map implementation is not Serializable.
        b.putSerializable("map", (Serializable) m);

        showInGroupWithBundle(claz, id, viewGroup, activityGroup, b);
    }

    public static void showInGroupWithBundle(Class claz, String id,
            ViewGroup viewGroup, ActivityGroup activityGroup, Bundle b) {

        Intent intent = new Intent(activityGroup, claz);
        intent.putExtra("bundle", b);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        replaceInGroup(claz, id, viewGroup, activityGroup, intent);
    }

    public static void replaceInGroup(Class claz, String id,
            ViewGroup viewGroup, ActivityGroup activityGroup, Intent new_intent) {
        viewGroup.removeAllViews();

        Window w = activityGroup.getLocalActivityManager().startActivity(id,
                new_intent);

        viewGroup.addView(w.getDecorView(), LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        if (!id.equals(PrefKeys.subFeatureListCode)) {

            ActivityInfo activityInfo = new ActivityInfo(claz, id, new_intent);
            System.out.println("changeview:  class=" + claz.getName()
                    + "**** id=" + id);
            AppState.dataManager.push(activityInfo);
            System.out.println("StaticVariable.stackManager.size="
                    + AppState.dataManager.size());
        }
    }

}
