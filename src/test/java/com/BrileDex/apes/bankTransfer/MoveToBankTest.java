/*
 * Drives the transfer-to-bank screen through Robolectric against the in-process Portal, covering
 * linking and editing the payout account, form validation, back navigation, IMPS and UPI payouts
 * and the location-permission gate. Each test opens the screen from ApesHome's MoveTobank button,
 * so the intent under test is the one the home screen actually sends. Linked cases log in first
 * and wait for the details card that the account lookup fills. A payout needs three steps in
 * order: amount and remark, Yes in the confirm dialog, then a location fix; only after that does
 * Portal.lastRequest show what was sent. Portal state carries over between screens within a test,
 * so later transfers see the wallet that earlier ones left.
 */
package com.BrileDex.apes.bankTransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.BrileDex.PortalTestBase;
import com.BrileDex.R;
import com.BrileDex.apes.ApesHome;
import com.BrileDex.stubs.Portal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MoveToBankTest extends PortalTestBase {
    /**
     * The linked user starts with 800.00 in the wallet, so one transfer of 500 leaves 300, and a
     * second 500 fails getpayout's balance check (500 > 300).
     */
    private static final String LINKED_USER = "9123456780", LINKED_PIN = "1111"; // seed: wallet 800.00, account linked

    /**
     * Does not log in itself; openLinked logs in before calling it, while the unlinked tests rely
     * on whatever user is current.
     */
    private MoveToBank open() {
        ApesHome home = Robolectric.buildActivity(ApesHome.class).setup().get();
        click(home, R.id.MoveTobank);
        return Robolectric.buildActivity(MoveToBank.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private MoveToBank openLinked() {
        login(LINKED_USER, LINKED_PIN);
        MoveToBank screen = open();
        // The card becomes visible only after the linked-account lookup answers, so waiting here
        // keeps later clicks from racing that reply.
        await(() -> screen.findViewById(R.id.bankDetailsCard).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static String shown(MoveToBank screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Filling all three fields and pressing Save in one call lets the validation test walk through
     * each error in turn.
     */
    private static void saveForm(MoveToBank screen, String account, String confirm, String ifsc) {
        type(screen, R.id.editTextEnterAccountNumber, account);
        type(screen, R.id.editTextConfirmAccountNumber, confirm);
        type(screen, R.id.editTextIFSCode, ifsc);
        click(screen, R.id.btnSave);
    }

    /** Amount in, Transfer, Yes in the confirm dialog; the payout starts once the location fix arrives. */
    private static void transfer(MoveToBank screen, String amount) {
        type(screen, R.id.editTextEnterCreditAmount, amount);
        type(screen, R.id.editTextEnterRemark, "shop cash");
        click(screen, R.id.btnTransferToBank);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The two spaces before the colon are part of the dialog text, so the expected string must
        // keep them.
        assertEquals("Transfer amount is  : " + amount, ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the Yes click before the caller asks for
        // a location fix.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsAndEditsTheLinkedAccountShownMasked() {
        MoveToBank screen = open();
        // The toast carries the failure message that getregac returns when the user has no
        // account, and the card stays hidden.
        await(() -> "No bank account linked".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.bankDetailsCard).getVisibility());

        click(screen, R.id.btnAddBankAccount);
        saveForm(screen, "12345678", "12345678", "SBIN0001234");
        await(() -> screen.findViewById(R.id.bankDetailsCard).getVisibility() == View.VISIBLE);
        // Only the last four digits are shown. Saving 12345678 gives XXXX...5678, and the later
        // edit to 99887766 gives XXXX...7766.
        assertEquals("XXXX...5678", shown(screen, R.id.tvAccountNo));
        assertEquals("Asha Stores", shown(screen, R.id.tvAccountHolderName));
        // Child 0 of the switcher is the card view, so a successful save must switch back from the
        // form to it.
        assertEquals(0, ((ViewSwitcher) screen.findViewById(R.id.viewSwitcher)).getDisplayedChild());

        click(screen, R.id.tvEditAccount);
        // Edit pre-fills the confirm field with the stored number as well, so a save without
        // retyping still passes the match check.
        assertEquals("12345678", shown(screen, R.id.editTextConfirmAccountNumber));
        saveForm(screen, "99887766", "99887766", "SBIN0001234");
        await(() -> "XXXX...7766".equals(shown(screen, R.id.tvAccountNo)));
        assertEquals("Transfer to Bank", shown(screen, R.id.tv_title));
    }

    @Test
    public void formChecksSetTheFieldErrorAndSendNothing() {
        MoveToBank screen = open();
        click(screen, R.id.btnAddBankAccount);
        saveForm(screen, "", "", "");
        // An empty account number sets the same message as an empty confirm field, so the
        // assertion also checks which EditText carries the error.
        assertEquals("Please Confirm Account Number", ((EditText) screen.findViewById(R.id.editTextEnterAccountNumber)).getError());
        saveForm(screen, "12345678", "", "");
        assertEquals("Please Confirm Account Number", ((EditText) screen.findViewById(R.id.editTextConfirmAccountNumber)).getError());
        saveForm(screen, "12345678", "12345679", "SBIN0001234");
        assertEquals("Account Number doesn't match", ((EditText) screen.findViewById(R.id.editTextConfirmAccountNumber)).getError());
        saveForm(screen, "12345678", "12345678", "");
        assertEquals("Please Enter IFS Code", ((EditText) screen.findViewById(R.id.editTextIFSCode)).getError());
        // None of the four invalid forms sent updateregbank, so every check runs in the app before
        // any request is made.
        assertNull(Portal.lastRequest("updateregbank"));
    }

    @Test
    public void backFromTheEditFormReturnsToTheCardThenToTheMenu() {
        MoveToBank screen = openLinked();
        assertEquals("XXXX...7812", shown(screen, R.id.tvAccountNo));
        click(screen, R.id.tvEditAccount);
        assertEquals("Update Bank Details", shown(screen, R.id.tv_title));
        // The first back press only leaves the edit form, restoring child 0 and the title. The
        // second finishes the screen and starts ApesHome explicitly.
        screen.onBackPressed();
        assertEquals(0, ((ViewSwitcher) screen.findViewById(R.id.viewSwitcher)).getDisplayedChild());
        assertEquals("Transfer to Bank", shown(screen, R.id.tv_title));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(ApesHome.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void impsTransferSucceedsAndLowersTheWalletForTheNextOne() {
        MoveToBank screen = openLinked();
        transfer(screen, "500");
        locate(screen);
        Dialog done = dialogWith(R.id.message_id);
        // The reference after PO is ten random digits, so only the prefix is compared.
        assertTrue(text(done, R.id.message_id).startsWith("₹500.00 sent by IMPS, reference PO"));
        // The payout carries the linked account number and the latitude of the fix that locate
        // supplied.
        assertEquals("50100234567812", Portal.lastRequest("getpayout").get("credit_account"));
        assertEquals("28.6139", Portal.lastRequest("getpayout").get("lat"));
        LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        // No request is left on the network provider, so the screen stops listening for location
        // once the payout has gone out.
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());

        MoveToBank next = openLinked();
        transfer(next, "500");
        locate(next);
        assertEquals("Insufficient wallet balance", text(dialogWith(R.id.Error_Message), R.id.Error_Message));

        MoveToBank failing = openLinked();
        // From here every request gets HTTP 503 with no body, so the app cannot tell whether the
        // money moved and reports the status as unknown.
        Portal.outage = 503;
        transfer(failing, "100");
        locate(failing);
        await(() -> "Request failed, the transfer status is unknown".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void upiTransferShowsTheUpiFieldAndSendsTheAddress() {
        MoveToBank screen = openLinked();
        // Choosing UPI shows the address field. The request then sends sp_key UPI and the address
        // as vpa, which Portal accepts only in the form name@letters.
        screen.findViewById(R.id.radioUpi).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upiLayout).getVisibility());
        type(screen, R.id.editTextEnterUpi, "ravi@okbank");
        transfer(screen, "100");
        locate(screen);

        assertTrue(text(dialogWith(R.id.message_id), R.id.message_id).startsWith("₹100.00 sent by UPI"));
        assertEquals("UPI", Portal.lastRequest("getpayout").get("sp_key"));
        assertEquals("ravi@okbank", Portal.lastRequest("getpayout").get("vpa"));
    }

    @Test
    public void withoutLocationPermissionTheTransferWaitsForTheGrant() {
        MoveToBank screen = openLinked();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        transfer(screen, "200");
        // 101 is the request code the screen uses for location, and the test must reuse it when
        // replying below.
        assertEquals(101, shadowOf(screen).getLastRequestedPermission().requestCode);
        locate(screen);
        // While permission is denied, a location fix starts nothing, and no getpayout request has
        // been made.
        assertNull(Portal.lastRequest("getpayout"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        // The grant reaches the activity only through this callback with code 101; after it, the
        // next fix sends the pending payout of 200.
        screen.onRequestPermissionsResult(101, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        locate(screen);
        assertTrue(text(dialogWith(R.id.message_id), R.id.message_id).startsWith("₹200.00 sent by IMPS"));
    }
}
