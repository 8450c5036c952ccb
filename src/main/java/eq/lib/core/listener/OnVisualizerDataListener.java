package eq.lib.core.listener;

/**
 * Receives the meter levels of each visualizer capture, on the main thread.
 */
public interface OnVisualizerDataListener {
    /**
     * @param data two levels from 0 to 15: {left, right}
     */
    void onDataCapture(byte[] data);
}
