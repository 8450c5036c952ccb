package lanriLor.volume.Booster;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.pheelicks.visualizer.renderer.BarGraphRenderer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Foreground playback service. mState follows the player's lifecycle and mAudioFocus holds the
 * focus we last recorded; configAndStartMediaPlayer reconciles the two.
 */
public class MainMusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MusicFocusable {
	 // The tag we put on debug messages
    final static String TAG = "Music Player";
    
    MediaPlayer mp=null;      
    MusicFocusHelper musicFocusHelper=null;
    NotificationManager mNotificationManager;
    /**
     * At 1.0 a ducked player plays at full volume, so ducking makes no audible change.
     */
    public final float DUCK_VOLUME=1.0f;
    final int NOTIFICATION_ID=1;
    int i=0;
    public int s=0;
    State mState=State.Stopped;
    boolean mStartPlayingAfterRetrieve=false;
    boolean isFirstRun_Visulizer= true;
    boolean isreadytomergeEffects;
    Notification mNotification =null;
    Uri mWhatToPlayAfterRetrieve=null;
    LayoutInflater inflater;
    View view;
	
	enum State {
        Stopped,    // media player is stopped and not prepared to play
        Preparing,  // media player is preparing...
        Playing,    // playback active (media player ready!). (but the media player may actually be paused in this state if we don't have audio focus. But we stay in this state so that we know we have to resume playback once we get focus back)
        Paused      // playback paused (media player ready!)
};
	
	 enum PauseReason {
	        UserRequest,  // paused by user request
	        FocusLoss,    // paused because of audio focus loss
};
//	 Whether we got a call to pause whilst currently playing.
	   
	 PauseReason mPauseReason=PauseReason.UserRequest;
	 
	//Do we have audio focus?
	 
	 enum AudioFocus {
	        NoFocusNoDuck,    // we don't have audio focus, and can't duck
	        NoFocusCanDuck,   // we don't have focus, but can play at a low volume ("ducking")
	        Focused           // we have full audio focus
	};
	 AudioFocus mAudioFocus= AudioFocus.NoFocusNoDuck;

	 @Override
	 public void onCreate() 
	 {
	     mNotificationManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	     inflater = (LayoutInflater) getApplicationContext().getSystemService(
	    		    Context.LAYOUT_INFLATER_SERVICE);

	    		// inflate a new layout from our XML
	    		view = inflater.inflate(R.layout.activity_main, null);
		  // Before FROYO there is no audio focus API, so focus is treated as always held.
		  if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.FROYO)
	       musicFocusHelper=new MusicFocusHelper(getApplicationContext(),this);
		  else
			  mAudioFocus= AudioFocus.Focused;
	 }
	 
	 @Override
	 public int onStartCommand(Intent intent, int flags, int startId) 
	 {
	     // If the system kills the service, it is not recreated; playback resumes only when a
	     // client binds and asks again.
	     return START_NOT_STICKY; // Means we started the service, but don't want it to restart in case it's killed.
	 }
	 
	 /*
     * Primer binder para el cliente (actividad de interfaz de usuario).
     */
	   public class LocalBinder extends Binder {
		        MainMusicService getService() {
		        // Devuelve la instancia de Servicio actual para que sea consumida por la actividad de interfaz de usuario.
		        return MainMusicService.this;
		      }
		    }
	    private final IBinder mBinder = new LocalBinder();
	 
	/*
     * Interfaz de usuario o pauser
     * Cuando el usuario presiona play/pause 
     */
	public void processPlayPauseRequest() 
	{
        switch (mState)
        {
            case Stopped:
            tryToGetAudioFocus();
            disPatchVisulizer();
            playNextSong();
                break;
            case Preparing:
            	// mp.pause() is not valid while the player is still preparing, so the tap is
            	// ignored and playback starts in onPrepared.
            	break;
            case Playing: 
            	mState=State.Paused;
            	Log.e("", "prepating");
            	mp.pause();
                setUpAsForeground(null);
                // false keeps the MediaPlayer so that Paused can resume at the same position.
                relaxResources(false); // while paused, we always retain the MediaPlayer
				giveUpAudioFocus();
                break;
            case Paused:  
            	// The state is set to Playing even without focus; configAndStartMediaPlayer then
            	// leaves the player paused until onGainedAudioFocus restarts it.
            	tryToGetAudioFocus();//if audioFocus is not gained the player is not started inside configandstart
            	mState=State.Playing;
            	setUpAsForeground(null);
            	configAndStartMediaPlayer();
            	Log.e("", "paused");
           	
                break;
        }
	}
	
	
	/*
     * Cuando el usuario selecciona una nueva canción para reproducir
     */
    public void processPlayNowRequest() {
        tryToGetAudioFocus();
        playNextSong();
    }
	// reconfigure mMediaPlayer according to audio focus settings
	// and starts/restarts it. This method starts/restarts the MediaPlayer
	// respecting the current audio focus state. So if we have focus, it will
	// play normally; if we don't have focus, it will either leave the
	// MediaPlayer paused or set its volume, depending on what is
	// allowed by the current focus settings. This method assumes mPlayer !=
	// null, so if you are calling it, you have to do so from a context where
	// you are sure this is the case.
    void configAndStartMediaPlayer() 
    {
    	    	
        if (mAudioFocus == AudioFocus.NoFocusNoDuck)
        {
            if (mp.isPlaying()) 
            	mp.pause();
        } 
        else
        {
            if (mAudioFocus == AudioFocus.NoFocusCanDuck)
            	mp.setVolume(DUCK_VOLUME, DUCK_VOLUME);
            else
            {
            	AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                float currentVolumeIndex = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            	// The right channel gets the raw stream volume index, for example 7, while
            	// MediaPlayer clamps gains to the range 0.0 to 1.0, so any index of 1 or more
            	// plays at full gain.
            	mp.setVolume(DUCK_VOLUME, currentVolumeIndex / DUCK_VOLUME);  // we can be loud
            }
            if (!mp.isPlaying())
            {
            	// Effects attach once per new track, after preparation, because playNextSong sets
            	// the flag for every song.
            	if(isreadytomergeEffects)
            	{
            		setupEffects();
					Log.e("", "set up effects State"+mState);
            		isreadytomergeEffects=false;
            	}
                   // start() runs 40 ms later on a separate thread, so isPlaying() stays false for
                   // that time, and a second call in that window can schedule a second start.
                   new Thread(new Runnable() {
                    public void run() {
                    	 try {
                             Thread.sleep(40);
                         } catch (InterruptedException e) {
                             e.printStackTrace();
                         }
                    		mp.start();
                         }
                }).start();
                
            }
        }
    }
	        
 // re-acquire audio focus
 	void tryToGetAudioFocus() 
 	{
 		
         // requestFocus runs only when focus is not already recorded as held, so repeated calls do
         // not stack requests.
         if (mAudioFocus !=AudioFocus.Focused && musicFocusHelper != null && musicFocusHelper.requestFocus())
         	mAudioFocus= AudioFocus.Focused;
	}
	    
	 // give up audio focus if we hold it
	 void giveUpAudioFocus() 
	 {
	     if (mAudioFocus == AudioFocus.Focused && musicFocusHelper != null &&  musicFocusHelper.abandonFocus())
	    	 mAudioFocus= AudioFocus.NoFocusNoDuck;
	 }
	 
	 // Stop being foreground, optionally releasing the media player
	 
	 void relaxResources(boolean releaseMediaPlayer) 
	 {
	     // The notification is removed as well, so callers that stay paused call setUpAsForeground
	     // again to show it.
	     stopForeground(true);
	     if (releaseMediaPlayer && mp !=null)
	     {
	         // reset comes before release, and the field is cleared so createMediaPlayerIfNeeded
	         // builds a new player next time.
	         mp.reset();
	         mp.release();
	         mp = null;
	     }
	 }
	 
	 private void disPatchVisulizer() 
		    {
		    	
		    	MainActivity.visualizerView.clearRenderers();
		    }

	 private void initilizeVisulizer() 
		    {
		    	// Linking happens only on the first song; the player, and with it the session, is
		    	// reused afterward unless an error releases it.
		    	MainActivity.visualizerView.link(mp,0);
		    }
	private void attachVisulizer(boolean on) 
		    {
		    	MainActivity.visualizerView.setEnabled(true);
		    	this.addBarGraphRenderers();
		    	
		    }
	  
	  //Create the player if needed.
	 void createMediaPlayerIfNeeded()
	 {
	     if (mp ==null) 
	     {
	         mp = new MediaPlayer();
	         mp.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
	         // Make sure the media player will acquire a wake-lock while playing. If we don't do that,
	         // the CPU might go to sleep while the song is playing, causing playback to stop.
	         //set listeners
	         mp.setOnPreparedListener(this);
	         mp.setOnCompletionListener(this);
	         mp.setOnErrorListener(this);
	         Log.e("", "create player");
	     } 
	     else mp.reset();
	     		// Means we are free to reuse the same media player.

			
	     Log.e("", "player reset ");
	 }
	 
	 @SuppressLint("NewApi")
	 void playNextSong() 
	 {
		 // These run before the emptiness check, so even with no songs the state is Stopped and
		 // effects are set to re-attach.
		 mState= State.Stopped;
		 isreadytomergeEffects=true;
	     relaxResources(false);// release everything except MediaPlayer
	     s=0;
	     try {
	    	    if(MainActivity.id_array.length!=0)
	    	    {  
	    	    	
	            createMediaPlayerIfNeeded();
	            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
	            // The MusicSoundFile constructor writes back into the static id, so this reads the
	            // current track.
	            mp.setDataSource(getApplicationContext(), new MusicSoundFile(MusicSoundFile.id).getUri());//set the song uri
	            
	            if(mp !=null && isFirstRun_Visulizer == true)
	            {
	            	initilizeVisulizer();
		            attachVisulizer(true);
		            isFirstRun_Visulizer=false;
	            }
	            try {
					// Album art is looked up by index i, which must stay in step with id_array and
					// albmidlong.
					InputStream in = getApplicationContext().getContentResolver().openInputStream(getImageUri(MainActivity.albmidlong[i]));
					MusicSoundFile.bmp = BitmapFactory.decodeStream(in);
					if (in != null) in.close();
					} catch (FileNotFoundException e)
						{
					MusicSoundFile.bmp =BitmapFactory.decodeResource(getResources(),R.drawable.icon);
					}
	            mState = State.Preparing;
	            // Playback starts in onPrepared, not here.
	            mp.prepareAsync(); // prepare async to not block main thread
	            
	            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT&&EqualizerIntialize.hasLoundnessEnhancer==true)
	            	MainActivity.lr_bar.setProgress( 0);
	           else
	            	MainActivity.lr_bar.setProgress( 501);
	    	    }
	    	    
	      } catch (IOException ex) {
	          ex.printStackTrace();
	      }
	     tryToGetAudioFocus();
	     // With an empty id_array and no earlier player there is no session to equalize. The
	     // previous song's Equalizer and the first one made here are released; the second is kept.
	     if (mp == null) return;
	     if (EqualizerIntialize.equalizer != null) EqualizerIntialize.equalizer.release();
	     EqualizerIntialize.equalizer= new Equalizer(0,mp.getAudioSessionId());
		 EqualizerIntialize.equalizer.setEnabled(true);
		 EqualizerIntialize.equalizer.release();
		 EqualizerIntialize.equalizer= new Equalizer(0,mp.getAudioSessionId());
		 
			// power 0 means the equalizer is on; any other value turns it off.
			if(MainActivity.power==0)
				EqualizerIntialize.equalizer.setEnabled(true);
			else
				EqualizerIntialize.equalizer.setEnabled(false);
		
	 }
	 // Called when media player is done preparing.
	 @Override
	 public void onPrepared(MediaPlayer player)
	 {
	     // The media player is done preparing. That means we can start playing!
		 mState = State.Playing;
	     updateNotification(MusicSoundFile.song_name);	     
	     configAndStartMediaPlayer();
	 }
	 
	 @Override
	 public void onCompletion(MediaPlayer mp) 
	 {
		 // Shuffle is used only while i is not the last index; once a random pick lands on the
		 // last index, the next song follows in order and wraps to 0. An empty id_array throws
		 // here.
		 if(MainActivity.shffl==1&&MainActivity.id_array.length-1>i)
	        {
	        	 Random rand = new Random();
	        	 int min=0,max=MainActivity.id_array.length-1;
	        	 i=rand.nextInt((max - min) + 1) + min;
	        	MusicSoundFile.id=MainActivity.id_array[i];
	        	MusicSoundFile.song_name=MainActivity.songs_array[i];
	    			   		 
	        	}
	        else
	        {
	        	 if(MainActivity.id_array.length-1 > i )
	        	 {
	        			 i++;
		            	MusicSoundFile.id=MainActivity.id_array[i];
		            	MusicSoundFile.song_name=MainActivity.songs_array[i];
	               }
	              else
	               {
	            	i=0;
	         			MusicSoundFile.id=MainActivity.id_array[i];
	         			MusicSoundFile.song_name=MainActivity.songs_array[i];
	         			}
	        		}
	        
	        	playNextSong();
	        
	 }

	 void updateNotification(String text) 
	 {
		 // This is the same id, 1, as NOTIFICATION_ID, so it replaces the foreground notification
		 // rather than adding another.
		 int mNotificationId = 001;
		 
		 NotificationCompat.Builder mBuilder =
			        new NotificationCompat.Builder(this);
		
		  
		// define what clicking on the notification will do; in this case, create an intent that sends you into the activity
		  Intent resultIntent = new Intent(this, MainActivity.class);
		  resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		  PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		 
		// set the title
		 mBuilder.setContentTitle("Music Player");
		// set the text
		 mBuilder.setContentText(MusicSoundFile.song_name);
		 mBuilder.setSmallIcon(R.drawable.icon);
		 // The static bmp is overwritten with its 72x72 scaled copy.
		 MusicSoundFile.bmp = Bitmap.createScaledBitmap(MusicSoundFile.bmp, 72, 72 ,true);
		 mBuilder.setLargeIcon(MusicSoundFile.bmp);
		 mBuilder.setContentIntent(pi);


		   
		// make the message uncancelable
		  mBuilder.setOngoing(true);
		  
		//issue the notification
		  mNotificationManager.notify(mNotificationId, mBuilder.build());
		 
	 }
	 
	 void setUpAsForeground(String text) 
	 {
		 NotificationCompat.Builder mBuilder =
		            new NotificationCompat.Builder(this);
		 
	    Bitmap icon = BitmapFactory.decodeResource(getResources(),
	               R.drawable.icon);
		 mBuilder.setLargeIcon(icon);
		 		// define what clicking on the notification will do; in this case, create an intent that sends you into the activity
		  Intent resultIntent = new Intent(this, MainActivity.class);
		  resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		  PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		 
		// set the title
		 mBuilder.setContentTitle("Music Player");
		// set the text
		 mBuilder.setContentText(MusicSoundFile.song_name);
		 mBuilder.setSmallIcon(R.drawable.icon);
		 MusicSoundFile.bmp = Bitmap.createScaledBitmap(MusicSoundFile.bmp, 72, 72 ,true);
		 mBuilder.setLargeIcon(MusicSoundFile.bmp);
		 mBuilder.setContentIntent(pi);


		  //make the message uncancelable
		  mBuilder.setOngoing(true);

	    startForeground(NOTIFICATION_ID,mBuilder.build());//issue the notification
	 }

	 
	 //Called when there's an error playing media. we handle all errors ourselves
	 
	 @Override
	public boolean onError(MediaPlayer mp, int what, int extra) 
	 {
	     // The player is released. A song that failed while playing is tried again; one that failed
	     // while preparing cannot be played, so the service stays stopped instead of looping.
	     boolean failedPlaying = mState != State.Preparing;
	     mState = State.Stopped;
	     relaxResources(true);
	     giveUpAudioFocus();
	     if (failedPlaying) processPlayNowRequest();    
	     return true; // true indicates we handled the error
	}
	 
	@Override
	public IBinder onBind(Intent arg0)
	{
		return mBinder;
	}

	@Override
	//Called when we are able to regain audio focus.
	
	public void onGainedAudioFocus()
		{
	    	mAudioFocus= AudioFocus.Focused;
	        if (mState == State.Playing) configAndStartMediaPlayer();
		}
	
	@Override
	//Called when we lose audio focus.
	 
	public void onLostAudioFocus(boolean canDuck) 
	{
		mAudioFocus= canDuck? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;
	     // Focus changes are applied only while sound is playing; a paused player picks up the new
	     // state on its next start.
	     if (mp !=null && mp.isPlaying()) 
	    	 configAndStartMediaPlayer();	     	
	}
	
	/*
     * Getter method used to update progress, max and position
     */
    public int getPosition()
    {
    	if(mp!=null)
    		return mp.getCurrentPosition();
    	else
    		return 0;
    	
    }
    public int getDur()
    {
    	if(mp!=null)
    		return mp.getDuration();
    	else
    		return 0;
    	
    }
 
    public void setPosition(int pos) 
    {
    	if(mp!=null)
   		mp.seekTo(pos);
		    }
	 
	@Override
	public void onDestroy()
	{
	mState = State.Stopped;
	relaxResources(true);
	releaseEffects();
	giveUpAudioFocus();
	}
    private void setupEffects()
    {
    	
		// The previous track's effects are released first. Priority MAX_VALUE is used so these
		// effects win control of the session. The reverb is an auxiliary effect on session 0,
		// attached to the player and fed through the send level set below.
		releaseEffects();
		EqualizerIntialize.virtualizer=new Virtualizer(Integer.MAX_VALUE,mp.getAudioSessionId());
		EqualizerIntialize.bassBoost=new BassBoost(Integer.MAX_VALUE,mp.getAudioSessionId());
		EqualizerIntialize.pReverb=new PresetReverb(Integer.MAX_VALUE, 0);
		mp.attachAuxEffect(EqualizerIntialize.pReverb.getId());
		mp.setAuxEffectSendLevel(1.0f);
		EqualizerIntialize.pReverb.setEnabled(false);
		EqualizerIntialize.bassBoost.setEnabled(true);
		EqualizerIntialize.virtualizer.setEnabled(true);
		EqualizerIntialize.bassBoost.setStrength((short)0);
		EqualizerIntialize.virtualizer.setStrength((short)0);
		
    }
    private void releaseEffects()
    {
    	Log.e("", "release effects");
    	if(EqualizerIntialize.bassBoost !=null)
    	EqualizerIntialize.bassBoost.release();
    	if(EqualizerIntialize.virtualizer !=null)
    	EqualizerIntialize.virtualizer.release();
    	if(EqualizerIntialize.pReverb !=null)
    	EqualizerIntialize.pReverb.release();
    	// The fields are cleared so a later release call cannot release the same effects twice.
    	EqualizerIntialize.bassBoost=null;
    	EqualizerIntialize.virtualizer=null;
    	EqualizerIntialize.pReverb=null;
    }

    public void rebirthVisulizer()
    {
    	if(mp!=null)
    	{
    		disPatchVisulizer();
    		attachVisulizer(true);
    	}
    }
    
        private void addBarGraphRenderers()
        {
        	Paint paint = new Paint();
        	paint.setStrokeWidth(3f);
        	paint.setAntiAlias(true);
        	paint.setColor(Color.argb(200, 0, 222, 255));
        	// Draws 2 as the first BarGraphRenderer argument, using semi-transparent cyan bars.
        	BarGraphRenderer barGraphRendererBottom = new BarGraphRenderer(2, paint, false);
        	MainActivity.visualizerView.addRenderer(barGraphRendererBottom);
        }
        public Uri getImageUri(Long albm_id)
        {
  	// The art URI for an album is this base with the album id appended, for example
  	// .../albumart/42.
  	Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
  	return ContentUris.withAppendedId(sArtworkUri,albm_id);}
}
