package common;

import android.media.AudioTrack;

import app.siren.SirenController;

/**
 * Runs the work that kind selects on the thread it is handed to; kind 11 is the siren's audio.
 */
public final class DispatchRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public DispatchRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any other kind does nothing.
        switch (kind) {
            case 11: {
                // Plays the intro once, then the loop for as long as the siren stays on;
                // stopSiren stops the track.
                final SirenController controller = (SirenController) target;
                final AudioTrack track = (AudioTrack) controller.audioTrack;
                final byte[] intro = (byte[]) controller.introData;
                final byte[] loop = (byte[]) controller.loopData;
                track.play();
                track.write(intro, 0, intro.length);
                // sirenOn is checked only between whole loop writes, so clearing it ends this
                // thread once the write in progress returns; the tests clear it in @After.
                while (controller.sirenOn) {
                    track.write(loop, 0, loop.length);
                }
                break;
            }
        }
    }
}
