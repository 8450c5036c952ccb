package lanriLor.volume.Booster;

/**
 * Receives audio focus changes forwarded by MusicFocusHelper.
 */
public interface MusicFocusable {
	  /** Called when audio focus is gained. */
	  public void onGainedAudioFocus();

	  /** Called when audio focus is lost. */
	  public void onLostAudioFocus(boolean canDuck);
	
}
