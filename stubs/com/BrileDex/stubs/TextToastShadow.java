/*
 * Host stand-in: Robolectric's own Toast shadow makes a text toast without a view, where the framework gives
 * an app that targets SDK 29 or lower the inflated text view (AppUtils.showToastBlue styles that view). This
 * shadow keeps Robolectric's toast records and adds the framework's text toast view for such an app (one that
 * targets SDK 30 or higher gets none, as on a device). Named in
 * src/test/resources/robolectric.properties.
 */
package com.BrileDex.stubs;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
            toast.setView(ToastPresenter.getTextToastView(context, text));
        }
        return toast;
    }
}
