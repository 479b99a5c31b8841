package app.siren;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.ImageButton;

import com.google.android.gms.internal.measurement.i2_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brabelio.nuclearsiren.MainActivity;
import com.brabelio.nuclearsiren.R;

import startup.StartupTasks;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the siren's state and resources: preferences, analytics, the vibrator, a streaming mono
 * 16-bit 44100 Hz AudioTrack, and intro and loop sound samples read from raw resources. The button
 * listeners it installs read and write its public fields directly, and stopSiren reverses what the
 * click listener does on start. A second, no-argument constructor fills the same fields with
 * unrelated objects. The siren methods cast the fields to the first constructor's types, so they
 * only suit objects built by that constructor.
 */
public final class SirenController {

    /**
     * Typed as Serializable so that it can hold either the long[] vibration pattern or an
     * AtomicBoolean, depending on the constructor used.
     */
    public final Serializable vibrationPattern;

    public Object button = null; // ImageButton
    public final Object preferences; // SharedPreferences
    public final Object analytics; // FirebaseAnalytics
    public final Object vibrator; // Vibrator

    public final Object audioTrack; // AudioTrack
    public final Object introData; // byte[]
    public final Object loopData; // byte[]

    public Object activity; // MainActivity
    public boolean sirenOn = false;

    public SirenController(MainActivity activity, ImageButton button) {

        vibrationPattern = new long[] {0, 500, 300};

        this.activity = activity;

        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // The smallest buffer the platform accepts for this rate and format; it is also passed as
        // the track's buffer size.
        final int minBuffer = AudioTrack.getMinBufferSize(
                44100, // Hz
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT
        );
        // MODE_STREAM means the audio is pushed into the track with write calls while it plays,
        // not loaded up front.
        audioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                44100, // Hz
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                minBuffer,
                AudioTrack.MODE_STREAM
        );

        final InputStream inputStreamIntro = activity.getResources().openRawResource(R.raw.intro);
        final InputStream inputStreamLoop = activity.getResources().openRawResource(R.raw.loop);
        // The arrays are sized for the sample bytes that follow the header skipped below.
        introData = new byte[315498];
        loopData = new byte[1033748];
        try {
            // skip the 44-byte header
            inputStreamIntro.skip(44);
            inputStreamIntro.read((byte[]) introData, 0, 315498);

            inputStreamLoop.skip(44);
            inputStreamLoop.read((byte[]) loopData, 0, 1033748);
        } catch (IOException e) {
            // If a read fails, the arrays keep whatever was read so far, and the rest stays zero.
            e.printStackTrace();
        } finally {
            try {
                inputStreamIntro.close();
                inputStreamLoop.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE);

        // Listeners are installed before analytics is assigned; they read it only when clicked,
        // after construction has finished.
        setButton(button);


        StartupTasks.run(activity);
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    public final void stopSiren() {

        // The guard makes stopSiren do nothing when the siren is already off, so calling it twice
        // is harmless.
        if (sirenOn) {
            sirenOn = false;

            ((ImageButton) button).setImageResource(R.drawable.siren_button_off_states);

            final Vibrator vibrator = (Vibrator) this.vibrator;
            // This is the same condition the click listener checks before it starts vibrating.
            if(vibrator.hasVibrator()
                    && ((SharedPreferences) preferences).getBoolean("pref_vibrate", true)){
                vibrator.cancel();
            }

            ((AudioTrack) audioTrack).stop();
        }
    }

    /**
     * Can be called again with a new button. It sets the image from sirenOn and attaches fresh
     * click and touch listeners bound to this controller.
     */
    public final void setButton(ImageButton button) {
        this.button = button;
        if (sirenOn) {
            ((ImageButton) this.button).setImageResource(
                    R.drawable.siren_button_on_states
            );
        }
        else {
            ((ImageButton) this.button).setImageResource(
                    R.drawable.siren_button_off_states
            );
        }

        ((ImageButton) this.button).setOnClickListener(new SirenButtonClickListener(
                this
        ));
        ((ImageButton) this.button).setOnTouchListener(new SirenButtonTouchListener(
                this
        ));
    }

    // Second layout: the same fields hold a flag, lookup maps and a helper instead of siren state.
    public SirenController() {
        vibrationPattern = new AtomicBoolean();
        button = null;
        // A capacity of 16 with load factor 1.0 lets each map hold 16 entries before it resizes,
        // instead of 12 with the default 0.75.
        audioTrack = new HashMap<>(16, 1.0F);
        introData = new HashMap<>(16, 1.0F);
        loopData = new HashMap<>(16, 1.0F);
        vibrator = new HashMap<>(16, 1.0F);
        activity = null;
        sirenOn = false;
        preferences = new String[0];
        analytics = new i2_2(3);
    }

}
