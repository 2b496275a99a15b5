/*
 * Runs an Aadhaar-based banking request from start to finish. It collects a mobile number, an
 * Aadhaar number and, in one mode, an amount. It gets a fingerprint PID block from an installed RD
 * service app, then posts that block with the bank, location and login details to a server and
 * shows the reply in a dialog. onCreate reads the mode (TPYE) and the request code (CODE) from the
 * intent and starts loading the bank list. onClick validates input and calls APES_CONNECT, which
 * asks the chosen RD service for device info (request 10). onActivityResult then starts capture
 * (request 12) and passes the PID data to get_balance. Listeners and earlier steps set fields such
 * as BANKCODE, Scanner_ID, latitude and USERS_AGRENT, and later steps read them, so the flow
 * depends on that order.
 */
package com.BrileDex.apes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.BrileDex.R;
import com.BrileDex.apes.bankTransfer.model.BankData;
import com.BrileDex.apes.bankTransfer.utilities.ExtensionsKt;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * One activity hosts the whole flow, and its fields carry state between asynchronous callbacks
 * rather than passing it as arguments.
 */
public class Cash_Withdrawal extends Activity {

    TextView TitleM;
    EditText AdharCard, Amount, MobileNumber;
    ImageView BackArraw;
    /**
     * Users_name and Users_Password come from the default shared preferences keys "username" and
     * "pin", empty when absent, and are sent as username and pwd in both server requests.
     */
    String Users_name, Users_Password, NAME;
    Button Proceed_Button;

    /**
     * Stays null until createFile runs after storage permission; saveLog returns early while it is
     * null, so logging is silently skipped until then.
     */
    File file ;
    private GpsTracker gpsTracker;
    /**
     * latitude and longitude start at 0.0 and only change when getLocation gets a fix, so
     * get_balance sends whatever was last stored.
     */
    double latitude;
    double longitude;

    Spinner banksSpinner, Scanner;
    /**
     * BANKCODE is set only by the bank spinner listener installed after the bank list arrives;
     * TPYE comes from the launching intent and selects the input mode.
     */
    String BANKCODE,TPYE;
    /**
     * Filled with the same bank_name and bank_id pairs as bankData, entry for entry, while the
     * spinner adapter is built from bankData.
     */
    ArrayList<HashMap<String, String>> Bank_Array;

    /**
     * Backs the bank spinner, so spinner position i is bankData index i, which is how the listener
     * maps a selection to a bank_id.
     */
    ArrayList<BankData> bankData;


    /**
     * Rebuilt on every server reply in get_balance, but shown only for a mini statement reply.
     */
    Dialog popDialog;
    /**
     * Rows for the mini statement list, each a map with date, txnType, amount and narration keys;
     * cleared before each refill.
     */
    ArrayList<HashMap<String, String>> dataArray;
    /**
     * Request code for the location permission; the storage permission uses the literal 2000
     * instead, and onRequestPermissionsResult tells them apart by these codes.
     */
    private static final int PERMISSION_REQUEST_CODE=200;

    /**
     * CODE is sent as rqtyp, pidData holds the captured PID XML, and Scanner_ID is the package the
     * RD service intents are sent to.
     */
    String CODE,Scanner_Type,pidData,USERS_AGRENT,Scanner_ID,Position;
    /**
     * Scanner_Name and Scanner_Device are parallel arrays, and the selection listener reads both
     * at the same index. Picking position 2 sets Scanner_Type to Scanner_Name[2] and Scanner_ID to
     * Scanner_Device[2]. Entry 0 is the prompt, and onClick rejects its name before any intent is
     * sent. Adding a scanner means appending to both arrays at the same position.
     */
    String[] Scanner_Name ={"Select Biometric Scanner","Startek Scanner","Mantra Scanner","Morpho Scanner","Evolute Scanner","Precision Scanner","Secugen Scanner"};
    String[] Scanner_Device ={"no","com.acpl.registersdk","com.mantra.rdservice","com.scl.rdservice","com.evolute.rdservice","com.precision.pb510.rdservice","com.secugen.rdservice"};

    /**
     * Wires the views, the listeners and the first network call; the launching intent is expected
     * to carry TPYE and CODE, since TPYE is compared directly below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_withdrawal);

        // Runs first so the log file can exist, when permission is already granted, before
        // anything calls saveLog.
        checkPermissionForStorage();

        TitleM = findViewById(R.id.TitleM);
        NAME = getIntent().getStringExtra("NAME");
        TitleM.setText(NAME);
        setTitle(NAME);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Users_name = sharedPreferences.getString("username", "");
        Users_Password = sharedPreferences.getString("pin", "");

        Bank_Array = new ArrayList<>();
        bankData = new ArrayList<>();
        banksSpinner = findViewById(R.id.banksSpinner);
        Scanner = findViewById(R.id.Scanner);

        // "1" makes the amount field visible and required in onClick; "0" runs the same flow
        // without an amount.
        TPYE =  getIntent().getStringExtra("TPYE");
        CODE = getIntent().getStringExtra("CODE");
        dataArray = new ArrayList<>();
        AdharCard = findViewById(R.id.AdharCard);
        Amount = findViewById(R.id.Amount);
        MobileNumber = findViewById(R.id.MobileNumber);


        BackArraw = findViewById(R.id.BackArraw);
        if (TPYE.equals("1"))
        {
            Amount.setVisibility(View.VISIBLE);
        }


        // Finishes this screen and starts ApesHome explicitly instead of relying on the back
        // stack.
        BackArraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cash_Withdrawal.this.finish();
                Intent targetPage = new Intent(Cash_Withdrawal.this, ApesHome.class);
                Cash_Withdrawal.this.startActivity(targetPage);
            }
        });

        DiviceListAdapter scannerAdapter = new DiviceListAdapter(this,Scanner_Name,Scanner_Device);

        Scanner.setAdapter(scannerAdapter);

        // Keeps Scanner_Type and Scanner_ID in step with the chosen position; onClick compares
        // Scanner_Type with the prompt text to block capture until a real scanner is picked.
        Scanner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Scanner_Type = Scanner_Name[i];
                Scanner_ID = Scanner_Device[i];
                Log.d("Scanner_IDlll",Scanner_ID);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Proceed_Button = findViewById(R.id.Proceed_Button);
        // Routes taps to this activity's onClick(View), which gates everything on the location
        // permission.
        Proceed_Button.setOnClickListener(this::onClick);

        // Asynchronous, so BANKCODE stays null until the reply arrives and the bank spinner
        // reports a selection.
        load_Banks();
    }

    /**
     * The superclass call finishes the activity; ApesHome is then started explicitly, as with the
     * back arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Cash_Withdrawal.this.finish();
        Intent targetPage = new Intent(Cash_Withdrawal.this, ApesHome.class);
        startActivity(targetPage);
    }

    /**
     * Without fine location permission this only asks for it and returns, so after granting the
     * user has to tap again. With permission it refreshes the location first. It then takes the
     * user agent from a throwaway WebView and validates in order: mobile, Aadhaar, amount (only
     * when TPYE is "1"), then scanner. The first failing field gets focus and an error, and
     * APES_CONNECT runs only when every check passes. Any other TPYE value stops after the
     * location step.
     */
    public void onClick(View v) {
        if (checkPermission()) {

            getLocation(v);
            if (TPYE.equals("0")){
                WebView w = new WebView(this);
                USERS_AGRENT = w.getSettings().getUserAgentString();
                Log.d("USERS_AGRENT",USERS_AGRENT);
                if (MobileNumber.getText().toString().isEmpty()){
                    MobileNumber.requestFocus();
                    MobileNumber.setError("please enter Mobile Number");
                }else if (AdharCard.getText().toString().isEmpty()){
                    AdharCard.requestFocus();
                    AdharCard.setError("please enter adhaar number");
                }else if (Scanner_Type.equals("Select Biometric Scanner")){
                    Toast.makeText(Cash_Withdrawal.this,"Please select Scanner",Toast.LENGTH_LONG).show();
                }else {
                    APES_CONNECT();
                }
            }else if (TPYE.equals("1")){
                WebView w = new WebView(this);
                USERS_AGRENT = w.getSettings().getUserAgentString();
                Log.d("USERS_AGRENT",USERS_AGRENT);
                if (MobileNumber.getText().toString().isEmpty()){
                    MobileNumber.requestFocus();
                    MobileNumber.setError("please enter Mobile Number");
                }else if (AdharCard.getText().toString().isEmpty()){
                    AdharCard.requestFocus();
                    AdharCard.setError("please enter adhaar number");
                }else if (Amount.getText().toString().isEmpty()){
                    Amount.requestFocus();
                    Amount.setError("please enter amount");
                }else if (Scanner_Type.equals("Select Biometric Scanner")){
                    Toast.makeText(Cash_Withdrawal.this,"Please select Scanner",Toast.LENGTH_LONG).show();
                }else {
                    APES_CONNECT();
                }
            }
        }else{
            requestPermission();
            Log.d("PIDDATA", "pidData");
        }
    }

    /**
     * Posts the stored username and pwd, then expects JSON with a "data" array of objects holding
     * bank_name and bank_id. Each entry is appended to both lists, which are never cleared here.
     * The spinner adapter and listener are then built, so a selection sets BANKCODE to that row's
     * bank_id. A missing key throws JSONException before the adapter is set, which leaves the
     * spinner empty. A network error only hides the progress indicator and prints the message.
     */
    public void load_Banks() {
        ExtensionsKt.progressON(this);
        RequestQueue MyRequestQueue = Volley.newRequestQueue(this);
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, "https://service.example/appapi1/getaepsbank", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("OTPResponse", response);
                ExtensionsKt.progressOFF();
                try {
                    JSONObject dataObject = new JSONObject(response);
                    JSONArray dataDate = dataObject.getJSONArray("data");
                    for (int i = 0; i < dataDate.length(); i++) {
                        JSONObject bpData = dataDate.getJSONObject(i);
                        HashMap<String, String> Bank = new HashMap<String, String>();
                        Bank.put("bank_name", bpData.getString("bank_name"));
                        Bank.put("bank_id", bpData.getString("bank_id"));

                        Bank_Array.add(Bank);

                        BankData ad = new BankData(bpData.getString("bank_name"), bpData.getString("bank_id"));
                        bankData.add(ad);
                    }

                    APESBankAdapter bankAdapter = new APESBankAdapter(Cash_Withdrawal.this, bankData);

                    banksSpinner.setAdapter(bankAdapter);

                    banksSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            BANKCODE =  bankData.get(i).getBank_id();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    // Read after the spinner is already wired, so a missing message key only lands
                    // in the catch and the loaded banks stay usable.
                    Log.d("heroArraydata", dataObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ExtensionsKt.progressOFF();

                System.out.println("ResponseRegistration" + error.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", Users_name);
                params.put("pwd", Users_Password);
                return params;
            }
        };
        // 30000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MyRequestQueue.add(MyStringRequest);

    }

    /**
     * Sends the RD service INFO intent to the selected package only if that package is installed,
     * with request code 10 so onActivityResult can parse the device status. If the package is
     * missing, a dialog offers an install: OK first tries a market: URI and falls back to the web
     * store URL when no activity handles it. Cancel only closes the dialog.
     */
    public void APES_CONNECT(){
        if (appInstalledOrNot(Scanner_ID)) {
            saveLog("App is installed " + Scanner_ID);
            try {
                Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
                intent.setPackage(Scanner_ID);
                startActivityForResult(intent, 10);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(Cash_Withdrawal.this, Scanner_Type + " RD service could not be started", Toast.LENGTH_LONG).show();
            }
        } else {
            Dialog truePasswordNote = new Dialog(Cash_Withdrawal.this);
            truePasswordNote.setContentView(R.layout.failnlogin);
            truePasswordNote.show();
            TextView MesgBox = truePasswordNote.findViewById(R.id.Mesg);
            MesgBox.setText(Scanner_Type+" not installed please install the from playstore Appliction by click on install button below");

            Button CancelButton = truePasswordNote.findViewById(R.id.CancelButton);
            Button OKButton = truePasswordNote.findViewById(R.id.OKSubmit);
            OKButton.setText("Install");
            CancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    truePasswordNote.dismiss();
                }
            });

            OKButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Scanner_ID)));
                    } catch (Exception anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Scanner_ID)));
                    }
                }
            });

        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package; the empty catch turns
     * that into a false return.
     */
    private boolean appInstalledOrNot(String apiPackageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(apiPackageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Handles the two intent results in sequence. For request 10, it parses the RD_SERVICE_INFO
     * XML and reads the status attribute of the first RDService element. "ready", in any case,
     * starts capture as request 12. Any other non-empty status shows a "device not connected"
     * dialog, and an empty status shows nothing. Parse errors, or a reply with no RDService
     * element (which makes e null), are caught by the outer catch and only printed. For request
     * 12, the PID_DATA extra goes to get_balance.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        saveLog("requestCode : " + requestCode + " resultCode:" + resultCode);
        if (requestCode == 10) {
            if (null != data) {
                try {

                    String result = data.getStringExtra("RD_SERVICE_INFO");
                    if (result != null) {
                        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        // external entities are never resolved
                        db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                        // The XML string is encoded as UTF-8 bytes so the parser reads it as a
                        // byte stream.
                        InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes("UTF-8")));
                        Document doc = db.parse(is);
                        NodeList nodes = doc.getElementsByTagName("RDService");
                        Element e = (Element) nodes.item(0);

                        if (!e.getAttribute("status").equalsIgnoreCase("")) {

                            if (e.getAttribute("status").equalsIgnoreCase("ready")) {
                                // One scanner entry gets its own options string and a fixed
                                // package; every other choice uses the shorter options string sent
                                // to Scanner_ID.
                                if ("Secugen Scanner".equalsIgnoreCase(Scanner_Type)) {
                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                    intent.putExtra("PID_OPTIONS",
                                            "<PidOptions><Opts fCount=\"1\" fType=\"0\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" otp=\"\" env=\"P\" wadh=\"\" posh=\"UNKNOWN\"/><Demo/><CustOpts><Param name=\"\" value=\"\"/></CustOpts></PidOptions>");
                                    intent.setPackage("com.secugen.rdservice");
                                    startActivityForResult(intent, 12);
                                } else {
                                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                    intent.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>");
                                    intent.setPackage(Scanner_ID);
                                    startActivityForResult(intent, 12);
                                }

                            } else {
                                saveLog("Device Not Connected");
                                Log.d("Device_Connectec_or", "Not Connected ");
                                Dialog truePasswordNote = new Dialog(Cash_Withdrawal.this);
                                truePasswordNote.setContentView(R.layout.failnlogin);
                                truePasswordNote.show();
                                TextView MesgBox = truePasswordNote.findViewById(R.id.Mesg);
                                MesgBox.setText("Device not connected please make sure device is connected or not and try again ");

                                Button CancelButton = truePasswordNote.findViewById(R.id.CancelButton);
                                Button OKButton = truePasswordNote.findViewById(R.id.OKSubmit);
                                OKButton.setVisibility(View.GONE);

                                CancelButton.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        truePasswordNote.dismiss();

                                    }
                                });
                            }
                        }

                        // Logs the full info reply whatever the status, including when the status
                        // was empty.
                        saveLog("sb14 : " + "RD Service Info :\n" + result + "\n\n");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 12 && resultCode == RESULT_OK && data != null && data.hasExtra("PID_DATA")) {

            Bundle extras = data.getExtras();
            pidData = extras.getString("PID_DATA");
            saveLog("PIDDATA received: " + (pidData != null));
            Log.d("PIDDATA", "received: " + (pidData != null));
            get_balance(Users_name, Users_Password, pidData, CODE, BANKCODE, AdharCard.getText().toString(), MobileNumber.getText().toString(), latitude,longitude,USERS_AGRENT);

        }
    }

    /**
     * Builds a new GpsTracker on every call; when no location is available it shows the settings
     * prompt and leaves latitude and longitude at their previous values.
     */
    public void getLocation(View v) {

        gpsTracker = new GpsTracker(this);
        if (gpsTracker.canGetLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();

            Log.d("LOACTION", "latitude " + latitude + "  longitude  " + longitude);
        } else {
            gpsTracker.showSettingsAlert();
        }

    }

    /**
     * Checks only ACCESS_FINE_LOCATION; the storage permission is handled separately by
     * checkPermissionForStorage.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED
        ) {
            return true;
        } else {

            return false;
        }
    }

    private void requestPermission() {

        ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Code 2000 is the storage request: if the first result, the write permission, is granted, the
     * log file is created. Code 200 is the location request: on denial, when the platform says a
     * rationale should be shown, a dialog whose OK asks again. A grant, or a denial with no
     * rationale, does nothing here, and the user retries from onClick.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2000:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createFile();
                }
        }
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (!locationAccepted) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                            showMessageOKCancel("You need to allow access to the permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(new String[]{ACCESS_FINE_LOCATION},
                                                        PERMISSION_REQUEST_CODE);
                                            }
                                        }
                                    });
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * The Cancel button has no listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Posts the login, PID block, rqtyp, bank code, Aadhaar, mobile, coordinates and the amount
     * field as form parameters. It shows a dialog chosen by the reply's status and type: MS fills
     * the mini statement list, CB shows the balance from "bal", WA shows the amount from "bal",
     * and any other type shows infomsg. Replies that are not "success" show infomsg and smsg under
     * "Operation Failed". A new queue is created per call and stopped in both listeners.
     */
    public void get_balance(String Usersname, String Users_pin, String PIDDATA_AS_PARAM, String AEPSCODE, String BNKCODE, String adhar, String mobile, double latitude,double longitude, String USER_AGRENT) {

        ExtensionsKt.progressON(this);
        RequestQueue MyRequestQueue = Volley.newRequestQueue(this);
        String url = "https://service.example/appapi1/aepstest";

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ExtensionsKt.progressOFF();
                MyRequestQueue.stop();
                //this code will run when response comes from server.

                popDialog = new Dialog(Cash_Withdrawal.this);
                // The dialog is built for every reply, but only the MS branch below calls show on
                // it.
                popDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                popDialog.setContentView(R.layout.roffers);

                ImageView backButton = popDialog.findViewById(R.id.backButton);
                backButton.setOnClickListener(v -> { popDialog.dismiss(); });

                TextView Header_Title = popDialog.findViewById(R.id.Header_Title);
                Header_Title.setText("Mini Statement");
                TextView textView = popDialog.findViewById(R.id.tvNoData);
                ListView Statement_list = popDialog.findViewById(R.id.Offers_list);
                Statement_list.setEmptyView(textView);
                TextView textViewBal = popDialog.findViewById(R.id.tvBalance);


                try {

                    saveLog(response);

                    JSONObject dataObject = new JSONObject(response);
                    // A reply without "status" throws here and goes straight to the catch, so no
                    // dialog appears and the input fields keep their values.
                    if (dataObject.getString("status").equals("success")) {
                        // optString returns "" when bal is absent, which keeps the balance line
                        // hidden; the CB and WA branches use getString and throw instead.
                        String bal = dataObject.optString("bal","");

                        if (!bal.isEmpty()) {
                            textViewBal.setVisibility(View.VISIBLE);
                            textViewBal.setText("Bal : ₹" + bal);
                        }

                        if (dataObject.getString("type").equals("MS")){

                            JSONArray dataDate = dataObject.getJSONArray("data");
                            // Cleared so a second mini statement does not append to the rows of
                            // the first.
                            dataArray.clear();
                            for(int j= 0; j < dataDate.length(); j++) {
                                JSONObject bpData = dataDate.getJSONObject(j);
                                HashMap<String, String> line = new HashMap<String, String>();
                                line.put("date",bpData.getString("date"));
                                line.put("txnType",bpData.getString("txnType"));
                                line.put("amount",bpData.getString("amount"));
                                line.put("narration",bpData.getString("narration"));


                                dataArray.add(line);
                            }
                            // setEmptyView above makes tvNoData show in place of the list when the
                            // data array is empty.
                            MiniStatementAdapter statementAdapter = new MiniStatementAdapter(Cash_Withdrawal.this, dataArray);
                            Statement_list.setAdapter(statementAdapter);
                            popDialog.show();
                        } else if (dataObject.getString("type").equals("CB")){
                            Dialog truePasswordNote = new Dialog(Cash_Withdrawal.this);
                            truePasswordNote.setContentView(R.layout.failncreated);
                            truePasswordNote.show();
                            TextView MesgBox = truePasswordNote.findViewById(R.id.Mesg);
                            TextView Heading = truePasswordNote.findViewById(R.id.HeadingMsg);
                            MesgBox.setText("Your current balance is : "+dataObject.getString("bal"));
                            Heading.setText("Your current balance");
                            Button OKButton = truePasswordNote.findViewById(R.id.OKSubmit);


                            OKButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    truePasswordNote.dismiss();

                                }
                            });
                        }else if (dataObject.getString("type").equals("WA")){
                            Dialog truePasswordNote = new Dialog(Cash_Withdrawal.this);
                            truePasswordNote.setContentView(R.layout.failncreated);
                            truePasswordNote.show();
                            TextView MesgBox = truePasswordNote.findViewById(R.id.Mesg);
                            TextView Heading = truePasswordNote.findViewById(R.id.HeadingMsg);
                            MesgBox.setText("Your transaction amount is : "+dataObject.getString("bal"));
                            Heading.setText("Operation successfully");
                            Button OKButton = truePasswordNote.findViewById(R.id.OKSubmit);


                            OKButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    truePasswordNote.dismiss();

                                }
                            });
                        }else {
                            Dialog truePasswordNote = new Dialog(Cash_Withdrawal.this);
                            truePasswordNote.setContentView(R.layout.failncreated);
                            truePasswordNote.show();
                            Button OKButton = truePasswordNote.findViewById(R.id.OKSubmit);
                            TextView Heading = truePasswordNote.findViewById(R.id.HeadingMsg);
                            TextView MesgBox = truePasswordNote.findViewById(R.id.Mesg);
                            Heading.setText("Operation successfully");
                            MesgBox.setText(dataObject.getString("infomsg"));
                            OKButton.setOnClickListener(v -> {
                                truePasswordNote.dismiss();

                            });
                        }
                        AdharCard.setText("");
                        MobileNumber.setText("");
                        Amount.setText("");
                    }else {

                        Dialog truePasswordNote = new Dialog(Cash_Withdrawal.this);
                        truePasswordNote.setContentView(R.layout.failncreated);
                        truePasswordNote.show();
                        TextView MesgBox = truePasswordNote.findViewById(R.id.Mesg);
                        TextView Heading = truePasswordNote.findViewById(R.id.HeadingMsg);
                        MesgBox.setText(dataObject.getString("infomsg")+"\n"+dataObject.getString("smsg"));
                        Heading.setText("Operation Failed");
                        Button OKButton = truePasswordNote.findViewById(R.id.OKSubmit);


                        OKButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                truePasswordNote.dismiss();
                            }
                        });
                    }
                    // Runs after both success and failure replies, so the inputs are reset
                    // whenever the reply parsed without a JSON error.
                    AdharCard.setText("");
                    MobileNumber.setText("");
                    Amount.setText("");
                } catch (JSONException e) {
                    // A JSON error is written to the log file when one exists; the user sees no
                    // dialog and the fields keep their values.
                    saveLog("mini statement failed :"+e.getLocalizedMessage());
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ExtensionsKt.progressOFF();
                MyRequestQueue.stop();
                // The server may or may not have run the request when the network fails, which is
                // why the message calls the status unknown rather than failed.
                Toast.makeText(Cash_Withdrawal.this, "Request failed, the transaction status is unknown", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("username", Usersname);
                MyData.put("pwd", Users_pin);
                MyData.put("pdata", PIDDATA_AS_PARAM);
                MyData.put("rqtyp", AEPSCODE);
                MyData.put("bankcode", BNKCODE);
                MyData.put("aadhaar_no", adhar);
                MyData.put("cmobile", mobile);
                MyData.put("lat", String.valueOf(latitude));
                MyData.put("long", String.valueOf(longitude));
                // Read from the view at send time rather than passed in, so it is empty in the
                // TPYE "0" mode, where the amount field stays hidden.
                MyData.put("amount", Amount.getText().toString());
                return MyData;
            }
        };
        // 30000 ms timeout per attempt, with Volley's default retries and backoff.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MyRequestQueue.add(MyStringRequest);
    }



    /**
     * Opens the file in append mode on every call, prefixes a newline, flushes and closes it in
     * finally. IO errors are only printed, so logging never breaks the banking flow.
     */
    private void saveLog(String log) {
        // the log file only exists once storage permission was granted
        if (file == null) {
            return;
        }
        BufferedWriter bw=null;
        try {
            bw=new BufferedWriter(new FileWriter(file,true));
            bw.append("\n"+log);
            bw.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(bw!=null){
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }



    /**
     * Builds the directory "sworld" under the app's internal files directory and points file at
     * sworldLog.txt inside it. The result of mkdirs is ignored, and the file itself is created by
     * the first FileWriter append in saveLog.
     */
    private void createFile() {
        File newFile=new File(getFilesDir(),"sworld");
        newFile.mkdirs();

        file=new File(newFile,"sworldLog.txt");
    }

    /**
     * If the write permission is already granted, the log file is set up at once. If the platform
     * asks for a rationale for both the write and read permissions, a dialog explains why and
     * requests both on Allow. Otherwise both are requested directly. Both request paths use code
     * 2000, which onRequestPermissionsResult handles.
     */
    private void checkPermissionForStorage() {
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED)
            createFile();
        else if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
            new AlertDialog.Builder(this).setMessage("Storage read and write permissions are required to store Log file. " +
                    "This will help to identify exact cause in case of failure").setPositiveButton("Allow",(dialog,which)->
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},2000)).
                    setNegativeButton("cancel",(dialog,which)->dialog.dismiss()).show();
        }else
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},2000);
    }

}
