/*
 * The app's start under Robolectric, its host here: launches the manifest's launcher activity and prints
 * each visible view of its screen, top to bottom, as "kind: text". Run it with the README's start command.
 */
package com.BrileDex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and the next line would then throw NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name from the intent's component, so this works for whichever
        // activity the manifest names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible, so the layout is
        // measured and placed before positions are read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        // Sorting by screen y and then x prints rows top to bottom and, within a row, left to
        // right.
        views.sort(Comparator.comparingInt((View v) -> onScreen(v)[1]).thenComparingInt(v -> onScreen(v)[0]));
        System.out.println("Screen of " + launcher.getSimpleName() + ":");
        for (View v : views) {
            String text = "";
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                // A TextView with empty text prints its hint instead, marked "(hint)"; views that
                // are not text print nothing after the colon.
                text = tv.getText().length() > 0 ? tv.getText().toString() : "(hint) " + tv.getHint();
            }
            System.out.println("  " + v.getClass().getSimpleName() + ": " + text);
        }
    }

    private static int[] onScreen(View v) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return xy;
    }

    private static void collect(View v, List<View> out) {
        // An invisible or gone group drops its whole subtree. Only leaf views are collected, never
        // the groups themselves.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        } else {
            out.add(v);
        }
    }
}
