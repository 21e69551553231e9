/*
 * Shows one live room. It reads the room from the intent, wires the back button and a sound switch
 * kept in App.liveSound, then asks the app server for the room's stream details and joins that
 * stream into the video layout. A server refusal only shows a toast.
 */
package com.selrivel.mwbox.ui.live.detail;

import android.widget.CheckBox;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.LiveInfoBean;

import callback.SimpleCallback;
import owt.conference.RtcManager;
import tools.DataRequest;

/**
 * The live room of the extra "liveBean": its title and its live video, joined through the
 * conference client with the stream that the server names for the room, and a switch for its
 * sound. Leaving the screen leaves the stream.
 */
public class LiveNewActivity extends BaseActivity<Object> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_new;
    }

    @Override
    public void initView() {
        LiveInfoBean bean = (LiveInfoBean) getIntent().getSerializableExtra("liveBean");
        ((TextView) findViewById(R.id.tv_title)).setText(bean.title);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        CheckBox sound = findViewById(R.id.cb_sound);
        sound.setChecked(App.getInstance().liveSound);
        // The switch records the choice for later joins and also applies it to the current stream
        // at once.
        sound.setOnCheckedChangeListener((view, on) -> {
            App.getInstance().liveSound = on;
            RtcManager.getInstance().setAudioEnabled(on);
        });
        addRequest(new DataRequest("live/room").put("liveId", bean.liveId), new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                LiveInfoBean room = DataRequest.GSON.fromJson(data, LiveInfoBean.class);
                // Sound is read when the answer arrives, so a toggle made while the request was
                // pending is honoured. The stream id comes from the server's answer, not from the
                // extra.
                RtcManager.getInstance().joinRoom(findViewById(R.id.video_layout), App.getInstance().liveSound, room.mSfuIp, room.mSfuName,
                        room.mSfuPwd, room.mSfuTokenUrl, room.streamId);
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }
}
