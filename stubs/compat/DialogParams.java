package compat;

import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for the support library's alert parameters: what DialogBuilder builds a dialog from. */
public final class DialogParams {

    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    /**
     * Unlike the library's params, these have no icon, items, view or dismiss listener.
     */
    public DialogInterface.OnCancelListener cancelListener;

    public DialogParams(Context context) {
        this.context = context;
    }
}
