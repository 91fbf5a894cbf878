/*
 * Plays short sounds through a SoundPool built for the music stream with up to maxStreams
 * simultaneous streams; playSound turns a caller's key into a SoundPool id through soundIds before
 * playing.
 */
package app.ui.popup;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer {
    public HashMap<Integer,Integer> soundIds = new HashMap<>();
    public int maxStreams = 100;
    public  SoundPool soundPool;
    public Context context;

    public void playSound(int sound){
        // A key absent from soundIds makes get return null, and unboxing it into int throws
        // NullPointerException.
        int id = soundIds.get(sound);
        // Plays at full volume on both channels, priority 1, no looping (0) and normal rate 1f.
        soundPool.play(id, 1f, 1f, 1, 0, 1f);
    }

    public SoundPlayer(Context context){
        this.context = context;
        SoundPool.Builder builder = new SoundPool.Builder();
        // maxStreams is already 100 here because field initializers run before the constructor
        // body.
        builder.setMaxStreams(maxStreams);

        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        builder.setAudioAttributes(attrBuilder.build());
        soundPool = builder.build();

    }




}
