/*
 * Runs the same overlay lifecycle as the first slot, but for the second image. Loading start sets
 * progressBar2's maximum to 100 and shows relat_roundProgressBar2, while completion, cancellation
 * or failure hide it. The percentage itself is written into progressBar2 by
 * MyIdentificationPicActivity$4.
 */
package com.meltavex.stage.my.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class MyIdentificationPicActivity$3
        implements ImageLoadingListener
{

    final MyIdentificationPicActivity activity;

		public void onLoadingCancelled(String url, View view)
		{
			activity.relat_roundProgressBar2.setVisibility(View.GONE);
		}


		public void onLoadingComplete(String url, View view, Bitmap bitmap)
		{
			activity.relat_roundProgressBar2.setVisibility(View.GONE);
		}


		public void onLoadingFailed(String url, View view, FailReason reason)
		{
			// Failure resets the bar to 0 and hides the overlay.
			activity.progressBar2.setProgress(0);
			activity.relat_roundProgressBar2.setVisibility(View.GONE);
		}


		public void onLoadingStarted(String url, View view)
		{
			// A scale of 100 matches the percentages written by the progress listener.
			activity.progressBar2.setMax(100);
			activity.relat_roundProgressBar2.setVisibility(View.VISIBLE);
		}

        

        MyIdentificationPicActivity$3(MyIdentificationPicActivity activity)
        {

            super();
            this.activity = activity;
         }
}
