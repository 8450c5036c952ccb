package lanriLor.volume.Booster;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Holds the current track in static fields; creating an instance overwrites the shared id.
 */
public class MusicSoundFile{
public static String song_name;
public static long id;
public static Bitmap bmp;
public static int i;
public MusicSoundFile(long songId){
	super();
	id=songId;
	}
 
	  public Uri getUri() 
	  {
	    return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,id);
	    }
	  public static String formatDuration(long duration) 
	  {
	      // The seconds are rounded up: a part second adds one, so 59,500 ms and an exact 60,000
	      // ms both give 1:00.
	      long seconds = duration / 1000;
	      if (duration % 1000 != 0) seconds++;
	      long minutes = seconds / 60;
	      seconds = seconds % 60;
	      return String.format("%d:%02d", minutes, seconds);
	  }
}
