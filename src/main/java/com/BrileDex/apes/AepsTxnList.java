/*
 * Shows AEPS transaction records for a chosen date range and lets the user narrow them with a
 * search box. On creation both date fields are set to today and the report is requested at once.
 * Each Submit press requests it again, reading whatever text the fields hold at that moment.
 * doRequest fetches on a background thread, then passes control to a main-thread Handler that
 * parses the reply into ModelClassAEPSTxn rows and installs a fresh TansAdaptercrdr. The date
 * pickers keep the chosen year, month and day in fields, so reopening a picker starts at the last
 * choice.
 */
package com.BrileDex.apes;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.BrileDex.AppUtils;
import com.BrileDex.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AepsTxnList extends Activity {
    private ImageView imageViewback;
    private ListView ListViewdebit;
    private  TansAdaptercrdr adaptercrdr;
    private EditText edtStartDT,edtEndDT,EditText01;
    private int pYear;
    private int pMonth;
    private int pDay;
    private int pYear1;
    private int pMonth1;
    private int pDay1;
    private Button btnSubmit;
    private Dialog progressDialog1;
    /**
     * Zero-padded day strings, indexed by day-of-month minus one. For example, day 5 reads
     * arrDay[4], giving "05".
     */
    private String arrDay[] = {"01","02","03","04","05","06","07","08","09"
            ,"10","11","12","13","14","15","16","17","18","19",
            "20","21","22","23","24","25","26","27","28","29","30","31"};
    /**
     * Zero-padded month strings, indexed directly by Calendar's zero-based month. For example,
     * index 2 gives "03".
     */
    private String arrMonth[] = {"01","02","03","04","05","06","07","08","09"
            ,"10","11","12"};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_txnlist);
        imageViewback = findViewById(R.id.imageViewback);
        ListViewdebit = findViewById(R.id.ListViewdebit);
        edtStartDT = findViewById(R.id.edtStartDT);
        edtEndDT = findViewById(R.id.edtEndDT);
        EditText01 = findViewById(R.id.EditText01);
        btnSubmit = findViewById(R.id.btnSubmit);
        // The stored username and pin are copied into shared AppUtils fields, which both request
        // URLs read. A missing preference falls back to the default given here.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString("username","");
        AppUtils.RECHARGE_REQUEST_PIN = preferences.getString("pin","");
        // A title-less, non-cancellable, transparent dialog serves as the loading indicator,
        // offset by a quarter of the screen height. doRequest shows it and the reply handler
        // dismisses it.
        progressDialog1 = new Dialog(AepsTxnList.this, R.style.TransparentProgressDialogWithPngImage);
        View view1 = LayoutInflater.from(AepsTxnList.this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(
                R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(view1);
        WindowManager.LayoutParams attributes = progressDialog1.getWindow().getAttributes();
        attributes.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(attributes);
        progressDialog1.setCancelable(false);
        // Start and end both begin at today, so the first report covers a single day.
        Calendar calNow1 = Calendar.getInstance();

        pYear = calNow1.get(Calendar.YEAR);
        pMonth = calNow1.get(Calendar.MONTH);
        pDay = calNow1.get(Calendar.DAY_OF_MONTH);


        pYear1 = calNow1.get(Calendar.YEAR);
        pMonth1 = calNow1.get(Calendar.MONTH);
        pDay1 = calNow1.get(Calendar.DAY_OF_MONTH);

        // The text is year, month and day joined by hyphens, with two-digit month and day. This
        // text, not the int fields, is what the request sends.
        edtStartDT.setText(new StringBuilder().append(pYear)
                .append("-").append(arrMonth[pMonth]).append("-").
                        append(arrDay[pDay - 1]));
        edtEndDT.setText(new StringBuilder().append(pYear1)
                .append("-").
                append(arrMonth[pMonth1]).append("-").
                        append(arrDay[pDay1 - 1]));
        // The first fetch runs immediately with today's range, so the list fills without pressing
        // Submit.
        try {
            String startDt= edtStartDT.getText().toString().trim();
            String endt= edtEndDT.getText().toString().trim();
            String fnlurl = "https://api.example/appapi1/Aeps_report?username=<mob>&password=<pin>&from=<sdt>&to=<edt>";
            fnlurl = fnlurl.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
            fnlurl = fnlurl.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
            // The date strings are URL-encoded before substitution. Digits and hyphens pass
            // through unchanged.
            fnlurl = fnlurl.replace("<sdt>", URLEncoder.encode( startDt));
            fnlurl = fnlurl.replace("<edt>", URLEncoder.encode( endt));
            doRequest(fnlurl);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AepsTxnList.this,"Error in sending request.",Toast.LENGTH_LONG).show();
        }


        // Every text change re-runs the adapter's filter. Before the first reply arrives there is
        // no adapter, so typing then has no effect and is not replayed later.
        EditText01.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adaptercrdr != null)
                    adaptercrdr.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the fields at click time, so whatever the pickers last wrote is what gets
                // queried.
                try {
                    String startDt= edtStartDT.getText().toString().trim();
                    String endt= edtEndDT.getText().toString().trim();
                    String fnlurl = "https://api.example/appapi1/Aeps_report?username=<mob>&password=<pin>&from=<sdt>&to=<edt>";
                    fnlurl = fnlurl.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    fnlurl = fnlurl.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
                    fnlurl = fnlurl.replace("<sdt>", URLEncoder.encode( startDt));
                    fnlurl = fnlurl.replace("<edt>", URLEncoder.encode( endt));
                    doRequest(fnlurl);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AepsTxnList.this,"Error in sending request.",Toast.LENGTH_LONG).show();
                }
            }
        });

        edtStartDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the last chosen start date, because datePickerListener1 writes the
                // selection back into pYear, pMonth and pDay.
                new DatePickerDialog(AepsTxnList.this, datePickerListener1,
                        pYear, pMonth, pDay).show();
            }
        });

        edtEndDT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens at the last chosen end date, kept separately in pYear1, pMonth1 and pDay1.
                new DatePickerDialog(AepsTxnList.this, datePickerListener2,
                        pYear1, pMonth1, pDay1).show();
            }
        });

        // Finishes this screen and starts a new ApesHome.
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent fundstatus = new Intent(AepsTxnList.this, ApesHome.class);
                startActivity(fundstatus);

            }
        });


    }
    /**
     * Stores the picked start date, then rewrites the start field in the same padded format used
     * in onCreate. It does not send a request; that waits for Submit.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            pYear = selectedYear;
            pMonth = selectedMonth;
            pDay = selectedDay;

            if (edtStartDT != null){
                edtStartDT.setText(new StringBuilder().append(pYear)
                        .append("-").append(arrMonth[pMonth]).append("-").append(arrDay[pDay - 1]));
            }
        }
    };

    /**
     * Same as datePickerListener1, but for the end-date fields and edtEndDT.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            pYear1 = selectedYear;
            pMonth1 = selectedMonth;
            pDay1 = selectedDay;
            if (edtEndDT != null)
                edtEndDT.setText(new StringBuilder().append(pYear1)
                        .append("-").append(arrMonth[pMonth1]).append("-").append(arrDay[pDay1 - 1]));
        }
    };

    /**
     * Shows the loading dialog on the calling thread, then runs the HTTP GET on a new thread. The
     * reply is left in res for the handler; if the call throws, res keeps its initial empty
     * string.
     */
    private void doRequest(final String fnlurl) throws Exception {
        progressDialog1.show();
        Thread t = new Thread() {

            String res = "";

            public void run() {

                try {
                    res = CustomHttpClient.executeHttpGet(fnlurl);
                } catch (Exception e) {

                    e.printStackTrace();
                }
                // A message is posted whether the request succeeded or not, so the handler still
                // runs and dismisses the dialog after a failed request.
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();

                b.putString("text", "done");

                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

            // This Handler is created as a field while the Thread object is constructed, on the
            // thread that calls doRequest. Its messages are therefore handled on the main thread
            // (onCreate or a click), where touching views is allowed, while res is written on the
            // worker before the message is sent.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(final Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        System.out.println("AEPS_txnlist res-->"+res);
                        List<ModelClassAEPSTxn> translst1 = new ArrayList<ModelClassAEPSTxn>();
                        // A null or empty res skips parsing and leaves an empty list, which
                        // triggers the no-data toast below.
                        if (res != null && !res.equalsIgnoreCase("")) {
                            JSONArray jarr = null;

                            try {
                                // Wrapping the reply in brackets lets a single top-level object be
                                // read as a one-element array. Each element's "data" value is then
                                // parsed as its own JSON array of transaction objects; getString
                                // returns its text whether it arrives as an array or as a string
                                // holding one. For example, {"data":[{...},{...}]} yields two
                                // rows.
                                res = "[" +res+ "]";
                                jarr = new JSONArray(res);
                                for (int i = 0 ; i < jarr.length(); ++i){
                                    String data = jarr.getJSONObject(i).getString("data").trim();
                                    // A bad entry stops only the rest of its own data array. Rows
                                    // already added are kept, and other outer elements are still
                                    // read.
                                    try {
                                        JSONArray jArr = new JSONArray(data);
                                        for(int k = 0 ; k < jArr.length(); ++k) {
                                            ModelClassAEPSTxn model = new ModelClassAEPSTxn();
                                            JSONObject jobj = jArr.getJSONObject(k);
                                            model.setId(jobj.getString("id").trim());
                                            model.setMobileNo(jobj.getString("MobileNo").trim());
                                            model.setAmount(jobj.getString("Amount").trim());
                                            model.setTxId(jobj.getString("TransactionId").trim());
                                            model.setTransactionDate(jobj.getString("datetime").trim());
                                            model.setAddharNumber(jobj.getString("AadharNo").trim());
                                            model.setCommission(jobj.getString("Commission").trim());
                                            translst1.add(model);
                                        }
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        // The adapter is replaced even when the list is empty, so a previous
                        // result set is cleared from the screen.
                        if (translst1.size() <= 0){
                            Toast.makeText(AepsTxnList.this,"Data not available.",Toast.LENGTH_LONG).show();
                        }


                        // The new adapter starts unfiltered. Any text still in the search box is
                        // not reapplied until it changes.
                        adaptercrdr = new TansAdaptercrdr(AepsTxnList.this, translst1);
                        ListViewdebit.setAdapter(adaptercrdr);
                        adaptercrdr.notifyDataSetChanged();

                        progressDialog1.dismiss();
                    }
                }
            };
        };

        t.start();
    }

    /**
     * Binds ModelClassAEPSTxn rows and supports searching. allRecords keeps the full list, while
     * shownRecords is what getCount and getView read, and the filter swaps shownRecords.
     */
    public class TansAdaptercrdr extends BaseAdapter {

        private LayoutInflater inflater;
        private List<ModelClassAEPSTxn> shownRecords,allRecords;
        private Context context;
        private Filter fRecords;

        public TansAdaptercrdr(Context context, List<ModelClassAEPSTxn> records) {
            this.context = context;
            // Both fields start as the same list object. The filter never modifies that list and
            // only builds new ones, so allRecords stays complete across searches.
            this.shownRecords = records;
            this.allRecords = records;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return shownRecords.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Created on first use and then kept, so every text change goes through one filter
         * instance.
         */
        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row is inflated and its views looked up once, then cached in a ViewHolder set
            // as the tag. Recycled rows take the holder back from the tag instead of searching
            // again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aepstxnrow, parent,false);

                holder = new ViewHolder();

                holder.textDateTime = convertView.findViewById(R.id.textdatetime);
                holder.textId = convertView.findViewById(R.id.textTxnType);
                holder.textMobile = convertView.findViewById(R.id.textUserName);
                holder.textAadhar = convertView.findViewById(R.id.textPaymentType);
                holder.textTxnId = convertView.findViewById(R.id.textRemark);
                holder.textcomment = convertView.findViewById(R.id.textcomment);
                holder.textCrDrName = convertView.findViewById(R.id.textCrDrName);
                holder.btntxnshare = convertView.findViewById(R.id.btntxnshare);
                holder.btntxnprint = convertView.findViewById(R.id.btntxnprint);

                convertView.setTag(holder);
            } else {
                // view already defined, retrieve view holder
                holder = (ViewHolder) convertView.getTag();

            }


            // Reads from shownRecords, so positions refer to the filtered list, not the full one.
            final ModelClassAEPSTxn mlt = shownRecords.get(position);
            holder.textDateTime.setText("" + mlt.getTransactionDate());
            holder.textId.setText("Id: " + mlt.getId());
            holder.textMobile.setText("Mobile: " + mlt.getMobileNo());
            holder.textAadhar.setText("Aadhar No: " + mlt.getAddharNumber());
            holder.textCrDrName.setText("Amount:   " + "\u20B9" +" " + mlt.getAmount());
            holder.textTxnId.setText("TxnId: " + mlt.getTxId());
            holder.textcomment.setText("Commission: " + mlt.getCommission());

            // The listener is set on every bind, so it captures the record now at this position
            // rather than the one a recycled row showed before.
            holder.btntxnshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String idText = "Id : "+mlt.getId();
                        String mobileText = "Mobile : "+mlt.getMobileNo();
                        String amountText = "Amount : "+mlt.getAmount();
                        String aadharText = "Aadhar No: "+mlt.getAddharNumber();
                        String txnIdText = "Txn Id : "+mlt.getTxId();

                        // Shared text has one labelled line each for id, mobile, amount, Aadhar
                        // number and transaction id, followed by the bare transaction date.
                        String str = idText+"\n"+mobileText+"\n"+amountText+"\n"+aadharText+"\n"+txnIdText+"\n"
                                +mlt.getTransactionDate();


                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, str);

                        // A chooser lets the user pick which app receives the plain text.
                        startActivity(Intent.createChooser(share, "Share with..."));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.btntxnprint.setVisibility(View.GONE);

            holder.btntxnprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView textDateTime, textId, textMobile, textAadhar,
                    textTxnId,textcomment,textCrDrName,btntxnprint,btntxnshare;

        }

        private class RecordFilter extends Filter {

            /**
             * Android runs this off the main thread. Matching is a case-insensitive substring test
             * against transaction id, Aadhar number, mobile number or amount. For example, "45"
             * keeps any row where one of those contains 45. Null or empty text returns the full
             * list.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                System.out.println("filter text===="+constraint);
                if (constraint != null && constraint.length() != 0) {
                    List<ModelClassAEPSTxn> filterList = new ArrayList<ModelClassAEPSTxn>();
                    for (ModelClassAEPSTxn rp : allRecords) {
                        if (rp.getTxId().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                                rp.getAddharNumber().toUpperCase().contains(constraint.toString().toUpperCase())||
                                rp.getMobileNo().toUpperCase().contains(constraint.toString().toUpperCase())||
                                rp.getAmount().toUpperCase().contains(constraint.toString().toUpperCase())
                                ) {

                            filterList.add(rp);
                        }
                    }
                    results.values = filterList;
                    results.count = filterList.size();
                } else {
                    System.out.println("---------No need for filter--------");
                    results.values = allRecords;
                    results.count = allRecords.size();
                }
                return results;
            }

            /**
             * Runs on the main thread. Both branches install the result list and refresh, so a
             * search with no matches shows an empty list.
             */
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                if (results.count == 0) {
                    System.out.println("if results.count == 0");
                    shownRecords = (List<ModelClassAEPSTxn>) results.values;
                    notifyDataSetChanged();
                } else {
                    System.out.println("else results.count == 0");
                    shownRecords = (List<ModelClassAEPSTxn>) results.values;
                    notifyDataSetChanged();
                }

            }
        }

    }


    /**
     * Hardware back behaves like the back image: it finishes this screen and starts ApesHome.
     */
    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, ApesHome.class));
    }
}
