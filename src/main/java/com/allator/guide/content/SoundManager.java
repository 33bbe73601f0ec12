package com.allator.guide.content;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import java.io.IOException;

public final class SoundManager {
  private static boolean soundOn = true;
  /**
   * One static pool for the process; at most 10 streams play at once.
   */
  private static SoundPool pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
  public static int spendMoneySound;
  public static int notEnoughMoneySound;
  public static int addMoneySound;
  public static int singleCoinSound;

  public static void play(int soundId) {
    // Full volume on both channels, priority 1, no loop, normal rate.
    if (soundOn)
      pool.play(soundId, 1, 1, 1, 0, 1);
  }

  public static void load(Context context) throws IOException {
    // SOUND_ON is read only here, so a change takes effect on the next load.
    soundOn = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SOUND_ON", true);

    AssetManager assets = context.getAssets();
    // Every call loads the four files into the same pool again with new ids; openFd throws
    // IOException for a missing or compressed asset.
    // The pool keeps its own copy of each descriptor, so ours is closed after the load.
    try (AssetFileDescriptor fd = assets.openFd("sounds/not_enough_money.mp3")) { notEnoughMoneySound = pool.load(fd, 1); }
    try (AssetFileDescriptor fd = assets.openFd("sounds/single_coin.mp3")) { singleCoinSound = pool.load(fd, 1); }
    try (AssetFileDescriptor fd = assets.openFd("sounds/spend_money.mp3")) { spendMoneySound = pool.load(fd, 1); }
    try (AssetFileDescriptor fd = assets.openFd("sounds/add_money.mp3")) { addMoneySound = pool.load(fd, 1); }
  }
}
