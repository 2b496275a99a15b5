/*
 * Tests of the AEPS transaction report built on two real withdrawals. Setup runs cash withdrawals
 * of 1000 and 250 through PortalTestBase, opens AepsTxnList from the ApesHome entry and waits
 * until its list has an adapter. The tests then read rows through the adapter, filter with the
 * search field, pick an empty date range and share one row.
 */
package com.BrileDex.apes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.BrileDex.PortalTestBase;
import com.BrileDex.R;
import com.BrileDex.stubs.Portal;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AepsTxnListTest extends PortalTestBase {
    private AepsTxnList screen;
    private ListView list;

    /** Two withdrawals made today through the AEPS screen, then the report opened from the menu. */
    @Before
    public void withdrawTwiceAndOpenTheReport() {
        // Bank positions 0 and 1 with scanner position 1 give two rows with different mobile
        // numbers, which the search test relies on.
        runAeps(R.id.Mesg, openAeps(R.id.CashWithdrwal), 0, 1, "com.acpl.registersdk", "9000000001", "234567890123", "1000");
        runAeps(R.id.Mesg, openAeps(R.id.CashWithdrwal), 1, 1, "com.acpl.registersdk", "9000000002", "345678901234", "250");
        ApesHome home = Robolectric.buildActivity(ApesHome.class).setup().get();
        click(home, R.id.txnStement);
        screen = Robolectric.buildActivity(AepsTxnList.class, shadowOf(home).getNextStartedActivity()).setup().get();
        list = screen.findViewById(R.id.ListViewdebit);
        await(() -> list.getAdapter() != null);
    }

    private String cell(int row, int id) {
        // A fresh row view is built with null as the recycled view, so cells can be read whatever
        // the list has laid out.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTodaysWithdrawals() {
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Id: 1", cell(0, R.id.textTxnType));
        assertEquals("Mobile: 9000000001", cell(0, R.id.textUserName));
        assertEquals("Aadhar No: 234567890123", cell(0, R.id.textPaymentType));
        // Amounts are expected with two decimals after a rupee sign, and the 1000 withdrawal is
        // expected to carry commission 4.00.
        assertEquals("Amount:   ₹ 1000.00", cell(0, R.id.textCrDrName));
        assertEquals("Commission: 4.00", cell(0, R.id.textcomment));
        assertTrue(cell(1, R.id.textRemark).startsWith("TxnId: AEPS"));
    }

    @Test
    public void searchKeepsMatchingRowsAndClearingBringsAllBack() {
        EditText search = screen.findViewById(R.id.EditText01);
        search.setText("9000000002");
        // Filtering may finish later, so the counts are awaited rather than read right after
        // setText.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Amount:   ₹ 250.00", cell(0, R.id.textCrDrName));
        search.setText("");
        await(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void searchTypedBeforeTheReportArrivesIsHarmless() {
        AepsTxnList early;
        synchronized (Portal.class) { // the stand-in answers once this is released
            early = Robolectric.buildActivity(AepsTxnList.class).setup().get();
            type(early, R.id.EditText01, "9000000002");
        }
        ListView rows = early.findViewById(R.id.ListViewdebit);
        await(() -> rows.getAdapter() != null);
        // A filter typed before the report arrives must be ignored, so both rows show rather than
        // one.
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void aRangeWithoutTransactionsShowsNoData() {
        // DatePickerDialog months are zero-based, so month 0 is January.
        pick(R.id.edtStartDT, 2021, 0, 1);
        pick(R.id.edtEndDT, 2021, 0, 31);
        assertEquals("2021-01-01", ((EditText) screen.findViewById(R.id.edtStartDT)).getText().toString());
        ListAdapter before = list.getAdapter();
        click(screen, R.id.btnSubmit);
        // The adapter is compared by identity, because submitting is expected to replace it even
        // when no rows come back.
        await(() -> list.getAdapter() != before);

        assertEquals(0, list.getAdapter().getCount());
        assertEquals("Data not available.", ShadowToast.getTextOfLatestToast());
    }

    private void pick(int field, int year, int month, int day) {
        // Clicking the field is expected to open a date picker as the latest dialog. Its positive
        // button writes the picked date into the field.
        click(screen, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareCarriesTheRowsDetails() {
        // Row 1 is the second withdrawal, so the shared text must start with Id 2 and amount
        // 250.00.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btntxnshare).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The share intent travels inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(text.startsWith("Id : 2\nMobile : 9000000002\nAmount : 250.00\nAadhar No: 345678901234\nTxn Id : AEPS"));
    }
}
