package androidx.fragment.app;

import android.app.Fragment;
import android.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Stand-in for the support library's fragment transaction: ops are recorded in one framework
 * transaction, and mCommitRunnables run once it has committed.
 */
public final class BackStackRecord {

    public static final int OP_ADD = 1;
    public static final int OP_REPLACE = 2;

    public final FragmentTransaction transaction;
    public boolean mAddToBackStack;
    public boolean mAllowAddToBackStack = true;
    public ArrayList<Runnable> mCommitRunnables;

    public BackStackRecord(FragmentManager manager) {
        transaction = manager.fragmentManager.beginTransaction();
    }

    public void doAddOp(int containerViewId, Fragment fragment, String tag, int opcmd) {
        if (opcmd == OP_REPLACE) {
            transaction.replace(containerViewId, fragment, tag);
        } else {
            transaction.add(containerViewId, fragment, tag);
        }
    }

    public int commitInternal(boolean allowStateLoss) {
        if (mCommitRunnables != null) {
            for (Runnable runnable : mCommitRunnables) {
                transaction.runOnCommit(runnable);
            }
        }
        // mAddToBackStack is never read, so no commit joins the back stack, unlike the support
        // library, which then records it there.
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
