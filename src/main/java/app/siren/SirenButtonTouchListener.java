package app.siren;

import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gives a 20 ms haptic tick when a finger first presses the siren button, but only while the siren
 * is off and vibration is enabled, so the tick never interrupts the siren's repeating pattern.
 */
public final class SirenButtonTouchListener implements View.OnTouchListener {

    public final SirenController controller;

    public SirenButtonTouchListener(SirenController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // finger has just pressed down

            final Vibrator vibrator = (Vibrator) controller.vibrator;
            if (vibrator.hasVibrator()
                    && (((SharedPreferences) controller.preferences).getBoolean("pref_vibrate", true)
                        && !controller.sirenOn)){
                vibrator.vibrate(20);
            }
        }
        // Returning false leaves the event unconsumed, so the click listener still receives the
        // tap.
        return false;
    }
}
