package com.galvolix.fmpegmediaconverter.ffmpeg.archextractor;

import android.content.res.AssetManager;

import logging.Logger;

public class NativeLoader {

   static {
      // Runs once, when the class is first used, so the library is loaded before any native method
      // below is called. If the library cannot be found, class loading fails with
      // UnsatisfiedLinkError.
      System.loadLibrary( "extrnative" );
      Logger.log( "ExtractNativeLoad::", "loaded" );
   }

   // 16mb of in buf
   public static final long DEFAULT_IN_BUF_SIZE = 16 * 1024 * 1024;

   public static native int extract( String inPath, String outPath );

   /**
    * Extracts files from asset
    *
    * @param inPath asset path of file
    * @param filesDir where to store
    * @param assetManager asset manager
    * @noinspection JniMissingFunction
    */
   public static native int extractFromAssets( AssetManager assetManager, String inPath, String filesDir );

   /**
    * Returns CPU 's ABI
    *
    * @return CPU 's ABI
    * @noinspection JniMissingFunction
    */
   public static native String getCPUABI();

   /**
    * Returns CPU 's major supported features
    *
    * @return Returns CPU 's major supported features
    * @noinspection JniMissingFunction
    */
   public static native String getCPUFeatures();
}
