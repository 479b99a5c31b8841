package compat;

import android.app.AlertDialog;
import android.content.Context;

/** Stand-in for the support library's alert dialog: a framework AlertDialog. */
public class CompatDialog extends AlertDialog {

    public CompatDialog(Context context) {
        super(context);
    }
}
