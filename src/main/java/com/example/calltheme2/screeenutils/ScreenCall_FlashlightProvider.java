/*
 * Both public methods go through setTorch, which walks the camera ids in the order CameraManager
 * returns them. It stops at the first id that reports a flash, so on and off always reach the same
 * camera.
 */
package com.example.calltheme2.screeenutils;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Switches the torch of the first camera that has a flash. Without such a camera it does nothing.
 */
public class ScreenCall_FlashlightProvider {
    CameraManager cameraManager;

    public ScreenCall_FlashlightProvider(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public void turnFlashlightOn() {
        setTorch(true);
    }

    public void turnFlashlightOff() {
        setTorch(false);
    }

    private void setTorch(boolean on) {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                // Boolean.TRUE.equals treats a missing characteristic (null) as no flash instead
                // of throwing while unboxing.
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameraManager.setTorchMode(id, on);
                    return;
                }
            }
        } catch (CameraAccessException e) {
            // On CameraAccessException, e.g. a camera in use or disconnected, the error is printed
            // and the torch is left as it was.
            e.printStackTrace();
        }
    }
}
