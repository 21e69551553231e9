/*
 * A report form with radio buttons for the reasons from report_reasons, a note field, and cancel
 * and submit controls. A show method first sets whom to report; submit then sends the checked
 * reason and the note to user/report along with reportUserId and mac. The dialog closes only on
 * success, so after an error or a failure the user can change the form and send again.
 */
package com.selrivel.mwbox.dialog.report;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.CircleImageView;

import callback.SimpleCallback;
import imageloader.ImageLoader;
import socket.GameManager;
import tools.DataRequest;

/**
 * Reports a user (showReport) or what the screen shows (showDialog: the player whose play is shown
 * at the bound machine) to the app server, with a reason and an optional note.
 */
public class ReportDialog extends Dialog {

    private final RadioGroup reasonGroup;
    private final EditText noteView;
    /**
     * Empty until a show method sets it; submit sends whatever it holds.
     */
    private String reportUserId = "";
    /**
     * Only showDialog sets it, to the bound machine's mac.
     */
    private String mac = "";

    public ReportDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_report);
        reasonGroup = findViewById(R.id.rg_report);
        noteView = findViewById(R.id.et_report);
        // The buttons get no ids here; RadioGroup gives children without ids generated ones when
        // they are added, and getCheckedRadioButtonId later returns those.
        for (String reason : activity.getResources().getStringArray(R.array.report_reasons)) {
            RadioButton button = new RadioButton(activity);
            button.setText(reason);
            reasonGroup.addView(button);
        }
        findViewById(R.id.tv_report_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_report_submit).setOnClickListener(v -> submit());
    }

    public void showReport(String userId, String nickName, String userPic) {
        reportUserId = userId;
        // The row with the name and the head shows only when a user is reported.
        findViewById(R.id.ll_report_user).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_report_name)).setText(nickName);
        CircleImageView head = findViewById(R.id.civ_report_head);
        // The common head is shown while loading and when the picture can't be loaded.
        ImageLoader.load(head, userPic, R.drawable.common_head, R.drawable.common_head);
        show();
    }

    public void showDialog() {
        GameManager game = GameManager.getInstance();
        // For example, with videoId empty the current player's playerId is reported; with videoId
        // set, that id is reported instead.
        reportUserId = TextUtils.isEmpty(game.videoId) ? game.playerId : game.videoId;
        mac = game.getMac();
        show();
    }

    private void submit() {
        // With no reason checked the id is -1 (View.NO_ID), and findViewById returns null for it.
        RadioButton reason = findViewById(reasonGroup.getCheckedRadioButtonId());
        if (reason == null) {
            toast(getContext().getString(R.string.report_choose));
            return;
        }
        new DataRequest("user/report")
                .put("reportUserId", reportUserId)
                .put("mac", mac)
                .put("reason", reason.getText().toString())
                .put("content", noteView.getText().toString())
                .execute(new SimpleCallback() {
                    @Override
                    public void onSuccess(String data) {
                        toast(getContext().getString(R.string.report_success));
                        // The dialog may have been closed while the request ran.
                        if (isShowing()) dismiss();
                    }

                    @Override
                    public void onError(String msg) {
                        // Shows the server's message and leaves the form as it is.
                        toast(msg);
                    }

                    @Override
                    public void onFailure() {
                        // Shown when the request itself fails rather than being answered with an
                        // error.
                        toast(getContext().getString(R.string.report_fail));
                    }
                });
    }

    private void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
