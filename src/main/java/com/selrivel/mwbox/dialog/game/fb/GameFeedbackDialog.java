/*
 * Collects a fault description and posts it, with the machine and seat, to game/feedback.
 * showFeedback lays out the dialog and wires confirm; the two showDialog overloads only reorder or
 * fill in its arguments. On success a toast appears and the dialog closes. Errors and network
 * failures only show a toast, so the user can send again.
 */
package com.selrivel.mwbox.dialog.game.fb;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.Toast;

import com.selrivel.mwbox.R;

import callback.SimpleCallback;
import socket.GameManager;
import tools.DataRequest;

/**
 * Reports a fault of the machine the player sits at to the app server ("game/feedback").
 */
public class GameFeedbackDialog extends Dialog {

    public GameFeedbackDialog(Activity activity) {
        super(activity);
    }

    /**
     * @param type the game's fault kind; mac, device, code (room or game) and seat name the place
     */
    public void showFeedback(int type, String mac, String deviceId, String code, String seat) {
        setContentView(R.layout.dialog_game_feedback);
        // The text is read on each tap, so every confirm sends the current contents, and repeated
        // taps send repeated requests.
        EditText content = findViewById(R.id.et_content);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> new DataRequest("game/feedback")
                .put("type", type).put("mac", mac).put("deviceId", deviceId).put("code", code)
                .put("seat", seat).put("content", content.getText().toString())
                .execute(new SimpleCallback() {
                    @Override
                    public void onSuccess(String data) {
                        toast(getContext().getString(R.string.feedback_done));
                        dismiss();
                    }

                    @Override
                    public void onError(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void onFailure() {
                        toast(getContext().getString(R.string.network_error));
                    }
                }));
        show();
    }

    public void showDialog(int type, String mac, String deviceId, String code, String seat) {
        showFeedback(type, mac, deviceId, code, seat);
    }

    /** The machine's id, mac and name, the room's code and the seat; the fault is of the bound game. */
    public void showDialog(String deviceId, String mac, String deviceName, String code, String seat) {
        // This overload takes deviceId before mac and passes them on in showFeedback's order. The
        // fault type is the bound game's type from GameManager.
        showFeedback(GameManager.getInstance().getGameType(), mac, deviceId, code, seat);
    }

    private void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
