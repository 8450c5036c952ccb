package promo.core;

/**
 * Implemented by an activity that shows ExitHelper's exit dialog; called when exit is confirmed.
 */
public interface ExitCallback {
    void onExit();
}
