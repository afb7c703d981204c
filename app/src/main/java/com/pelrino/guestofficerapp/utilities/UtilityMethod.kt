package com.pelrino.guestofficerapp.utilities

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.pelrino.guestofficerapp.R

class UtilityMethod {

    /**
     * Builds, but does not show, the loading dialog. It cannot be cancelled by Back or an outside
     * tap, so each caller closes it when its request ends.
     */
    fun showProgressDialog(context: Context): AlertDialog {
        return AlertDialog.Builder(context)
            .setView(R.layout.dialog_loading)
            .setCancelable(false)
            .create()
    }
}
