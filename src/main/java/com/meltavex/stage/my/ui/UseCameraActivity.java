/*
 * Shows a simple camera screen. The preview surface's callbacks open and release the camera, and a
 * button press takes one JPEG picture and writes it to the file named by the extras. After a good
 * write the file's absolute path is returned under MyIdentificationPicActivity.IMAGE_PATH with
 * RESULT_OK. A press with no camera or no target file ends the screen without a result.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.utils.ShowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 自定义相机（部分机型用它代替系统相机）：预览，拍照写入 EXTRA_OUTPUT 的文件，
 * 返回 RESULT_OK 并带上文件路径 MyIdentificationPicActivity.IMAGE_PATH。
 */
public class UseCameraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

	private static final String TAG = "UseCameraActivity";

	private Camera camera;
	private File outFile;
	/**
	 * Set while a capture is pending so repeated presses don't call takePicture again; cleared
	 * when the surface goes away.
	 */
	private boolean takingPicture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_camera);
		Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		String path = getIntent().getStringExtra(MyIdentificationPicActivity.IMAGE_PATH);
		// The IMAGE_PATH extra wins over EXTRA_OUTPUT; with neither, outFile is null and the first
		// press just closes the screen.
		outFile = path != null ? new File(path) : output != null ? new File(output.getPath()) : null;
		((SurfaceView) findViewById(R.id.camera_preview)).getHolder().addCallback(this);
		findViewById(R.id.btn_take_picture).setOnClickListener(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() takes the first back-facing camera; any failure here, including having
			// no such camera, leaves camera null so onClick closes the screen.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			ShowToast.showCustom(this, "***调用相机失败", Toast.LENGTH_LONG);
			camera = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			// The camera is held for the whole preview and only freed here, so other apps can't
			// open it until the surface is destroyed.
			camera.release();
			camera = null;
			takingPicture = false;
		}
	}

	@Override
	public void onClick(View v) {
		if (camera == null || outFile == null) {
			finish();
			return;
		}
		if (takingPicture) {
			return;
		}
		takingPicture = true;
		// The third callback receives the JPEG data; the shutter and raw callbacks are not used.
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera c) {
				FileOutputStream out = null;
				try {
					// Creates missing folders so the stream can be opened on a new path.
					outFile.getParentFile().mkdirs();
					out = new FileOutputStream(outFile);
					out.write(data);
					Intent result = new Intent();
					result.putExtra(MyIdentificationPicActivity.IMAGE_PATH, outFile.getAbsolutePath());
					// setResult is reached only after the bytes are written; on an IOException the
					// caller gets the default cancelled result.
					setResult(RESULT_OK, result);
				} catch (IOException e) {
					ShowToast.showCustom(UseCameraActivity.this, "获取图片失败！", Toast.LENGTH_LONG);
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// The screen closes after every capture, whether the write succeeded or not.
				finish();
			}
		});
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
