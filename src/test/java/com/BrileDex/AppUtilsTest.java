/*
 * Robolectric checks of AppUtils helpers against a resumed ActivityHome built for each test
 * instance. The two-button info dialog must show its title and message and close from either
 * button. isOnline must show a cancellable dialog only when there is no network, while
 * isOnlinenodialog never shows one. showToastBlue must show its text, with white text over a
 * tinted background when the toast still has a view.
 */
package com.BrileDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final ActivityHome activity = Robolectric.buildActivity(ActivityHome.class).setup().get();

    @Test
    public void infoDialogShowsTitleAndMessageAndEitherButtonCloses() {
        // A new dialog opens for each button, so both close paths are checked on separate dialogs.
        for (int button : new int[]{R.id.negativeBtn, R.id.positiveBtn}) {
            AppUtils.getInfoDialog1(activity, "Notice", "Wallet updated");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Notice", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
            assertEquals("Wallet updated", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void onlineCheckShowsItsDialogOnlyWhenOffline() {
        assertTrue(AppUtils.isOnline(activity));
        assertTrue(AppUtils.isOnlinenodialog(activity));
        // While online, neither check may have opened any dialog.
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The no-dialog variant runs first, so the null check proves it opened nothing before
        // isOnline does.
        assertFalse(AppUtils.isOnlinenodialog(activity));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(AppUtils.isOnline(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btninternetcancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void blueToastShowsWhiteTextOnTheTintedBackground() {
        AppUtils.showToastBlue(activity, "Saved");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        android.view.View view = ShadowToast.getLatestToast().getView();
        assertEquals(Color.WHITE, ((TextView) view.findViewById(android.R.id.message)).getCurrentTextColor());
        // The tint is compared as a PorterDuffColorFilter of that colour in SRC_IN mode.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#555156"), PorterDuff.Mode.SRC_IN), view.getBackground().getColorFilter());
        activity.getApplicationInfo().targetSdkVersion = 30; // text toasts have no view from SDK 30 on
        // With targetSdkVersion raised, only the count and the text are checked, not the view.
        AppUtils.showToastBlue(activity, "Saved again");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Saved again", ShadowToast.getTextOfLatestToast());
    }
}
