/*
 * Thread whose run prepares a Looper for itself and then blocks inside that Looper's message loop.
 */
package com.meltavex.stage;

import android.os.Looper;

//带消息循环的线程
class LooperThread extends Thread {

	final LooperOwner owner;
	
	LooperThread(LooperOwner paramOwner) {
		this.owner = paramOwner;
	}

	@Override
	public void run() {
		Looper.prepare();
		Looper.loop();
	}
}
