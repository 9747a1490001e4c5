/*
 * Scans a code with the camera and returns its text to the calling screen. onCreate limits the
 * zxing reader to four formats. The camera opens in onResume and is released in onPause, and the
 * preview starts only once both the camera and the surface exist, whichever comes last. Each
 * preview frame is decoded on its own, and the first frame that decodes sets RESULT_OK with the
 * text under RESULT and finishes the activity.
 */
package com.zalneno.mobile.hnds.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.activity.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描发票代码：相机预览的每一帧交给zxing解码，解出后把内容返回给调用页面
 */
@ActivityDesc("扫码页面")
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	public static final String RESULT = "result";	// 返回扫描内容的extra名

	/**
	 * Non-null only between onResume and onPause; surfaceCreated also checks it before starting
	 * the preview.
	 */
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * Records whether the SurfaceView's surface exists, because setPreviewDisplay needs it; only
	 * the holder callbacks change it.
	 */
	private boolean hasSurface = false;
	/**
	 * One reader is reused for every frame, and its hints are set once in onCreate.
	 */
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_activity);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		// Limiting the reader to PDF417, Code 128, Code 39 and QR stops it from trying every other
		// format on each frame.
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		formats.add(BarcodeFormat.PDF_417);
		formats.add(BarcodeFormat.CODE_128);
		formats.add(BarcodeFormat.CODE_39);
		formats.add(BarcodeFormat.QR_CODE);
		Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Camera.open() with no argument opens the first back-facing camera. The callback is
		// registered before the preview starts, so every frame reaches onPreviewFrame.
		camera = Camera.open();
		camera.setPreviewCallback(this);
		// If the surface already exists, as when returning from a pause, the preview starts now;
		// otherwise surfaceCreated starts it.
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is removed first so no frame reaches onPreviewFrame for a camera being
			// released, and the field is cleared so surfaceCreated will not use it.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void startPreview() {
		try {
			// An IOException from setPreviewDisplay is only printed, and the preview is then not
			// started.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	/**
	 * Size changes need no handling, because each frame is decoded at the preview size the camera
	 * reports.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The preview is not stopped here; onPause stops it and releases the camera.
		hasSurface = false;
	}

	/**
	 * 预览帧（NV21）解码，解不出时等下一帧
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The size is read from the camera parameters on each frame so the luminance source
		// matches the buffer. For a 640 by 480 preview, the NV21 buffer holds 640*480 luminance
		// bytes first, and the source reads exactly that region from offset 0,0 without mirroring.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			// HybridBinarizer turns luminance into black and white before decoding, and
			// decodeWithState uses the hints set in onCreate.
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			Intent intent = new Intent();
			intent.putExtra(RESULT, result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (NotFoundException e) {
			// 继续等下一帧
		} finally {
			// The reader is reset after every attempt, whether or not it decoded, so no reader
			// state carries over to the next frame.
			reader.reset();
		}
	}
}
