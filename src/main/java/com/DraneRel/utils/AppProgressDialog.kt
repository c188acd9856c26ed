/*
 * Shows or hides a SpotsDialog while tolerating null; show dismisses an already visible dialog
 * before showing it again.
 */
package com.DraneRel.utils

import dmax.dialog.SpotsDialog

class AppProgressDialog {

    companion object {
        fun show(dialog: SpotsDialog?) {
            hide(dialog)
            dialog?.show()
        }

        fun hide(dialog: SpotsDialog?) {
            if (dialog != null && dialog.isShowing)
                dialog.dismiss()
        }
    }
}
