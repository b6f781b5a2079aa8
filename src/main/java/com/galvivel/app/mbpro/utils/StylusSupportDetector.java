/*
 * Scans the system's input devices on each call and returns YES if any one qualifies, otherwise
 * NO. Both branches overwrite the UNKNOWN starting value. From API 21 on, a device qualifies by
 * reporting SOURCE_STYLUS. On older releases, a device qualifies when its name contains a fixed
 * substring.
 */
package com.galvivel.app.mbpro.utils;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;
import android.view.InputDevice;

public class StylusSupportDetector {
    public static StylusSupport detectStylusSupport(Context context) {
        StylusSupport result = StylusSupport.UNKNOWN;
        InputManager inputManager = (InputManager)
                context.getSystemService(Context.INPUT_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The scan stops at the first matching device, so the cost depends on where that
            // device appears in the list.
            int[] deviceIds = inputManager.getInputDeviceIds();
            boolean onExist = false;
            for (int index : deviceIds) {
                InputDevice inputDevice =
                        inputManager.getInputDevice(index);
                if (inputDevice.supportsSource(InputDevice.SOURCE_STYLUS)) {
                    onExist = true;
                    break;
                }
            }
            result = onExist ? StylusSupport.YES : StylusSupport.NO;
        } else {
            int[] deviceIds = inputManager.getInputDeviceIds();
            boolean onExist = false;
            for (int index : deviceIds) {
                InputDevice inputDevice =
                        inputManager.getInputDevice(index);
                // Matches by device name alone, and the match is case-sensitive.
                String name = inputDevice.getName();
                if (name.contains("sec_e-pen")) {
                    onExist = true;
                    break;
                }
            }
            result = onExist ? StylusSupport.YES : StylusSupport.NO;
        }
        return result;
    }
}
