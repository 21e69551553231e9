/*
 * Shows a device through HomeDialog's title-and-message layout: the title is the game name, and
 * the message is the description with the score on the next line.
 */
package devicedialog;

import android.content.Context;

import com.selrivel.mwbox.bean.game.DeviceLitBean;

import gamedialog.HomeDialog;

/**
 * A device's name, description and score.
 */
public class DeviceDialog extends HomeDialog {

    public DeviceDialog(Context context) {
        super(context);
    }

    public void show(DeviceLitBean device, boolean cancelable) {
        setCancelable(cancelable);
        show(device.gameName, device.gameDesc + "\n" + device.score);
    }
}
