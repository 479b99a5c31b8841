package androidx.preference;

import android.content.Context;
import android.view.View;
import android.widget.Switch;

/** Stand-in for the support library's switch preference: a row whose switch holds a boolean key. */
public final class SwitchPreference extends Preference {

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        store.putBoolean(key, (Boolean) defaultValue);
    }

    @Override
    public View createView(Context context) {
        Switch row = new Switch(context);
        row.setText(summary == null ? title : title + "\n" + summary);
        row.setChecked(store.sharedPreferences.getBoolean(key, Boolean.TRUE.equals(defaultValue)));
        row.setOnCheckedChangeListener((button, checked) -> store.putBoolean(key, checked));
        return row;
    }
}
