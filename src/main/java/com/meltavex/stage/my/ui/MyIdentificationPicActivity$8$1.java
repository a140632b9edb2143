package com.meltavex.stage.my.ui;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.stage.views.DonutProgress;

/**
 * Carries one upload-progress snapshot onto the activity's lvHandler and applies it there. The
 * byte counts become a percentage on the given bar, the overlay is hidden once that reaches
 * exactly 100, and the numbers are logged.
 */
class MyIdentificationPicActivity$8$1
        implements Runnable
{

    private final int bytesWritten;
    private final int totalSize;
    private final DonutProgress progressBar;
    private final RelativeLayout relat_roundProgressBar;
	final MyIdentificationPicActivity$8 handler;

    public void run()
    {
       	// For example, 512 of 2048 bytes gives 25, while 2047 of 2048 truncates to 99, so the
       	// overlay hides only once the truncated value is exactly 100.
       	int bf=(int) (bytesWritten*1.0/totalSize*100.0);
        progressBar.setProgress(bf);
        if(bf==100){
        	relat_roundProgressBar.setVisibility(View.GONE);
        }
        Log.e("上传 Progress>>>>>", (new StringBuilder(String.valueOf(bytesWritten))).append(" / ").append(totalSize).append(",").append(bf).toString());
    }

    MyIdentificationPicActivity$8$1(MyIdentificationPicActivity$8 runnable, int i, int j, DonutProgress progressBar2, RelativeLayout relat_roundProgressBar)
    {
        super();
        handler = runnable;
        bytesWritten = i;
        totalSize = j;
        progressBar = progressBar2;
        this.relat_roundProgressBar = relat_roundProgressBar;
    }
}
