/*
 * Shared fixture for the AEPS screen tests. Each test begins with Portal.start and Portal.reset,
 * the USER and PIN saved as if typed on ActivityHome, and location and storage permissions
 * granted. The helpers drive the real screens: openAeps reaches a Cash_Withdrawal with banks and a
 * location, proceed fills and submits it, and answerScanner replies to each RD intent through rd.
 * Answers arrive on other threads, so await keeps spinning the main looper instead of idling once.
 */
package com.BrileDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.BrileDex.apes.ApesHome;
import com.BrileDex.apes.Cash_Withdrawal;
import com.BrileDex.stubs.Portal;
import com.BrileDex.stubs.RdService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the portal stand-in, reseeds it and logs in as a retailer of its seed before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {
    protected static final String USER = "9876543210", PIN = "4321";
    /**
     * A new RdService is made per test instance, so a test that changes it, as one sets plugged to
     * false, affects no other.
     */
    protected final RdService rd = new RdService();

    @Before
    public void startPortal() {
        Portal.start();
        Portal.reset();
        // Login writes preferences before any screen is built, so every screen created in the test
        // reads these credentials.
        login(USER, PIN);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void releaseProgress() {
        // progressOFF dismisses and clears the file-level progress dialog, so one left by a test
        // does not carry into the next.
        com.BrileDex.apes.bankTransfer.utilities.ExtensionsKt.progressOFF();
    }

    protected static void login(String user, String pin) {
        // commit, unlike apply, writes synchronously, so a screen built right after sees the
        // values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(AppUtils.USER_NAME_EDIT_TEXT_PREFERENCE, user).putString(AppUtils.PIN_EDIT_TEXT_PREFERENCE, pin).commit();
    }

    /** A network fix at the screen's location manager, as the device's location service gives it. */
    protected static void locate(Activity screen) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(28.6139);
        fix.setLongitude(77.209);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        // Enabling the network provider before the simulated location leaves it both enabled and
        // holding a last known position.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void install(String packageName) {
        // A minimal PackageInfo is enough for the package manager to report the package as
        // installed; runAeps calls this before proceeding.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper until the condition holds (answers arrive from the stand-in's threads). */
    protected static void await(BooleanSupplier done) {
        // Twenty seconds in all. Each round advances looper time by 20 ms, checks the condition
        // and then sleeps 10 ms of real time so background threads can post their answers.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The latest dialog once one that holds the view is showing. */
    protected static Dialog dialogWith(int viewId) {
        // All three checks are needed, because the latest dialog may already be dismissed, or may
        // be another showing dialog without the wanted view.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs whatever the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens Cash_Withdrawal through an ApesHome entry and waits for the portal's bank list. */
    protected static Cash_Withdrawal openAeps(int entryId) {
        ApesHome home = Robolectric.buildActivity(ApesHome.class).setup().get();
        click(home, entryId);
        Intent intent = shadowOf(home).getNextStartedActivity();
        Cash_Withdrawal screen = Robolectric.buildActivity(Cash_Withdrawal.class, intent).setup().get();
        Spinner banks = screen.findViewById(R.id.banksSpinner);
        // A filled bank adapter shows the bank list answer has arrived, so later selections by
        // position land on real entries.
        await(() -> banks.getAdapter() != null && banks.getAdapter().getCount() > 0);
        // The location is set only after the banks arrive. The empty loop that follows removes
        // queued result-starts one call at a time, so answerScanner later sees only intents
        // started after this point.
        locate(screen);
        while (shadowOf(screen).getNextStartedActivityForResult() != null) ; // the screens opened so far
        return screen;
    }

    /** Picks the bank and scanner, types the fields and presses Proceed. */
    protected static void proceed(Cash_Withdrawal screen, int bank, int scanner, String mobile, String aadhaar, String amount) {
        ((Spinner) screen.findViewById(R.id.banksSpinner)).setSelection(bank);
        ((Spinner) screen.findViewById(R.id.Scanner)).setSelection(scanner);
        // 100 ms of looper time lets spinner selection callbacks run before the fields are typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        type(screen, R.id.MobileNumber, mobile);
        type(screen, R.id.AdharCard, aadhaar);
        type(screen, R.id.Amount, amount);
        click(screen, R.id.Proceed_Button);
    }

    /** Answers the screen's RD service intent (INFO or CAPTURE) from the stand-in, after checking where it went. */
    protected Intent answerScanner(Activity screen, String expectedPackage) {
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(expectedPackage, sent.intent.getPackage());
        // receiveResult hands the screen RESULT_OK with the reply rd builds for that exact intent.
        shadowOf(screen).receiveResult(sent.intent, Activity.RESULT_OK, rd.answer(sent.intent));
        return sent.intent;
    }

    /** A whole AEPS request: Proceed, INFO, CAPTURE, then the portal's answer in a dialog holding resultId. */
    protected Dialog runAeps(int resultId, Cash_Withdrawal screen, int bank, int scanner, String packageName,
                             String mobile, String aadhaar, String amount) {
        install(packageName);
        proceed(screen, bank, scanner, mobile, aadhaar, amount);
        // Each call takes the next queued result intent, so the second exists only once the screen
        // has handled the first answer.
        answerScanner(screen, packageName);
        answerScanner(screen, packageName);
        return dialogWith(resultId);
    }
}
