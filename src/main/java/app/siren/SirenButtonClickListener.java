package app.siren;

import common.DispatchRunnable;

import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageButton;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brabelio.nuclearsiren.R;

/**
 * Toggles the siren on each click. Turning it on sets the controller's flag and swaps the button
 * image. It starts a repeating vibration when the device has a vibrator and pref_vibrate (default
 * true) allows it. It then plays the sound on a new thread through DispatchRunnable with code 11
 * and logs an activation event. Turning it off delegates to the controller's stopSiren.
 */
public final class SirenButtonClickListener implements View.OnClickListener{

    public final SirenController controller;

    public SirenButtonClickListener(SirenController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view){
        if(controller.sirenOn){
            controller.stopSiren();
        }else{
            if(!controller.sirenOn){

                // The flag is set before the audio thread starts, so a second click during startup
                // takes the stop path.
                controller.sirenOn = true;
                ((ImageButton) controller.button).setImageResource(R.drawable.siren_button_on_states);

                final Vibrator vibrator = (Vibrator) controller.vibrator;
                if(vibrator.hasVibrator()
                        && ((SharedPreferences) controller.preferences).getBoolean("pref_vibrate", true)){
                    // With pattern {0, 500, 300} the vibration starts with no delay, runs 500 ms,
                    // then pauses 300 ms; repeat index 0 loops the whole pattern until stopSiren
                    // calls cancel().
                    vibrator.vibrate(
                            (long[]) controller.vibrationPattern,
                            // vibrating repeatedly, until turned off
                            0
                    );
                }

                // Start a separate thread to play the siren sound
                new Thread(
                        new DispatchRunnable(controller, 11),
                        "SirenAudioThread"
                ).start();

                ((FirebaseAnalytics) controller.analytics).logEvent(
                        "nuclear_siren_activate",
                        null
                );
            }//if(!sirenOn)
        }//if(sirenOn)else
    }
}
