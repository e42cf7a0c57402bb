/*
 * Plays SoundSample resources through MMAPI Players. initWithFiles finds a .wav or .tsq file under
 * /data/sound and test-plays it in findBestContentType to choose a content type; init succeeds
 * only if one is found. SoundSample.create checks the support flags set here, so init has to run
 * before samples are created. play drops calls that arrive before init, at zero volume, with a
 * null sample or within 20 ms of the last accepted call. Otherwise it scales the volume and starts
 * a thread that runs playNow and then startPlayback. With multiChannel false, a single shared
 * player is replaced on each sound unless the running one keeps the channel by priority.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.ToneControl;
import javax.microedition.media.control.VolumeControl;

public final class Sound {
  
  /**
   * findBestContentType tries these types in this order, each one twice.
   */
  private static final String[] CONTENT_TYPES = {"audio/x-wav","audio/wav","audio/basic"};
  private static String tsqPath = null;
  private static String wavPath = null;
  /**
   * Master volume from 0 to 100, applied to each sample's own volume in play.
   */
  private static int volume = 100;
  private static Player player = null;
  /**
   * Despite the name, this holds the priority passed with the sound currently in player.
   */
  private static int playerVolume = 0;
  private static long lastPlayTime = 0;
  private static String bestContentType = null;
  /**
   * Set to false on every successful init, so startPlayback always works with a single channel.
   */
  private static boolean multiChannel = false;
  private static boolean initialised = false;
  private static boolean tsqSupported = false;
  private static boolean wavSupported = false;

  private Sound() {
  }

  public synchronized static int init(String fileName) {
    return initWithFiles(fileName,null);
  }
  
  private synchronized static int initWithFiles(String fileName, String otherFileName) {
    int tmpError = 0;
    int tmpVerboseLevel = 2;
  
    // Re-initialising stops and releases any playing sound before the files are probed again.
    if (initialised) {
      DebugLog.log(tmpVerboseLevel-1,"Sound.init(): isInitialised, calling deInit()");
      deInit();
    }
    // Only the files named in this call count.
    wavSupported = false;
    tsqSupported = false;

    String tmpFileNameWav = "/data/sound/" + fileName + ".wav";
    String tmpFileNameTsq = "/data/sound/" + fileName + ".tsq";
    // The String only provides a Class for getResourceAsStream; the paths start with "/", so they
    // resolve from the resource root.
    Object tmpObject = "mich";

    /* Check whether wav file exists. */
    {
      // A .wav file takes precedence, and the .tsq of the same name is only looked for when no
      // .wav exists.
      InputStream tmpInputStream = tmpObject.getClass().getResourceAsStream(tmpFileNameWav);
      if ( tmpInputStream != null ) {
        try { tmpInputStream.close(); } catch (IOException e) {}
        wavSupported = true;
        wavPath = tmpFileNameWav;
      } else {
        InputStream tmpInputStream2 = tmpObject.getClass().getResourceAsStream(tmpFileNameTsq);
        if ( tmpInputStream2 != null ) {
          try { tmpInputStream2.close(); } catch (IOException e) {}
          tsqSupported = true;
          tsqPath = tmpFileNameTsq;
        } else {
          tmpError=-1;
          DebugLog.log(0,"Sound.init(): Unknown sound init file: [" + "/data/sound/" + fileName + "]");
          return(tmpError);
        }
      }
    }

    // A second file must use the extension the first did not, so at most one wav and one tsq path
    // are kept.
    if ( otherFileName != null ) {
      tmpFileNameWav = "/data/sound/" + otherFileName + ".wav";
      tmpFileNameTsq = "/data/sound/" + otherFileName + ".tsq";

      {
        InputStream tmpInputStream = tmpObject.getClass().getResourceAsStream(tmpFileNameWav);
        if ( tmpInputStream != null ) {
          try { tmpInputStream.close(); } catch (IOException e) {}
          if ( wavSupported ) {
            tmpError=-1;
            DebugLog.log(0,"Sound.init(): You are trying to use two sound init files with the same extension: [" + otherFileName + "]");
            return(tmpError);
          }
          wavSupported = true;
          wavPath = tmpFileNameWav;
        } else {
          InputStream tmpInputStream2 = tmpObject.getClass().getResourceAsStream(tmpFileNameTsq);
          if ( tmpInputStream2 != null ) {
            try { tmpInputStream2.close(); } catch (IOException e) {}
            if ( tsqSupported ) {
              tmpError=-1;
              DebugLog.log(0,"Sound.init(): You are trying to use two sound init files with the same extension: [" + otherFileName + "]");
              return(tmpError);
            }
            tsqSupported = true;
            tsqPath = tmpFileNameTsq;
          } else {
            tmpError=-1;
            DebugLog.log(0,"Sound.init(): Unknown sound init file: [" + otherFileName + "]");
            return(tmpError);
          }
        }
      }
    }

    // The list of supported types is built only for the log message below.
    String[] tmpStringArray = Manager.getSupportedContentTypes(null);
    StringBuffer tmpSB = new StringBuffer();

    for(int i = 0; i < tmpStringArray.length; i++) {
      tmpSB.append(tmpStringArray[i] + ", ");
    }

    String tmpSupportedTypes = tmpSB.toString();

    bestContentType=null;

    if ( tsqSupported ) 
      bestContentType = findBestContentType(true);
    // When both formats are present, the wav test replaces the tone-sequence result.
    if ( wavSupported ) {
      bestContentType=null;
      bestContentType = findBestContentType(false);
    }

    if (bestContentType != null) {
      multiChannel = false;
      
      tmpVerboseLevel = 2;
      volume = 100;
      lastPlayTime = 0;
      initialised = true;
    } else {
      // Clearing both flags makes SoundSample.create reject every sample. initialised stays false
      // because deInit cleared it and success never set it.
      tmpError = -1;
      tmpVerboseLevel = 0;
      wavSupported = false;
      tsqSupported = false;
    }

    DebugLog.log(
      tmpVerboseLevel, 
      "Sound.init(): best CT=" + bestContentType + 
         ((tsqSupported) ? ", TSQ supported" : "") + 
         ((wavSupported) ? ", WAV supported" : "") +
         ", isMultiChannelOK=" + multiChannel + "(forced)" +
         ", doNotUsePlayerStartingThread: " + false +
         ", Supported Content Types: " + tmpSupportedTypes + "."
    );
    
    return(tmpError);
  }
  
  public synchronized static int deInit() {
    stopPlayer();
    initialised = false;
    return(0);
  }
  
  public synchronized static void stopPlayer() {
    // Before init, player is never set here, so there is nothing to stop.
    if (!initialised)
      return;
      
    if (player != null) {
      try {
        player.stop();
        player.close();
      } catch (Exception e) {}
    }
    player = null;
  }

  //these playing methods are nonBlocking
  public static void play(final SoundSample sample,int sampleVolume, final int priority) {
    if (!initialised) 
      return;
    
    if (volume <= 0 ) 
      return;
      
    if (sample == null) {
      DebugLog.log(0,"Sound.play(): null sample.");
      return;
    }
       
    long tmpCurrentTime = System.currentTimeMillis();
    // Calls closer than 20 ms to the last accepted one are dropped. Example: if the last accepted
    // call was at 1000, a call at 1015 is dropped and one at 1021 plays. Only accepted calls move
    // lastPlayTime.
    if ( (tmpCurrentTime - lastPlayTime) < 20 ) return;
    
    lastPlayTime = tmpCurrentTime;
    
    // Example: a sample volume of 50 at a master volume of 80 gives 50 * 80 / 100 = 40.
    final int scaled = sampleVolume * volume / 100; 
        
    // Each accepted call gets its own thread. startPlayback is synchronized, so these threads take
    // turns on the shared player.
    Thread t = new Thread() {
      private SoundSample threadSample = sample;
      private int threadVolume = scaled;
      private int threadPriority = priority;
      public void run() {
        Sound.playNow(threadSample, threadVolume, threadPriority);
      }
    };
    t.start();
  }
  
  /** Sets volume for new sounds. volume from range 0..100 */
  public static void setVolume(int aVolume) {
    // The value is not clamped; zero or less makes play return early.
    volume = aVolume;
  }

  /* Reads the whole tone sequence from the stream, closes it and hands the sequence to the tone control. */
  private static void setToneSequence(ToneControl tc, InputStream instWav) {
    try {
      // The buffer size comes from available(). When read returns fewer bytes, the sequence is not
      // set and the tone player stays without one.
      int length = instWav.available();
      byte[] tsqSequence = new byte[length];
      int readedLength = instWav.read(tsqSequence);
      instWav.close();
      if (readedLength == tsqSequence.length)
        tc.setSequence(tsqSequence);
      else 
        DebugLog.log(0,"Sound.setSequenceChecked: sequence not read completely\n");          
    } catch (IOException excIgnored) {
      DebugLog.log(0,"Sound.setSequenceChecked: IOexception\n" + excIgnored.toString());      
    }  
  }

  
  /** Determines a content type that can be played on this device. For tone sequences only one attempt is made;
    * for wav the first type whose start lag is within the tolerance is returned, else the last one that played.
   */
  private static String findBestContentType(boolean toneSequenceOnly) {
      // Maximum time in ms that player.start() may take for a wav type to be accepted at once.
      int tolerance = 200;                 // in ms
      String alternative = null;
      Player player = null;
      Object sound = "pio";

      Date start = null, end = null;
      int i, delay;

      /* Play each content type and measure how long start() of the player takes. */
      for (i = 0; i < CONTENT_TYPES.length * 2; ++i) {

        boolean toneSequence = false;
        int j = i / 2;
        String currentType = null;
        player = null;
        try {
              if ( toneSequenceOnly ) {
                // Pushing i to the loop end makes the tone-sequence case run exactly once.
                i=CONTENT_TYPES.length * 2;
                currentType = "audio/x-tone-seq";
              } else {
                currentType = CONTENT_TYPES[j];
              }

              if (currentType.equals("audio/x-tone-seq"))
                toneSequence = true;

              String fileName;
              if ( toneSequence )
                fileName = tsqPath;
              else
                fileName = wavPath;
                
              InputStream instWav = sound.getClass().getResourceAsStream(fileName);
              if ( instWav == null ) {
                DebugLog.log(0,"Sound.getBestSupportedContentType: input is null for file "+fileName+"\n");
                // A missing file skips this attempt without touching alternative.
                continue;
              }
              if (!toneSequence)
                player = Manager.createPlayer(instWav, currentType);
              else {
                player = Manager.createPlayer("device://tone");
                player.realize();
                ToneControl tc = (ToneControl)(((Controllable)player).getControl("ToneControl"));
                setToneSequence(tc, instWav);
              }
              // Delay a little for the player to prepare.
              try {
                // The pause lets the player prepare, so that only the start() call is timed below.
                Thread.currentThread().sleep(200);
              } catch (Exception excIgnored) {
              }
              // The real test.
              start = new Date();
              player.start();
              end = new Date();
              delay = (int)(end.getTime() - start.getTime());
              player.stop();
              player.close();
              // Any type that started is remembered as the fallback, even when its lag is too
              // long.
              alternative = currentType;
              // A tone sequence is accepted whatever its lag.
              if (toneSequence)
                return alternative;
              if (delay <= tolerance) {
                DebugLog.log(2,"Sound.getBestSupportedContentType(): " + currentType
                               + " is available, lag is " + delay + " ms (max " + tolerance + " ms required).");
                alternative = currentType;
                return alternative;
              } else {
                DebugLog.log(1,"Sound.getBestSupportedContentType(): " + currentType
                               + " is available, but too long lag (" + delay + " ms, max " + tolerance + " ms required), trying next content type.");
              } //if
            } catch (MediaException excIgnored) {
              /* Ignore, try next type. */
              if ( player != null ) player.close();
            } catch (IOException excIgnored) {
              /* Ignore, try next type. */
            } //try
      } //for
      // This is the last type that started within all attempts, or null if none did.
      return alternative;
  }

  private static Player createPlayer(SoundSample sample) throws Exception {
    String tmpFileName_plus_path = null;
    InputStream instWav = null;
    Player tmpPlayer = null;
    /* Select file. */
    tmpFileName_plus_path = sample.path;
    // sample.path is absolute, for example "/data/sound/fire.wav", so the String's class works for
    // the lookup.
    instWav = tmpFileName_plus_path.getClass().getResourceAsStream(tmpFileName_plus_path);
    if ( instWav == null ) {
      DebugLog.log(0,"Sound.createPlayer: input is null for file "+tmpFileName_plus_path+".\n");
      return(null);
    }
    if ( sample.isWav() ) {
      // Wav samples use the content type chosen at init; tone sequences go to the device tone
      // player.
      tmpPlayer = Manager.createPlayer(instWav, bestContentType);
      tmpPlayer.realize();
    } else {
      tmpPlayer = Manager.createPlayer("device://tone");
      tmpPlayer.realize();
      ToneControl tc = (ToneControl)(((Controllable)tmpPlayer).getControl("ToneControl"));
      setToneSequence(tc, instWav);
    }
    // Prefetching here means start() in startPlayback has less to do.
    tmpPlayer.prefetch();

    return(tmpPlayer);
  }
  
  private synchronized static void startPlayback(SoundSample sample,int volume, final int priority) {
    try {
    
      if ( !multiChannel ) {
        // The sound still playing keeps the channel when the new priority is greater than the
        // stored one, and the new sound is dropped. Otherwise the old player is closed and
        // replaced.
        if (player != null) {
          if (player.getState() == Player.STARTED && priority > playerVolume)
            return;
          player.close();
          player = null;
        }
      }
      
      // One retry; if the second attempt throws as well, the outer catch logs the error and clears
      // player.
      try {
        player = createPlayer(sample);
      } catch ( Exception e ) {
        if ( player != null ) player.close();
        player = null;
        player = createPlayer(sample);
      }
        
      /* Set the volume. */
      VolumeControl vc = (VolumeControl)(((Controllable)player).getControl("VolumeControl"));
      // Without a volume control the sound plays at the player's default level.
      if (vc != null) {
        vc.setLevel(volume);
      }
      
      player.start();
      // The priority is stored for the next call to compare against.
      playerVolume = priority;
    } catch (Exception e) {
      if ( player != null ) player.close();
      player = null;
      DebugLog.log(0,"Sound.soundPlayerThreadJob("+sample+", "+volume+", "+priority+"): " + e.toString());
    }
  }

  public static boolean isTsqSupported() {
    return ( tsqSupported );
  }

  public static boolean isWavSupported() {
    return ( wavSupported );
  }

  /** Plays the sample in the calling thread; used by the thread that play() starts. */
  public static void playNow(SoundSample sample,int volume, final int priority) {
      startPlayback(sample, volume, priority);
  }


}
