/*
 * Drives the loading overlay for the first image slot during an image-loader request. The start
 * callback sets progressBar1's maximum to 100 and shows relat_roundProgressBar1, and completion,
 * cancellation or failure hide it again. The percentages in between come from
 * MyIdentificationPicActivity$2, which writes into the same progressBar1.
 */
package com.meltavex.stage.my.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class MyIdentificationPicActivity$1 implements ImageLoadingListener {

      final MyIdentificationPicActivity activity;

      public void onLoadingCancelled(String url, View view)
      {
         activity.relat_roundProgressBar1.setVisibility(View.GONE);
      }


      public void onLoadingComplete(String url, View view, Bitmap bitmap)
      {
    	     activity.relat_roundProgressBar1.setVisibility(View.GONE);
      }


      public void onLoadingFailed(String url, View view, FailReason reason)
      {
      	    // Failure resets the bar to 0 and hides the overlay.
      	    activity.progressBar1.setProgress(0); 
      	    activity.relat_roundProgressBar1.setVisibility(View.GONE);
      }


     
      public void onLoadingStarted(String url, View view)
      {
    	    // A maximum of 100 matches the percentage scale that the progress listener writes.
    	    activity.progressBar1.setMax(100);
    	    activity.relat_roundProgressBar1.setVisibility(View.VISIBLE);
      }

         MyIdentificationPicActivity$1(MyIdentificationPicActivity activity)
          {
             this.activity = activity;
          }
}
