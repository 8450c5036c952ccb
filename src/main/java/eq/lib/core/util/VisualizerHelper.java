package eq.lib.core.util;

import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.os.Looper;

import eq.lib.core.listener.OnVisualizerDataListener;

/**
 * Listens to the global output mix (audio session 0) with a Visualizer and turns each waveform
 * capture into two meter levels from 0 to 15. The mix is mono, so the left level comes from the
 * first half of a capture and the right level from the second half.
 */
public class VisualizerHelper {
    private static final int MAX_LEVEL = 15;
    private static VisualizerHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Visualizer visualizer;
    private OnVisualizerDataListener listener;

    public static synchronized VisualizerHelper getInstance() {
        if (instance == null) {
            instance = new VisualizerHelper();
        }
        return instance;
    }

    /**
     * Starts capturing and sends the levels to the listener. When capture is already running only
     * the listener is replaced. Needs RECORD_AUDIO; creating the Visualizer throws without it.
     */
    public void start(OnVisualizerDataListener listener) {
        this.listener = listener;
        if (visualizer != null) {
            return;
        }
        Visualizer v = new Visualizer(0);
        // The smallest capture the device offers is enough for two meters; where the range is
        // unknown, 128 is the smallest size every device supports.
        int[] range = Visualizer.getCaptureSizeRange();
        v.setCaptureSize(range != null ? range[0] : 128);
        v.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
                deliver(toLevels(waveform));
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        v.setEnabled(true);
        visualizer = v;
    }

    /**
     * Stops capturing and frees the Visualizer; levels not yet delivered are dropped.
     */
    public static synchronized void release() {
        if (instance == null) {
            return;
        }
        if (instance.visualizer != null) {
            instance.visualizer.setEnabled(false);
            instance.visualizer.release();
            instance.visualizer = null;
        }
        instance.listener = null;
        instance.mainHandler.removeCallbacksAndMessages(null);
    }

    private void deliver(final byte[] levels) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDataCapture(levels);
                }
            }
        });
    }

    /**
     * Waveform samples are unsigned 8-bit with silence at 128; the peak distance from 128 (0 to
     * 128) of each half is scaled to 0..15.
     */
    private static byte[] toLevels(byte[] waveform) {
        int half = waveform.length / 2;
        return new byte[]{peakLevel(waveform, 0, half), peakLevel(waveform, half, waveform.length)};
    }

    private static byte peakLevel(byte[] waveform, int from, int to) {
        int peak = 0;
        for (int i = from; i < to; i++) {
            peak = Math.max(peak, Math.abs((waveform[i] & 0xFF) - 128));
        }
        return (byte) (peak * MAX_LEVEL / 128);
    }
}
