/*
 * Turns the byte counts reported by the image loader into a 0–100 percentage on progressBar1, the
 * bar whose overlay MyIdentificationPicActivity$1 shows and hides.
 */
package com.meltavex.stage.my.ui;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class MyIdentificationPicActivity$2
         implements ImageLoadingProgressListener
{

		 final  MyIdentificationPicActivity activity;

         public void onProgressUpdate(String s, View view, int current, int max)
         {
        	// For example, 300 of 1200 gives 25, and any result above 100 is skipped by the check
        	// below.
        	int bf=(int) (current*1.0/max*100.0);
        	 if(bf<=100){
                activity.progressBar1.setProgress( bf );//设置当前完成百分比
        	 } 
         }

         MyIdentificationPicActivity$2(MyIdentificationPicActivity activity)
         {
            this.activity = activity;
         }
}
