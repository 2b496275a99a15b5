/*
 * Menu screen for AEPS services in which each tile finishes this activity and starts the next
 * screen. Cash withdrawal, balance enquiry and mini statement all open Cash_Withdrawal, told apart
 * only by the TPYE, NAME and CODE extras it receives. The statement and bank-transfer tiles open
 * their own activities with no extras.
 */
package com.BrileDex.apes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BrileDex.ActivityHome;
import com.BrileDex.R;
import com.BrileDex.apes.bankTransfer.MoveToBank;

public class ApesHome extends Activity {
    TextView btn_back;


    RelativeLayout MoveTobank, CashWithdrwal, Balane_enqyury, MiniStement, txnStement;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apes_home);


        btn_back = findViewById(R.id.btn_back);
        CashWithdrwal = findViewById(R.id.CashWithdrwal);
        Balane_enqyury = findViewById(R.id.Balane_enqyury);
        MiniStement = findViewById(R.id.MiniStement);
        txnStement = findViewById(R.id.txnStement);
        MoveTobank = findViewById(R.id.MoveTobank);


        // The on-screen back goes to ActivityHome in the same way as the hardware back handler
        // below.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent searchflight = new Intent(ApesHome.this, ActivityHome.class);
                startActivity(searchflight);
            }
        });

        // TPYE is "1" only for cash withdrawal; the two enquiry tiles pass "0". CODE separates all
        // three: WA, CB and MS.
        CashWithdrwal.setOnClickListener(v -> {
            finish();
            Intent intent = new Intent(ApesHome.this, Cash_Withdrawal.class);
            intent.putExtra("TPYE", "1");
            intent.putExtra("NAME", "Cash Withdrawal");
            intent.putExtra("CODE", "WA");
            startActivity(intent);

        });

        Balane_enqyury.setOnClickListener(v -> {
            finish();
            Intent intet = new Intent(ApesHome.this, Cash_Withdrawal.class);
            intet.putExtra("TPYE", "0");
            intet.putExtra("NAME", "Balance Enquiry");
            intet.putExtra("CODE", "CB");
            startActivity(intet);
        });

        MiniStement.setOnClickListener(v -> {
            finish();
            Intent inttetd = new Intent(ApesHome.this, Cash_Withdrawal.class);
            inttetd.putExtra("TPYE", "0");
            inttetd.putExtra("NAME", "Mini Stament");
            inttetd.putExtra("CODE", "MS");
            startActivity(inttetd);

        });

        txnStement.setOnClickListener(v -> {
            finish();
            startActivity(new Intent(ApesHome.this, AepsTxnList.class));
        });

        MoveTobank.setOnClickListener(v -> {
            finish();
            startActivity(new Intent(ApesHome.this, MoveToBank.class));
        });
    }

    /**
     * super.onBackPressed finishes this activity, and a new ActivityHome is then started, matching
     * the btn_back handler.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        startActivity(new Intent(ApesHome.this, ActivityHome.class));
    }
}
