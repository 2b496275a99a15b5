/*
 * Holds the app's shared constants and a few UI helpers: server URL templates, string keys,
 * process-wide lists, and static methods for dialogs, connectivity checks and a styled toast.
 * Everything is static, so the lists and the non-final strings act as global state that every
 * caller in the process shares until the process ends. The URL templates carry angle-bracket
 * tokens that a caller has to replace before making a request; this class does no substitution or
 * encoding itself. Every helper catches all exceptions and fails quietly, either returning false
 * or showing nothing, and never throws to its caller.
 */
package com.BrileDex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Never instantiated by anything shown here; every member is static and is reached through the
 * class name.
 */
public class AppUtils {

    public static final String APP_NAME = "Northwind";
    /**
     * Endpoint constants without tokens are complete as written and can be requested directly,
     * with no substitution step.
     */
    public static final String URL_Aeps_Test = "https://portal.northwind.example/appapi1/aepstest";
    public static final String URL_Get_Payout = "https://portal.northwind.example/appapi1/getpayout";
    public static final String URL_UPDATE_LINKED_ACCOUNT = "https://portal.northwind.example/appapi1/updateregbank";

    public static final String URL_GET_LINKED_ACCOUNT = "https://portal.northwind.example/appapi1/getregac";
    public static final String URL_Get_Aeps_Bank = "https://portal.northwind.example/appapi1/getaepsbank";
    /**
     * Unlike the constants around it, this field is not final, so any code can reassign it and
     * every later reader in the process sees the new value.
     */
    public static String ClientID = "clientidotp";
    /**
     * The short constants that are not URLs are plain identifier strings. Nothing in this class
     * reads them, and each is a distinct literal, so no two of them compare equal.
     */
    public static final String BAL1_PREFERENCE = "bal1pref";
    public static final String BAL2_PREFERENCE = "bal2pref";
    public static final String REMEMBER_PREFERENCE = "rememberme";
    public static final String UPDATE_PREFERENCE = "updatepref";
    public static final String VALIDATE_MOB_PREF = "valimobpref";
    public static final String VALIDATE_NAME_PREF = "valinamepref";
    public static final String REMITTERID_PREF = "remitteridpref";
    public static final String REMITERMOBILE_PREF = "remitmobilepref";
    public static final String REMITERNAME_PREF = "remitnamepref";
    /**
     * Each <name> token stands for one value. This template and the revert template below share
     * one query shape and differ only in path, so code that fills one of them can fill the other
     * the same way.
     */
    public static final String PAYMENTTRANSFER_URL = "https://portal.northwind.example/appapi1/fund_transfer/addBalance?username=<usnm>&pwd=<pass>&OthersId=<mob>&amount=<amt>&remark=<rmk>&type=<w12>";
    public static final String PAYMENTREVERT_URL = "https://portal.northwind.example/appapi1/fund_transfer/revertBalance?username=<usnm>&pwd=<pass>&OthersId=<mob>&amount=<amt>&remark=<rmk>&type=<w12>";
    public static final String CREATEUSER_URL = "https://portal.northwind.example/appapi1/add_retailer?username=<usnm>&pwd=<pass>&name=<name>&mobile=<mob>&email=<eml>&state_id=<stid>&city_id=<ctid>&bdate=<dob>&usertype=<utyp>&adhar=<adh>&pan=<pan>";
    /**
     * This value ends in an open "state_id=" parameter rather than a token, so the state id is
     * appended by concatenation. Example: appending "12" gives "...getcity?state_id=12".
     */
    public static final String GETCITY_URL = "https://portal.northwind.example/appapi1/add_retailer/getcity?state_id=";
    public static final String GETSTATE_URL = "https://portal.northwind.example/appapi1/add_retailer/getstate";
    public static final String USER_NAME_EDIT_TEXT_PREFERENCE = "username";
    public static final String PIN_EDIT_TEXT_PREFERENCE = "pin";
    /**
     * This string is identical to BALANCE_URL, so both produce the same request once filled.
     */
    public static final String LOGIN_URL = "https://portal.northwind.example/appapi1/balance?username=<usnm>&pwd=<pass>";
    public static final String BALTFRBALANCE_PREFERENCE = "baltfrbalancepref";
    public static final String BALTFRMOBILE_PREFERENCE = "baltfrmobilepref";
    public static final String BALTFRNAME_PREFERENCE = "baltfrnamepref";
    public static final String BANNERLIST_URL = "https://portal.northwind.example/appapi1/getbannerlist";
    /**
     * This is the bare host with no trailing slash, so any path joined to it has to begin with
     * "/". Example: the host plus "/img/a.png" is a valid URL, while the host plus "img/a.png" is
     * not.
     */
    public static final String GETOPERATORIMAGE_URL = "https://portal.northwind.example";
    public static final String NEWREGISTER_URL = "https://portal.northwind.example/appapi1/callreq?mobile=<mob>&EmailId=<email>&Name=<name>";
    public static final String FORGOTPASSWORD_URL = "https://portal.northwind.example/appapi1/forgot_password?mobile=<mob>";
    public static final String LANGUAGE_PREFERENCE = "languagepref";
    public static final String LANGUAGECHOOSE_PREFERENCE = "languageprefchoos";
    /**
     * This also ends in an open parameter, so the value is appended by concatenation, exactly as
     * the query name is spelled here.
     */
    public static final String GETOPERATOR_URL = "https://portal.northwind.example/appapi1/Getcompany?serivce=";
    public static final String BANK_LIST_URL = "https://portal.northwind.example/appapi1/dmr2_getbanklist?username=<usnm>&pwd=<pass>";
    public static final String BALANCE_URL = "https://portal.northwind.example/appapi1/balance?username=<usnm>&pwd=<pass>";
    public static final String CALLREQUEST_URL = "https://portal.northwind.example/appapi1/callreq?username=<usnm>&pwd=<pass>";
    public static final String CHAT_URL = "https://portal.northwind.example/appapi1/chat?username=<usnm>&pwd=<pass>";
    public static final String GETALERTMESSAGE_URL = "https://portal.northwind.example/appapi1/getalertmsg?username=<usnm>&pwd=<pass>";
    /**
     * The credential parameter names vary across templates: some use pwd and others use password.
     * The token is always <pass>, so substitution works, but the parameter name must not be
     * changed per endpoint.
     */
    public static final String COMPLAINT_URL = "https://portal.northwind.example/appapi1/complain?username=<usnm>&password=<pass>&recharge_id=<rid>&remark=<rmk>";
    public static final String COMPLAINTLIST_URL = "https://portal.northwind.example/appapi1/complain/getcomplainList?username=<usnm>&password=<pass>";
    public static final String SEARCHRECHARGE_URL = "https://portal.northwind.example/appapi1/getlist?username=<usnm>&password=<pass>&number=<mob>";
    /**
     * This template and ROFFER_URL share the same path. This one takes a circle token, while
     * ROFFER_URL takes a number token.
     */
    public static final String RPLAN_URL = "https://portal.northwind.example/appapi1/getPlan?username=<usnm>&pwd=<pass>&circle=<cir>&operator=<opcd>";
    public static final String ROFFER_URL = "https://portal.northwind.example/appapi1/getPlan?username=<usnm>&pwd=<pass>&number=<mob>&operator=<opcd>";
    public static final String DTHINFO_URL = "https://portal.northwind.example/appapi1/getCustomerName?username=<usnm>&pwd=<pass>&number=<mob>&mcode=<opcd>";
    public static final String LAST10_URL = "https://portal.northwind.example/appapi1/getlist/getlasttxns?username=<usnm>&password=<pass>";
    public static final String CHGPASSWORD_URL = "https://portal.northwind.example/appapi1/change_password?username=<usnm>&pwd=<pass>&oldpwd=<opwd>&newpwd=<npwd>";
    public static final String WELCOME_PREFERENCE = "welcomepref";
    /**
     * The two toll-free templates differ only in the fixed service_id value. They have no tokens.
     */
    public static final String MOBILETOLLFREE_URL = "https://portal.northwind.example/appapi1/getTollFreeNumbers?service_id=1";
    public static final String TOLLFREE_URL = "https://portal.northwind.example/appapi1/getTollFreeNumbers?service_id=2";
    public static final String UPDATE_BIRTHDATE_URL = "https://portal.northwind.example/appapi1/setbirthdate?username=<usnm>&pwd=<pass>&birthdate=<dob>";
    public static final String FCM_PREFERENCE = "fcmpref";
    public static final String FCM_URL = "https://portal.northwind.example/appapi1/notifyparams?username=<usnm>&pwd=<pass>&key=<key>&imei=<imei>";
    public static final String BILLFETCH_URL = "https://portal.northwind.example/appapi1/getBillAmount?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&option2=<opt2>&ddlcity=<dcty>";
    public static final String ELERECHARGE_URL = "https://portal.northwind.example/appapi1/doBillrecharge?username=<usnm>&pwd=<pass>&mcode=<opcd>&serviceno=<accno>&customer_mobile=<cmob>&option1=<opt1>&Amount=<amt>&custname=<cnm>&option2=<opt2>&ddlcity=<dcty>";
    public static final String BILLPAYREPORT_URL = "https://portal.northwind.example/appapi1/getbilllist?username=<usnm>&password=<pass>";
    public static final String RESETPWD_URL = "https://portal.northwind.example/appapi1/reset_password?username=<usnm>&pwd=<pass>&OthersId=<usrmob>";
    public static final String GETQRCODE_URL = "https://portal.northwind.example/appapi1/getIcici_qr?username=<usnm>&pwd=<pass>&amount=<amnt>&wallet=<w12>";
    public static final String MYCOMMISSION_URL = "https://portal.northwind.example/appapi1/mycommission?username=<usnm>&password=<pass>";
    /**
     * These are non-final like ClientID, so their current value is whatever was last assigned in
     * the process.
     */
    public static String DeveloperKey = "DeveloperKeyminks";
    public static String DeveloperPass = "DeveloperPassminks";
    public static final String UN_PREFERENCE = "un_name";
    public static final String PAYREQUESTNEW_URL = "https://portal.northwind.example/appapi1/payment_request2?username=<usnm>&pwd=<pass>&payment_type=<ptyp>&amount=<amt>&txnId=<txid>&Remark=<rmk>&type=<w12>";
    public static final String PAYREQLIST_URL = "https://portal.northwind.example/appapi1/payment_request_list?username=<usnm>&pwd=<pass>";
    public static final String OPTRPOSITION_PREFERENCE = "operatorpospref";
    public static final String OPTRPOSITION_CODE_PREF = "operatorprefcode";
    public static final String OPTRPOSITION_NAME_PREF = "operatorprefname";
    public static final String OPTRPOSITION_LOGO_PREF = "operatorpreflogo";
    /**
     * circlecode is fixed inside this template and is not a token, so only the operator, number
     * and amount vary.
     */
    public static final String RECHARGE_URL = "https://portal.northwind.example/appapi1/recharge?username=<usnm>&pwd=<pass>&operatorcode=<opcd>&circlecode=4&number=<mob>&amount=<amt>";
    public static final String RECHARGEREPORTDATE_URL = "https://portal.northwind.example/appapi1/getlist?username=<usnm>&password=<pass>&from=<frdt>&to=<todt>";
    public static final String TRANSFERREPORT_URL = "https://portal.northwind.example/appapi1/getDmrList?from=<frdt>&to=<todt>&username=<usnm>&password=<pass>";
    public static final String RECHARGEREPORTDOWNLINE_URL = "https://portal.northwind.example/appapi1/getDownlineRecharge?from=<frdt>&to=<todt>&username=<usnm>&password=<pass>";
    public static final String DEALERLIST_URL = "https://portal.northwind.example/appapi1/getUserlist?username=<usnm>&password=<pass>";
    public static final String CHILDDEALERLIST_URL = "https://portal.northwind.example/appapi1/getUserlist/getDownlineUserlist?username=<usnm>&password=<pass>&distid=<did>";
    public static final String REMAININGLIMIT_PREF = "remainlmtpref";
    public static final String CONSUMEDLIMIT_PREF = "consumlmtpref";
    public static final String TXNLAST10REPORT_URL = "https://portal.northwind.example/appapi1/getBalanceLedger?username=<usnm>&password=<pass>";
    /**
     * This template uses <wl12>, while several others use <w12>. Filling one token leaves the
     * other untouched, so each template needs the token it actually contains.
     */
    public static final String LADGERREPORT_URL = "https://portal.northwind.example/appapi1/getLedgerReport?username=<usnm>&pwd=<pass>&from=<frdt>&to=<todt>&transaction_type=<ttyp>&wtype=<wl12>";
    public static final String UT_PREFERENCE = "ut_type";
    public static final String DBRVTREPORT_URL = "https://portal.northwind.example/appapi1/getRevertReport?username=<usnm>&pwd=<pass>&from=<frdt>&to=<todt>&wtype=<wl12>";
    public static final String TOPUPRECEIVEREPORT_URL = "https://portal.northwind.example/appapi1/getTopupReprot?username=<usnm>&pwd=<pass>&from=<frdt>&to=<todt>&wtype=<wl12>";
    /**
     * This endpoint names its date parameters fromdate and todate, but the tokens are still <frdt>
     * and <todt>.
     */
    public static final String DISTLEDGERREPORT_URL = "https://portal.northwind.example/appapi1/getDistributorLedger?username=<usnm>&pwd=<pass>&fromdate=<frdt>&todate=<todt>&wtype=<wl12>";
    public static final String RECHID_PREFERENCE = "rechid_pref";
    public static final String COMPREMK_PREFERENCE = "complaintrmk_pref";
    public static final String APPLYLOAN_URL = "https://portal.northwind.example/appapi1/applyloan";
    /**
     * The DMR templates come in two families with different paths, dmr2_ and dmr_. The templates
     * suffixed 1, and the unsuffixed add and validate templates, call dmr2_ paths. The ones
     * suffixed 2 call dmr_ paths.
     */
    public static final String DMR_OTPREGISTER_URL = "https://portal.northwind.example/appapi1/dmr2_sender_otpvalidation?username=<usnm>&password=<pass>&sendermobile=<valimob>&otp=<otp>";
    public static final String DMR_REGISTER_URL = "https://portal.northwind.example/appapi1/dmr2_sender_registration?username=<usnm>&password=<pass>&sendermobile=<valimob>&Name=<stnm>&lastname=<lstnm>&pincode=<pincd>";
    public static final String DMR_VALIDATE_URL = "https://portal.northwind.example/appapi1/dmr2_getsenderinfo?username=<usnm>&password=<pass>&sendermobile=<valimob>";
    public static final String DMR_REPORT_URL = "https://portal.northwind.example/appapi1/getDmrList?username=<usnm>&password=<pass>";
    public static final String DMR_VALIDATE_URL2 = "https://portal.northwind.example/appapi1/dmr_getsenderinfo?username=<usnm>&password=<pass>&sendermobile=<valimob>";
    public static final String DMR_SUGESTIONLIST_URL = "https://portal.northwind.example/appapi1/Dmr2_getbene_suggestion?username=<usnm>&password=<pass>&sendermobile=<valimob>";
    /**
     * Only this dmr2_ add-beneficiary template carries a <veryn> token. DMR_ADDBENE_URL2 has none,
     * so the same filling code leaves this token raw here if it skips it.
     */
    public static final String DMR_ADDBENE_URL = "https://portal.northwind.example/appapi1/dmr2_addbene?username=<usnm>&password=<pass>&remitter_id=<rmtid>&benificiary_name=<benename>&benificiary_mobile=<benemob>&benificiary_ifsc=<beneifsc>&benificiary_account_no=<beneacc>&bank_id=<bkid>&verified=<veryn>";
    /**
     * This string is identical to DMR_DELETEBENE_URL2 and points at the dmr_ path, not dmr2_.
     */
    public static final String DMR_DELETEBENE_URL = "https://portal.northwind.example/appapi1/dmr_deletebene?username=<usnm>&password=<pass>&remitter_id=<rmtid>&bene_id=<beneid>";
    public static final String DMR_ACCVALIDATE_URL1 = "https://portal.northwind.example/appapi1/dmr2_account_validation?username=<usnm>&password=<pass>&remitter_id=<rmtid>&bank_id=<bkid>&benificiary_account_no=<beneacc>&benificiary_ifsc=<beneifsc>";
    /**
     * Only the dmr2_ transfer carries a <txpw> token. DMR_TRANSFER_URL2 takes the same values
     * except that one.
     */
    public static final String DMR_TRANSFER_URL1 = "https://portal.northwind.example/appapi1/dmr2_transfer?username=<usnm>&password=<pass>&remittermobile=<valimob>&bank_id=<bkid>&bene_id=<beneid>&amount=<amt>&mode=<impsneft>&txnpwd=<txpw>";
    /**
     * The credentials here are filled from <mob> and <pin>, not <usnm> and <pass>, and the dates
     * use <sdt> and <edt>.
     */
    public static final String AEPS_txnlist = "https://portal.northwind.example/appapi1/Aeps_report?username=<mob>&password=<pin>&from=<sdt>&to=<edt>";
    public static final String DMR_FINALSCREEN_URL = "https://portal.northwind.example/appapi1/GetDmrList/getDmtDetail?username=<usnm>&password=<pass>&UId=<uid>";
    public static final String DAILYREPORT_URL = "https://portal.northwind.example/appapi1/getSummary?username=<usnm>&pwd=<pass>";
    public static final String SALETARGET_URL = "https://portal.northwind.example/appapi1/getTarget?username=<usnm>&pwd=<pass>";
    /**
     * The templates in this group use MobileNo and PinNo as query names. Their dates use <stdt>
     * and <eddt>, which differ from the AEPS_txnlist tokens.
     */
    public static final String MINKSTXNLISTDATE_URL = "https://portal.northwind.example/appapi1/AEPSTransactionDetail?MobileNo=<mob>&PinNo=<pin>&StartDate=<stdt>&EndDate=<eddt>";
    /**
     * This field is non-final like the other mutable strings in this class.
     */
    public static String kycaadharyesno = "aadharkycyesno";
    public static final String getOTP_URL = "https://portal.northwind.example/appapi1/AdharVerification_get_otp?username=<usnm>&password=<pass>&aadhaar_number=<adno>&pan=<panno>";
    public static final String verifyotp_URL = "https://portal.northwind.example/appapi1/AdharVerification_submit_otp?username=<usnm>&password=<pass>&client_id=<clntid>&otp=<otp>&mobile_number=<mob>";
    public static final String MINKSGETTXNID_URL = "https://portal.northwind.example/appapi1/AddAEPSTransaction?MobileNo=<mob>&PinNo=<pin>&Amount=<amnt>&type=<typ>";
    public static final String MINKSTXNSTATUS_URL = "https://portal.northwind.example/appapi1/CheckAEPSTransactionStatus?MobileNo=<mob>&PinNo=<pin>&TransactionId=<txnid>";
    public static final String DMR_ACCVALIDATE_URL2 = "https://portal.northwind.example/appapi1/dmr_account_validation?username=<usnm>&password=<pass>&remitter_id=<rmtid>&bank_id=<bkid>&benificiary_account_no=<beneacc>&benificiary_ifsc=<beneifsc>";
    public static final String DMR_TRANSFER_URL2 = "https://portal.northwind.example/appapi1/dmr_transfer?username=<usnm>&password=<pass>&remittermobile=<valimob>&bank_id=<bkid>&bene_id=<beneid>&amount=<amt>&mode=<impsneft>";
    public static final String DMR_DELETEBENE_URL2 = "https://portal.northwind.example/appapi1/dmr_deletebene?username=<usnm>&password=<pass>&remitter_id=<rmtid>&bene_id=<beneid>";
    public static final String DMR_ADDBENE_URL2 = "https://portal.northwind.example/appapi1/dmr_addbene?username=<usnm>&password=<pass>&remitter_id=<rmtid>&benificiary_name=<benename>&benificiary_mobile=<benemob>&benificiary_ifsc=<beneifsc>&benificiary_account_no=<beneacc>&bank_id=<bkid>";
    /**
     * <resp> and <rmk> are placed into the query as given. Any encoding of free text must happen
     * before substitution.
     */
    public static final String UpiCallback_URL = "https://portal.northwind.example/appapi1/Upi_callback?username=<usnm>&pwd=<pass>&amount=<amnt>&response=<resp>&remark=<rmk>";

    public static final String UpiDetails_URL = "https://portal.northwind.example/appapi1/GetUpiIds?username=<usnm>&pwd=<pass>";

    /**
     * Each operator list starts empty and lives for the whole process. ArrayList does no locking,
     * so writers and readers on different threads must synchronize. Clearing a list before
     * refilling it avoids duplicates on a second load.
     */
    public static List<ModelOperator> operatorlistMOB = new ArrayList<ModelOperator>();
    public static List<ModelOperator> operatorlistDTH = new ArrayList<ModelOperator>();
    public static List<ModelOperator> operatorlistELE = new ArrayList<ModelOperator>();
    public static List<ModelOperator> operatorlistGAS = new ArrayList<ModelOperator>();
    public static List<ModelOperator> operatorlistPOP = new ArrayList<ModelOperator>();
    public static List<ModelOperator> operatorlistLAND = new ArrayList<ModelOperator>();
    public static List<ModelOperator> operatorlistLOAN = new ArrayList<ModelOperator>();
    public static List<ModelOperator> operatorlistFTAG = new ArrayList<ModelOperator>();
    public static List<ModelOperator> operatorlistINS = new ArrayList<ModelOperator>();
    public static List<ModelOperator> operatorlistWTR = new ArrayList<ModelOperator>();
    public static List<ModelOperator> operatorlistBROAD = new ArrayList<ModelOperator>();
    public static List<ModelOperator> operatorlistCABLE = new ArrayList<ModelOperator>();
    public static List<ModelOperator> operatorlistGOOGLE = new ArrayList<ModelOperator>();

    /**
     * These caches follow the same rules as the operator lists: they are static, start empty, are
     * unsynchronized and are shared by every caller.
     */
    public static List<ModelState> statelist = new ArrayList<ModelState>();
    public static List<ModelBank> banklist = new ArrayList<ModelBank>();
    public static List<ModelBanner> bannerlist = new ArrayList<ModelBanner>();
    public static List<ModelCompany> compinfolist = new ArrayList<ModelCompany>();
    public static List<ModelDTHToll> dthtolllist = new ArrayList<ModelDTHToll>();
    public static List<ModelDTHToll> mobiletolllist = new ArrayList<ModelDTHToll>();


    /**
     * Builds a non-cancelable info dialog from fancyalertdialog. Both buttons only dismiss it, so
     * the result is the same whichever one the user presses, and no callback reports the choice.
     * The method returns as soon as the dialog is shown.
     */
    public static void getInfoDialog1(Context context, String titleheader, String infotxt) {
        try {
            final Dialog dialog1 = new Dialog(context);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.fancyalertdialog);
            try {
                // A ColorDrawable(0) is fully transparent, so only the layout's own shape is
                // visible. The inner try makes sure a failure here does not stop the dialog from
                // being shown.
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            } catch (Exception e) {
            }


            // Back presses and touches outside the dialog no longer close it, so the buttons are
            // the only way out.
            dialog1.setCancelable(false);
            // The width fills the screen and the height wraps the content. isOnline uses
            // wrap_content for both.
            dialog1.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The animation style is written into the window attributes before show(), so it
            // applies to entry and exit.
            dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

            TextView titletv = dialog1.findViewById(R.id.title);
            TextView msgtv = dialog1.findViewById(R.id.message);

            // Concatenating with "" turns a null argument into the text "null" instead of
            // throwing. Example: a null infotxt displays "null".
            titletv.setText("" + titleheader);
            msgtv.setText("" + infotxt);
            // If the layout lacks this id, findViewById returns null and setOnClickListener
            // throws. The outer catch then swallows the exception and no dialog appears.
            Button negativeButton = dialog1.findViewById(R.id.negativeBtn);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });
            Button positiveButton = dialog1.findViewById(R.id.positiveBtn);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });
            // A context with no window, such as the application context, makes show() throw. The
            // outer catch hides this, so the caller gets no signal.
            dialog1.show();

        } catch (Exception e) {
        }
    }


    /**
     * Returns true at once when an active network exists and is connected or connecting. Otherwise
     * it shows the internetdialog and returns false without waiting for the user. Any exception
     * also yields false, so false can mean offline or a failure.
     */
    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // A network that is still connecting counts as online, so true does not promise a
            // usable link yet.
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }
            // The dialog is built only on the offline path, so callers that are online never touch
            // a window.
            final Dialog dialog1 = new Dialog(context);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.internetdialog);
            try {
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            } catch (Exception e) {
            }

            // Non-cancelable, so only the two buttons close it. Both only dismiss the dialog and
            // trigger no retry.
            dialog1.setCancelable(false);
            dialog1.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

            Button cancel_btn = dialog1.findViewById(R.id.btninternetcancel);
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });
            Button Ok_btn = dialog1.findViewById(R.id.btninternetok);
            Ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });
            dialog1.show();
            // show() does not block, so false returns while the dialog is still on screen.
            return false;
        } catch (Exception e) {
            // This also covers a missing connectivity service, where the getActiveNetworkInfo call
            // would throw on null.
            return false;
        }
    }


    /**
     * Runs the same connectivity check as isOnline but with no UI, so it needs no window and any
     * Context works.
     */
    public static boolean isOnlinenodialog(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }

        } catch (Exception e) {
            return false;
        }
        // Reached when there is no active network or it is neither connected nor connecting.
        return false;
    }


    /**
     * Tints the default toast background and sets its text colour. If styling fails, it shows a
     * plain toast with the same text instead.
     */
    public static void showToastBlue(Context context, String infotxt) {
        try {
            Toast toast = Toast.makeText(context, infotxt, Toast.LENGTH_SHORT);
            // On recent Android versions a text toast can return null here. The next line then
            // throws, and the catch shows the plain fallback.
            View toastView = toast.getView(); //This'll return the default View of the Toast.
            // SRC_IN keeps the background's shape and alpha and replaces only its colour.
            toastView.getBackground().setColorFilter(Color.parseColor("#555156"), PorterDuff.Mode.SRC_IN);
            TextView toastMessage = (TextView) toastView.findViewById(android.R.id.message);
            toastMessage.setTextColor(Color.parseColor("#ffffff"));
            toast.show();
        } catch (Exception e) {
            // The styled toast was never shown when this runs, so exactly one toast appears either
            // way.
            Toast.makeText(context, infotxt, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * These strings are non-final, so they can be reassigned at runtime like the other mutable
     * fields.
     */
    public static String PDF_COMPANY = "Northwind";

    public static String PDF_CALL = "support@northwind.example";

    public static String PDF_WEBSITE = "http://portal.northwind.example";

    /**
     * Both strings start empty and are non-final. Any code may assign them, and every later reader
     * in the process sees the last value written.
     */
    public static String RECHARGE_REQUEST_MOBILENO = "";
    public static String RECHARGE_REQUEST_PIN = "";

}
