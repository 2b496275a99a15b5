/*
 * Shows the user's registered bank account, lets them add or update it, and sends a payout to it
 * tagged with the device's network location. At start-up it reads stored credentials, binds views,
 * wires click handlers and fetches the linked account into a details card. A ViewSwitcher swaps
 * between that card and an edit form; saving the form posts the new account and then fetches it
 * again to refresh the card. A transfer goes through a confirmation dialog, a location permission
 * check and the first non-zero location fix, and only then posts the payout with the account,
 * amount, transfer type and remark.
 */
package com.BrileDex.apes.bankTransfer

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewSwitcher

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.BrileDex.R
import com.BrileDex.apes.ApesHome
import com.BrileDex.apes.bankTransfer.model.BankAccount
import com.BrileDex.apes.bankTransfer.utilities.PermissionUtility
import com.BrileDex.apes.bankTransfer.utilities.progressOFF
import com.BrileDex.apes.bankTransfer.utilities.progressON
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson

import org.json.JSONObject

class MoveToBank : Activity() {
    private lateinit var btnAddBankAccount: Button
    private lateinit var tvTitle: TextView
    private lateinit var bankDetailsCard: CardView
    private lateinit var btnBack: TextView
    /**
     * Filled in onCreate from the default shared preferences ("username" and "pin", both
     * defaulting to an empty string) and sent as credentials with every request in this class.
     */
    var userName: String? = null
    var password: String? = null
    /**
     * Set only when the account fetch reports "success"; until then the edit link does nothing and
     * a payout sends empty account and IFSC values.
     */
    private var bankAccount: BankAccount? = null
    private lateinit var tvAccountHolderName: TextView
    private lateinit var tvAccountNo: TextView
    private lateinit var tvIfsc: TextView
    private lateinit var tvEditAccount: TextView
    private lateinit var editTextEnterAccountNumber: EditText
    private lateinit var editTextConfirmAccountNumber: EditText
    private lateinit var editTextIFSCode: EditText
    private lateinit var btnSave: Button
    private lateinit var btnTransferToBank: Button
    private lateinit var transactionType: RadioGroup
    private lateinit var viewSwitcher: ViewSwitcher
    private lateinit var upiLayout: ConstraintLayout
    private lateinit var editTextEnterUpi: EditText
    private lateinit var editTextEnterRemark: EditText
    private lateinit var permissionStatus: SharedPreferences
    private lateinit var editTextEnterCreditAmount: EditText
    private var locationManager: LocationManager? = null
    /**
     * Starts as "IMPS", the same value the radio group's fallback branch sets, so a transfer made
     * before any radio change is sent as IMPS.
     */
    private var transferType: String = "IMPS"
    /**
     * Gates the payout to a single location fix. Nothing in this class sets it back to true, so
     * later fixes in the same activity instance send nothing.
     */
    var isChangeLocation = true
    /**
     * Receives updates registered in startLocation. It is also removed in onDestroy so it does not
     * keep receiving updates after the activity is gone.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            Log.d("MMM", "" + location.latitude + "  " + location.longitude)
            // Only the first valid fix starts the transfer
            if (location.latitude != 0.0 && location.longitude != 0.0 && isChangeLocation
            ) {
                // Cleared and unregistered before the request is sent, so fixes already queued
                // behind this one cannot start a second payout.
                isChangeLocation = false
                locationManager?.removeUpdates(this)
                transferMoney(location.latitude, location.longitude)
            }
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {

        }

        override fun onProviderEnabled(provider: String) {

        }

        override fun onProviderDisabled(provider: String) {

        }
    }

    /**
     * Credentials must be read before initializeViews, because that method immediately starts the
     * account fetch that sends them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_move_to_bank)
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        userName = sp.getString("username", "")
        password = sp.getString("pin", "")
        initializeViews()
    }

    /**
     * Click handlers are wired before the first network call, so the screen responds while the
     * fetch is still running.
     */
    private fun initializeViews() {
        tvTitle = findViewById(R.id.tv_title)
        tvAccountHolderName = findViewById(R.id.tvAccountHolderName)
        tvAccountNo = findViewById(R.id.tvAccountNo)
        tvIfsc = findViewById(R.id.tvIfsc)
        bankDetailsCard = findViewById(R.id.bankDetailsCard)
        tvEditAccount = findViewById(R.id.tvEditAccount)
        editTextEnterAccountNumber = findViewById(R.id.editTextEnterAccountNumber)
        editTextConfirmAccountNumber = findViewById(R.id.editTextConfirmAccountNumber)
        editTextEnterCreditAmount = findViewById(R.id.editTextEnterCreditAmount)
        editTextIFSCode = findViewById(R.id.editTextIFSCode)
        btnBack = findViewById(R.id.btn_back)
        btnSave = findViewById(R.id.btnSave)
        btnAddBankAccount = findViewById(R.id.btnAddBankAccount)
        btnTransferToBank = findViewById(R.id.btnTransferToBank)
        transactionType = findViewById(R.id.transactionType)
        viewSwitcher = findViewById(R.id.viewSwitcher)
        upiLayout = findViewById(R.id.upiLayout)
        editTextEnterUpi = findViewById(R.id.editTextEnterUpi)
        editTextEnterRemark = findViewById(R.id.editTextEnterRemark)
        permissionStatus = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE)
        handleClick()
        getLinkedAccountData()
    }

    /**
     * Posts the credentials and parses the reply with Gson into a BankAccount. A "success" status
     * fills the card with the holder name, masked number and IFSC, and makes the card visible. Any
     * other status shows the server's infomsg. Each call builds its own Volley request queue.
     */
    private fun getLinkedAccountData() {
        progressON(this)
        val mRequestQue = Volley.newRequestQueue(this@MoveToBank)
        val responseHandler = Response.Listener<String> { response ->
            progressOFF()
            val responseData = Gson().fromJson(response, BankAccount::class.java)
            if (responseData.status == "success") {
                bankAccount = responseData
                bankAccount?.run {
                    tvTitle.text = "Transfer to Bank"
                    tvAccountHolderName.text = acname
                    tvAccountNo.text = getMaskedString(acno)
                    tvIfsc.text = acifsc
                    bankDetailsCard.visibility = View.VISIBLE
                }
            } else {
                Toast.makeText(this@MoveToBank, responseData.infomsg, Toast.LENGTH_SHORT).show()
            }
        }

        // A network or HTTP failure only hides the progress indicator, so the card stays hidden
        // and no message is shown.
        val errorResponseHandler = Response.ErrorListener { progressOFF() }

        val request =
            object : StringRequest(
                Method.POST,
                "https://api.payments.example/appapi1/getregac", responseHandler, errorResponseHandler
            ) {
                override fun getParams(): Map<String, String?> {
                    return mutableMapOf("username" to userName, "pwd" to password)
                }

                override fun getHeaders(): MutableMap<String, String> {
                    val params = HashMap<String, String>()
                    params["Accept"] = "application/json"
                    params["Content-Type"] = "application/x-www-form-urlencoded"
                    return params
                }
            }
        // 3000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        request.retryPolicy = DefaultRetryPolicy(
            3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        mRequestQue.add(request)
    }

    /**
     * Keeps the last four digits and replaces everything before them. For example, "1234567890"
     * (length 10) gives pass 6, and replacing indices 0 to 6 yields "XXXX...7890". Numbers of five
     * characters or fewer are prefixed whole: "12345" becomes "XXX...12345". A null number gives
     * null.
     */
    private fun getMaskedString(accountNumber: String?): String? {
        return if (accountNumber == null) {
            null
        } else {
            if (accountNumber.length > 5) {
                val pass = accountNumber.length - 4
                accountNumber.replaceRange(0, pass, "XXXX...").toString()
            } else {
                "XXX...$accountNumber"
            }
        }
    }

    /**
     * Wires every interactive view. The title text set here doubles as the marker that
     * onBackPressed reads to tell which ViewSwitcher child is showing.
     */
    private fun handleClick() {
        // Prefills both account fields and the IFSC field from the fetched account. The switch to
        // the form happens only when an account has been loaded, but the title changes either way.
        tvEditAccount.setOnClickListener {
            tvTitle.text = "Update Bank Details"
            bankAccount?.run {
                viewSwitcher.showNext()
                editTextEnterAccountNumber.setText(acno)
                editTextConfirmAccountNumber.setText(acno)
                editTextIFSCode.setText(acifsc)
            }
        }
        btnBack.setOnClickListener {
            finish()
            startActivity(Intent(this, ApesHome::class.java))
        }
        // Checks the fields in order (account number, confirmation, match, IFSC) and stops at the
        // first failure. Fields that passed have their error cleared, so only the current problem
        // is flagged.
        btnSave.setOnClickListener {
            if (editTextEnterAccountNumber.text.isNullOrEmpty()) {
                editTextEnterAccountNumber.error = "Please Confirm Account Number"
                return@setOnClickListener
            } else {
                editTextEnterAccountNumber.error = null
            }
            if (editTextConfirmAccountNumber.text.isNullOrEmpty()) {
                editTextConfirmAccountNumber.error = "Please Confirm Account Number"
                return@setOnClickListener
            } else {
                editTextConfirmAccountNumber.error = null
            }

            // Compares plain strings, so "00123" and "123" do not match.
            if (editTextConfirmAccountNumber.text.toString() != editTextEnterAccountNumber.text.toString()) {
                editTextConfirmAccountNumber.error = "Account Number doesn't match"
                return@setOnClickListener
            } else {
                editTextConfirmAccountNumber.error = null
            }

            if (editTextIFSCode.text.isNullOrEmpty()) {
                editTextIFSCode.error = "Please Enter IFS Code"
                return@setOnClickListener
            } else {
                editTextIFSCode.error = null
            }

            saveBankAccount(
                editTextConfirmAccountNumber.text.toString(),
                ifsc = editTextIFSCode.text.toString()
            )
        }

        // Nothing is checked before location starts. The dialog only echoes the amount field's raw
        // text, which may be empty.
        btnTransferToBank.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
            builder.setTitle("Are you want to transfer?")
            builder.setMessage("Transfer amount is  : " + editTextEnterCreditAmount.text)
            builder.setPositiveButton("Yes") { _, _ ->
               startLocation()

            }
            builder.setNegativeButton("No") { dialog, _ -> dialog.dismiss() }
            val alertDialog = builder.create()
            alertDialog.show()
        }
        btnAddBankAccount.setOnClickListener {
            viewSwitcher.showNext()
        }
        // Only the UPI choice shows the UPI field. Any id other than UPI or NEFT falls back to
        // IMPS.
        transactionType.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioUpi -> {
                    upiLayout.visibility = View.VISIBLE
                    transferType = "UPI"
                }
                R.id.radioNeft -> {
                    upiLayout.visibility = View.GONE
                    transferType = "NEFT"
                }
                else -> {
                    upiLayout.visibility = View.GONE
                    transferType = "IMPS"
                }
            }
        }
    }

    /**
     * Posts the account number, IFSC and credentials. On "success" it returns the switcher to the
     * card and calls getLinkedAccountData so the card shows what the server now stores. Either
     * status shows the server's infomsg.
     */
    private fun saveBankAccount(
        accountNumber: String,
        ifsc: String
    ) {
        progressON(this)
        val mRequestQue = Volley.newRequestQueue(this@MoveToBank)
        val responseHandler = Response.Listener<String> { response ->
            progressOFF()
            print(response)
            val responseData = Gson().fromJson(response, BankAccount::class.java)
            if (responseData.status == "success") {
                Toast.makeText(this@MoveToBank, responseData.infomsg, Toast.LENGTH_SHORT).show()
                // Undoes the showNext made when the form was opened from the edit link or the add
                // button.
                viewSwitcher.showPrevious()
                getLinkedAccountData()
            } else {
                Toast.makeText(this@MoveToBank, responseData.infomsg, Toast.LENGTH_SHORT).show()
            }
        }

        val errorResponseHandler = Response.ErrorListener { error ->
            progressOFF()
            Toast.makeText(this@MoveToBank, error.localizedMessage, Toast.LENGTH_SHORT).show()
        }

        val request =
            object : StringRequest(
                Method.POST,
                "https://api.payments.example/appapi1/updateregbank", responseHandler, errorResponseHandler
            ) {
                override fun getParams(): Map<String, String?> {
                    return mutableMapOf(
                        "acno" to accountNumber,
                        "username" to userName,
                        "pwd" to password,
                        "acifsc" to ifsc
                    )
                }

                override fun getHeaders(): MutableMap<String, String> {
                    val params = HashMap<String, String>()
                    params["Accept"] = "application/json"
                    params["Content-Type"] = "application/x-www-form-urlencoded"
                    return params
                }
            }
        request.retryPolicy = DefaultRetryPolicy(
            3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        mRequestQue.add(request)
    }

    /**
     * Unregisters the listener in case no fix arrived before the activity was destroyed.
     */
    override fun onDestroy() {
        locationManager?.removeUpdates(locationListener)
        super.onDestroy()
    }

    /**
     * Uses the title text as state. When the edit form was opened from the edit link, back
     * restores the title and flips to the card; otherwise it replaces this screen with ApesHome.
     */
    override fun onBackPressed() {
        if (tvTitle.text.toString().equals("Update Bank Details", true)) {
            tvTitle.text = "Transfer to Bank"
            viewSwitcher.showPrevious()
        } else {
            finish()
            startActivity(Intent(this, ApesHome::class.java))
        }
    }

    /**
     * Handles only request code 101, the code startLocation uses when asking for location
     * permissions. On a full grant it shows progress and calls startLocation again, which now
     * finds the permissions and registers for updates.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 101) {
            // An empty result (for example, an interrupted request) starts as false, so it never
            // counts as granted. Any single denial also makes it false.
            var allSuccess = grantResults.isNotEmpty()
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    allSuccess = false
                }
            }
            if (allSuccess) {
                Log.e("MMM", "Permission " + grantResults.size)
                progressON(this)
                startLocation()

            }
        }
    }

    /**
     * Checks both fine and coarse location permissions. Missing either one sends a request for
     * both and ends this call; the transfer then continues from onRequestPermissionsResult.
     */
    @SuppressLint("MissingPermission")
    private fun startLocation() {
        locationManager =
            getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (PermissionUtility.checkPermission(
                this, PermissionUtility.ACCESS_FINE_LOCATION
            ) && PermissionUtility.checkPermission(
                this, PermissionUtility.ACCESS_COARSE_LOCATION
            )
        ) {
            try {
                // The network provider with 0 ms and 0 m minimums delivers every update, and the
                // listener keeps only the first non-zero fix.
                locationManager?.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    0L,
                    0f,
                    locationListener
                )
            } catch (ex: SecurityException) {
                Log.d("myTag", "Security Exception, no location available")
            }

        } else {
            // Request code 101 must match the check in onRequestPermissionsResult, or a grant
            // never resumes the transfer.
            PermissionUtility.requestPermission(
                this, arrayOf(
                    PermissionUtility.ACCESS_FINE_LOCATION,
                    PermissionUtility.ACCESS_COARSE_LOCATION
                ), 101
            )
        }

    }

    /**
     * Called once, from the location listener, with the fix that opened the gate. It posts the
     * payout and shows a success or failure dialog whose text is the server's infomsg.
     */
    private fun transferMoney(latitude: Double, longitude: Double) {
        if (userName != null && password != null) {
            progressON(this)
            val mRequestQue =
                Volley.newRequestQueue(this@MoveToBank)
            val responseHandler =
                Response.Listener<String> { response ->
                    progressOFF()
                    try {
                        // A reply that is not JSON, or that lacks "status" or "infomsg", throws
                        // here and ends in the generic toast in the catch block.
                        val obj_pay = JSONObject(response)
                        val status = obj_pay.getString("status")
                        val dialog = Dialog(this)

                        if (status == "success") {
                            dialog.setContentView(R.layout.beniadded)
                            dialog.setCancelable(false)
                            dialog.show()
                            val msg = dialog.findViewById<TextView>(R.id.message_id)
                            msg.text = obj_pay.getString("infomsg")
                            dialog.findViewById<View>(R.id.OKSubmit).setOnClickListener { dialog.dismiss() }
                        } else {
                            dialog.setContentView(R.layout.failaddbeni)
                            dialog.setCancelable(false)
                            dialog.show()
                            val msg = dialog.findViewById<TextView>(R.id.Error_Message)
                            msg.text = obj_pay.getString("infomsg")
                            dialog.findViewById<View>(R.id.OKSubmit).setOnClickListener { dialog.dismiss() }
                        }
                    } catch (e: Exception) {
                        // Reaching this point means the server did reply, but its content could
                        // not be read, so the toast is generic.
                        Log.d("MMM", "" + e.toString())
                        Toast.makeText(applicationContext, "Something wrong please try again...", Toast.LENGTH_LONG).show()
                    }
                }

            // Volley errors include timeouts, so the transfer may still have been processed on the
            // server. The message therefore reports the status as unknown rather than as failed.
            val errorResponseHandler =
                Response.ErrorListener { error ->
                    progressOFF()
                    System.out.println("ResponseRegistration" + error.message)
                    Toast.makeText(applicationContext, "Request failed, the transfer status is unknown", Toast.LENGTH_LONG).show()
                }

            val request =
                object : StringRequest(
                    Method.POST,
                    "https://api.payments.example/appapi1/getpayout", responseHandler, errorResponseHandler
                ) {
                    // Params are read when the request is sent, so the amount, UPI and remark
                    // fields are taken as they are then. The UPI field is sent whatever the
                    // transfer type, and is empty unless it was filled.
                    override fun getParams(): Map<String, String?> {
                        val params = HashMap<String, String?>()
                        params["username"] = userName
                        params["pwd"] = password
                        params["sp_key"] = transferType
                        params["lat"] = latitude.toString()
                        params["long"] = longitude.toString()
                        // A missing account falls back to empty strings instead of null values.
                        params["credit_account"] = bankAccount?.acno ?: ""
                        params["ifs_code"] = bankAccount?.acifsc ?: ""
                        params["bene_name"] = userName ?: ""
                        params["vpa"] = editTextEnterUpi.text.toString()
                        params["remarks"] = editTextEnterRemark.text.toString()
                        params["credit_amount"] = editTextEnterCreditAmount.text.toString()
                        return params
                    }

                    override fun getHeaders(): MutableMap<String, String> {
                        val params = HashMap<String, String>()
                        params["Accept"] = "application/json"
                        params["Content-Type"] = "application/x-www-form-urlencoded"
                        return params
                    }
                }
            request.retryPolicy = DefaultRetryPolicy(
                0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            mRequestQue.add(request)
        } else {
            Toast.makeText(this@MoveToBank, "No User Account Found", Toast.LENGTH_SHORT).show()

        }
    }
}
