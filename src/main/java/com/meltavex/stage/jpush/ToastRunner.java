package com.meltavex.stage.jpush;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

class ToastRunner implements Runnable {
    private final Context context;
    private final String message;
    
    ToastRunner(Context context, String message) {
        this.context = context;
        this.message = message;
    }
    
    @Override
    public void run() {
        // Toast needs a Looper on this thread; loop() then blocks until that looper quits.
        Looper.prepare();
        Toast.makeText(context, this.message, Toast.LENGTH_SHORT).show();
        Looper.loop();
    }
}
