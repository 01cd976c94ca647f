package com.fentalix.controler.tools;

import android.hardware.Camera;

/** The flashlight: the camera's flash in torch mode. The camera is shared, so a new LightTool knows the light is on. */
public class LightTool {
	private static Camera camera;

	public boolean isOn() {
		return camera != null;
	}

	public void turnOn() {
		if (camera != null)
			return;
		camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(parameters);
		camera.startPreview();
	}

	public void turnOff() {
		if (camera == null)
			return;
		camera.stopPreview();
		camera.release();
		camera = null;
	}
}
