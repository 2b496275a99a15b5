/*
 * Keeps at most one full-screen, non-cancellable progress dialog in a file-level variable.
 * progressON dismisses any existing one before showing a new one over the given activity.
 * progressOFF dismisses and clears it, and does nothing when none is shown.
 */
package com.BrileDex.apes.bankTransfer.utilities

import android.app.Activity
import android.app.Dialog
import android.view.Window
import com.BrileDex.R

private var progressDialog: Dialog? = null

fun progressON(activity: Activity) {
    progressOFF()
    progressDialog = Dialog(activity, R.style.TransparentProgressDialogWithPngImage).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.remove_border_pdialog)
        setCancelable(false)
        show()
    }
}

fun progressOFF() {
    progressDialog?.dismiss()
    progressDialog = null
}
