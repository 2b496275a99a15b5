/*
 * Robolectric tests of the first two screens. One test types a user name and PIN and presses the
 * AEPS button. It then checks that both values were saved, that ApesHome opened, and that a fresh
 * ActivityHome reads the name back. Another test removes the active network and expects no
 * activity to start, only a dialog holding btninternetok. The third opens each ApesHome entry from
 * its own new menu activity and checks the target screen. For the first three entries it also
 * checks the TPYE and CODE extras, and it expects the menu to finish. It also checks that the back
 * button leads to ActivityHome.
 */
package com.BrileDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.BrileDex.apes.AepsTxnList;
import com.BrileDex.apes.ApesHome;
import com.BrileDex.apes.Cash_Withdrawal;
import com.BrileDex.apes.bankTransfer.MoveToBank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityHomeTest {

    @Test
    public void savesUserNameAndPinAndOpensTheAepsMenu() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        ((EditText) home.findViewById(R.id.edtUserName)).setText("9876543210");
        ((EditText) home.findViewById(R.id.edtPin)).setText("4321");
        home.findViewById(R.id.btnAeps).performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        assertEquals("9876543210", prefs.getString(AppUtils.USER_NAME_EDIT_TEXT_PREFERENCE, ""));
        assertEquals("4321", prefs.getString(AppUtils.PIN_EDIT_TEXT_PREFERENCE, ""));
        assertEquals(ApesHome.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A second activity rebuilds its fields from preferences, which proves onCreate reads what
        // the click wrote.
        ActivityHome again = Robolectric.buildActivity(ActivityHome.class).setup().get();
        assertEquals("9876543210", ((EditText) again.findViewById(R.id.edtUserName)).getText().toString());
    }

    @Test
    public void offlineEntryShowsTheInternetDialogInstead() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click must start nothing and leave the internet dialog as
        // the latest dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.btnAeps).performClick();

        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btninternetok) != null);
    }

    @Test
    public void menuOpensEachScreenAndBackReturnsHome() {
        int[] entries = {R.id.CashWithdrwal, R.id.Balane_enqyury, R.id.MiniStement, R.id.txnStement, R.id.MoveTobank};
        // Only the first three entries carry TPYE and CODE. Since expected is shorter than
        // entries, extras are checked only while i is below 3.
        String[][] expected = {{"1", "WA"}, {"0", "CB"}, {"0", "MS"}};
        Class<?>[] screens = {Cash_Withdrawal.class, Cash_Withdrawal.class, Cash_Withdrawal.class, AepsTxnList.class, MoveToBank.class};
        for (int i = 0; i < entries.length; i++) {
            // A new menu is built for each entry, because each click is expected to finish the
            // menu it came from.
            ApesHome menu = Robolectric.buildActivity(ApesHome.class).setup().get();
            menu.findViewById(entries[i]).performClick();
            Intent opened = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            if (i < expected.length) {
                assertEquals(expected[i][0], opened.getStringExtra("TPYE"));
                assertEquals(expected[i][1], opened.getStringExtra("CODE"));
            }
            assertTrue(menu.isFinishing());
        }
        ApesHome menu = Robolectric.buildActivity(ApesHome.class).setup().get();
        menu.findViewById(R.id.btn_back).performClick();
        assertEquals(ActivityHome.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
