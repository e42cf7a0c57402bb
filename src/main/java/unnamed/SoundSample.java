/*
 * Describes one sound resource. create looks for sampleName + ".wav", then sampleName + ".tsq". It
 * returns a sample only if Sound marked that format as supported during init, and null otherwise.
 * isWav tells Sound.createPlayer which kind of player to build.
 */
package unnamed;

import java.io.InputStream;

public final class SoundSample {
  public String path = null;
  /**
   * 0 means wav and 1 means tone sequence, matching the EXTENSIONS indices; -1 until create sets
   * it.
   */
  private int type = -1;

  private static final String[] EXTENSIONS = {".wav",".tsq"};

  public static SoundSample create(String sampleName) {
    int tmpType = 0;
    String fileName;

    /* Try wav first. */
    try {
      fileName = sampleName + EXTENSIONS[tmpType];
      // Integer's class is only a handle for the resource lookup; sampleName is expected to be an
      // absolute path.
      InputStream probe = (new Integer(1)).getClass().getResourceAsStream(fileName);
      if ( probe == null ) {
        tmpType = 1;
        fileName = sampleName + EXTENSIONS[tmpType];
        probe = (new Integer(1)).getClass().getResourceAsStream(fileName);
        if ( probe == null ) {
          DebugLog.log(0,"SoundSample.createSoundSample(): ["+sampleName+"], cannot get file");
          return null;
        }
      }
      probe.close();
    } catch (Exception e) {
        DebugLog.log(0,"SoundSample.createSoundSample(): ["+sampleName+"], "+e.toString());
        return null;
    }

    // A file that exists is still rejected when its format failed the test in Sound.init.
    if ( tmpType==1 && !Sound.isTsqSupported() ) {
      DebugLog.log(0,"SoundSample.createSoundSample(): ["+fileName+"], TSQ mode not supported");
      return null;
    }

    if ( tmpType==0 && !Sound.isWavSupported() ) {
      DebugLog.log(0,"SoundSample.createSoundSample(): ["+fileName+"], WAV mode not supported");
      return null;
    }

    SoundSample newSoundSample = new SoundSample();
    newSoundSample.path = sampleName + EXTENSIONS[tmpType];
    newSoundSample.type = tmpType;

    return newSoundSample;
  }

  public final boolean isWav() {
    if ( type==0 ) return true;
    return false;
  }

}
