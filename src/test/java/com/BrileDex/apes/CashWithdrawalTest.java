/*
 * End-to-end tests of Cash_Withdrawal against Portal and rd's scanner replies. They cover: a
 * balance enquiry whose request fields and answer log are checked; a mini statement limited to
 * each account's own lines; a withdrawal that lowers both the wallet and the next balance; input
 * checks that stop before any intent; a scanner app that is not installed; an unplugged scanner;
 * refusals and outages from Portal; a cancelled capture; and a missing location permission.
 */
package com.BrileDex.apes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.BrileDex.PortalTestBase;
import com.BrileDex.R;
import com.BrileDex.stubs.Portal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class CashWithdrawalTest extends PortalTestBase {
    // spinner positions: bank 0 = 607094 (seed), scanner 1 = Startek, 2 = Mantra, 3 = Morpho, 6 = Secugen
    private static final String AADHAAR = "234567890123", STARTEK = "com.acpl.registersdk";

    @Test
    public void balanceEnquiryShowsTheAccountBalance() throws Exception {
        Cash_Withdrawal screen = openAeps(R.id.Balane_enqyury);
        Dialog result = runAeps(R.id.Mesg, screen, 0, 1, STARTEK, "9000000001", AADHAAR, "");

        assertEquals("Your current balance", text(result, R.id.HeadingMsg));
        assertEquals("Your current balance is : 12500.00", text(result, R.id.Mesg));
        // lastRequest gives the fields of the latest aepstest call, so rqtyp, bankcode and lat can
        // be checked as sent.
        assertEquals("CB", Portal.lastRequest("aepstest").get("rqtyp"));
        assertEquals("607094", Portal.lastRequest("aepstest").get("bankcode"));
        // 28.6139 is the latitude that locate sets in PortalTestBase, proving the location reached
        // the request.
        assertEquals("28.6139", Portal.lastRequest("aepstest").get("lat"));
        // the log of answers stays in the app's own files, not in shared storage
        assertFalse(new File(Environment.getExternalStorageDirectory(), "sworld/sworldLog.txt").exists());
        // Files.readString throws if the log is absent, so this also proves the file was written.
        assertTrue(Files.readString(new File(screen.getFilesDir(), "sworld/sworldLog.txt").toPath()).contains("\"bal\":\"12500.00\""));
    }


    @Test
    public void miniStatementListsOnlyItsOwnLinesAndBalance() {
        Cash_Withdrawal screen = openAeps(R.id.MiniStement);
        Dialog result = runAeps(R.id.Offers_list, screen, 0, 6, "com.secugen.rdservice", "9000000001", AADHAAR, "");

        assertEquals("Bal : ₹12500.00", text(result, R.id.tvBalance));
        ListView list = result.findViewById(R.id.Offers_list);
        // Three lines for the first Aadhaar number, and two for the second after going back, show
        // that lines are not shared between accounts.
        assertEquals(3, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        // Position 0 is expected to hold the newest line.
        assertEquals("UPI payment", ((android.widget.TextView) newest.findViewById(R.id.tvNarration)).getText().toString());

        // backButton must close the statement dialog so the same screen can run a second request.
        result.findViewById(R.id.backButton).performClick();
        Dialog second = runAeps(R.id.Offers_list, screen, 1, 6, "com.secugen.rdservice", "9000000001", "345678901234", "");
        assertEquals(2, ((ListView) second.findViewById(R.id.Offers_list)).getAdapter().getCount());
    }

    @Test
    public void cashWithdrawalShowsTheAmountAndLowersTheNextBalance() {
        Cash_Withdrawal screen = openAeps(R.id.CashWithdrwal);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Amount).getVisibility());
        Dialog result = runAeps(R.id.Mesg, screen, 0, 2, "com.mantra.rdservice", "9000000001", AADHAAR, "1000");

        assertEquals("Operation successfully", text(result, R.id.HeadingMsg));
        assertEquals("Your transaction amount is : 1000.00", text(result, R.id.Mesg));
        // 6004.00 is the retailer wallet after the withdrawal, as Portal.wallet reports it for
        // USER.
        assertEquals("6004.00", Portal.wallet(USER));

        Dialog next = runAeps(R.id.Mesg, openAeps(R.id.Balane_enqyury), 0, 1, STARTEK, "9000000001", AADHAAR, "");
        // The second enquiry runs from a new Cash_Withdrawal: 11500.00 is the earlier 12500.00
        // less the 1000 withdrawn.
        assertEquals("Your current balance is : 11500.00", text(next, R.id.Mesg));
    }

    @Test
    public void emptyFieldsAndNoScannerAreRefusedBeforeAnyIntent() {
        Cash_Withdrawal screen = openAeps(R.id.CashWithdrwal);
        // Each proceed is expected to set one field error and stop. Scanner position 0 is the
        // unselected entry and gives a toast instead.
        proceed(screen, 0, 1, "", AADHAAR, "100");
        assertEquals("please enter Mobile Number", ((EditText) screen.findViewById(R.id.MobileNumber)).getError());
        proceed(screen, 0, 1, "9000000001", "", "100");
        assertEquals("please enter adhaar number", ((EditText) screen.findViewById(R.id.AdharCard)).getError());
        proceed(screen, 0, 1, "9000000001", AADHAAR, "");
        assertEquals("please enter amount", ((EditText) screen.findViewById(R.id.Amount)).getError());
        proceed(screen, 0, 0, "9000000001", AADHAAR, "100");
        assertEquals("Please select Scanner", ShadowToast.getTextOfLatestToast());
        // After all four refusals, no RD intent may have been started.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void scannerAppNotInstalledOffersTheInstall() {
        Cash_Withdrawal screen = openAeps(R.id.Balane_enqyury);
        // There is no install call here, so the package for scanner position 3 is absent and the
        // screen must offer the store.
        proceed(screen, 0, 3, "9000000001", AADHAAR, "");
        Dialog dialog = dialogWith(R.id.CancelButton);

        assertTrue(text(dialog, R.id.Mesg).startsWith("Morpho Scanner not installed"));
        assertEquals("Install", text(dialog, R.id.OKSubmit));
        dialog.findViewById(R.id.OKSubmit).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link must end with the id of that scanner's service package.
        assertTrue(store.getDataString().endsWith("id=com.scl.rdservice"));
    }

    @Test
    public void unpluggedScannerShowsDeviceNotConnected() {
        Cash_Withdrawal screen = openAeps(R.id.Balane_enqyury);
        install(STARTEK);
        // With plugged set to false, the single INFO answer must lead to the Device not connected
        // dialog with no CAPTURE intent, as the null check below shows.
        rd.plugged = false;
        proceed(screen, 0, 1, "9000000001", AADHAAR, "");
        answerScanner(screen, STARTEK);
        Dialog dialog = dialogWith(R.id.CancelButton);

        assertTrue(text(dialog, R.id.Mesg).startsWith("Device not connected"));
        assertEquals(View.GONE, dialog.findViewById(R.id.OKSubmit).getVisibility());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void portalRefusalShowsOperationFailed() {
        Cash_Withdrawal screen = openAeps(R.id.Balane_enqyury);
        // Aadhaar 999999999999 must be refused by Portal, and the refusal is shown in the normal
        // result dialog.
        Dialog result = runAeps(R.id.Mesg, screen, 0, 1, STARTEK, "9000000001", "999999999999", "");

        assertEquals("Operation Failed", text(result, R.id.HeadingMsg));
        assertTrue(text(result, R.id.Mesg).startsWith("No account for this Aadhaar number"));

        // With Portal.outage set to 503, the screen must show the unknown-status toast instead of
        // a result dialog.
        Portal.outage = 503;
        proceed(screen, 0, 1, "9000000001", AADHAAR, "");
        answerScanner(screen, STARTEK);
        answerScanner(screen, STARTEK);
        await(() -> "Request failed, the transaction status is unknown".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cancelledCaptureSendsNothing() {
        Cash_Withdrawal screen = openAeps(R.id.Balane_enqyury);
        install(STARTEK);
        proceed(screen, 0, 1, "9000000001", AADHAAR, "");
        answerScanner(screen, STARTEK);
        Dialog before = ShadowDialog.getLatestDialog();
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        // A cancelled CAPTURE result must neither show a progress dialog nor send an aepstest
        // request.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_CANCELED, new Intent());

        assertSame(before, ShadowDialog.getLatestDialog()); // no progress for a request
        assertNull(Portal.lastRequest("aepstest"));
    }

    @Test
    public void withoutLocationPermissionProceedAsksForIt() {
        // Fine location is denied after the base granted it, so Proceed must request it with code
        // 200 and send nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Cash_Withdrawal screen = openAeps(R.id.Balane_enqyury);
        install(STARTEK);
        proceed(screen, 0, 1, "9000000001", AADHAAR, "");

        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(200, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertNull(Portal.lastRequest("aepstest"));
    }
}
