/*
 * Holds static effect instances and availability flags, so the playback service and other classes
 * share the same objects without passing them around.
 */
package lanriLor.volume.Booster;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

public class EqualizerIntialize {
public static Equalizer equalizer;
public static BassBoost bassBoost;
public static Virtualizer virtualizer;
public static PresetReverb pReverb;
public static LoudnessEnhancer loudnessEnhancer;

/**
 * Each flag starts false until code elsewhere sets it.
 */
public static boolean hasBassBoost=false;
public static boolean hasLoundnessEnhancer=false;
public static boolean hasEnvReverb=false;
public static boolean hasVirtualizer=false;
public static boolean hasPresetReverb=false;
public static boolean hasEQ=false;
}
