package com.meltavex.stage.jpush;

import android.content.Context;
import android.os.Handler;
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
        // Toast needs a Looper; show it on the main thread's looper so this thread can return.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, ToastRunner.this.message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
