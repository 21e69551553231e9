/*
 * Listens to the game socket while attached, until detached or released. It replaces its room bean
 * whenever a message carries playUsers for the mac GameManager is bound to, then rebuilds the
 * avatars. The started flag is kept apart from the SecondsCountdown, which is paused or resumed,
 * so setCurrent and onJoined resume counting only while the flag is true. Each tick and each
 * manual change goes through show, which writes into the bound display. Until bind is called,
 * avatars go into this group and no seconds are shown anywhere.
 */
package com.selrivel.mwbox.widget.gmhead;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.widget.CircleImageView;
import com.selrivel.mwbox.widget.OnStopTimerListener;
import com.selrivel.mwbox.widget.SecondsCountdown;

import imageloader.ImageLoader;
import socket.GameManager;
import tools.DataRequest;

/**
 * A room's seats and the own seat's timer. It keeps the players of the bound machine's seats from
 * the game socket's room and seat messages and shows an avatar for each taken seat of the room's
 * columns (a tap folds them to the first one, or expands them again). The timer counts the seat's
 * seconds down from max into its display view, in the state the screen sets (0 waiting for a
 * score, 1 a round in play, 2 settling). Once started it stays started past its end, where the
 * listener decides what follows, until it is stopped.
 */
public class ExpandableAvatarGroup extends LinearLayout implements GameManager.OnMessageListener {

    /**
     * Starts at 0 seconds and calls show on each change; this class sets its max, left and
     * listener fields directly.
     */
    private final SecondsCountdown countdown = new SecondsCountdown(0, this::show);
    private DeviceUserBaseBean room;
    /**
     * Stays this group itself until bind supplies another ViewGroup.
     */
    private ViewGroup seats = this;
    private View display;
    /**
     * How many seat indices showSeats checks, from 0 to columns - 1.
     */
    private int columns = 4;
    private int state;
    private boolean started;
    /**
     * True shows every taken seat, false only the first one; each tap on this group flips it.
     */
    private boolean expanded = true;

    public ExpandableAvatarGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            expanded = !expanded;
            showSeats();
        });
    }

    /** Stands still at 0, in state 0. */
    public void initView() {
        stop();
        state = 0;
        // Both are reset to 0, so a later refresh shows 0s.
        countdown.max = countdown.left = 0;
        show(0);
    }

    public void setStopTimerListener(OnStopTimerListener listener) {
        countdown.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMax() {
        return countdown.max;
    }

    /** Counts from max again where it is started. */
    public void setMax(int max) {
        countdown.max = max;
        // Restarts from max through setCurrent: setMax(30) resumes counting from 30 if started,
        // otherwise it only shows 30s.
        setCurrent(max);
    }

    /** The seconds left; counted on where it is started. */
    public void setCurrent(int left) {
        countdown.left = left;
        // While started, the countdown is resumed after left changes; otherwise only the text
        // changes and nothing counts.
        if (started) {
            countdown.resume();
        } else {
            show(left);
        }
    }

    public void start() {
        // The flag is set first, so setCurrent and onJoined see it.
        started = true;
        countdown.start();
    }

    public void stop() {
        // With the flag false, setCurrent only displays values from here on.
        started = false;
        countdown.pause();
    }

    public boolean isStarted() {
        return started;
    }

    /** Shows the seconds left and the seats again. */
    public void refresh() {
        show(countdown.left);
        showSeats();
    }

    /** The own seat was taken: the seats show it, and a started timer counts on. */
    public void onJoined() {
        showSeats();
        if (started) countdown.resume();
    }

    /** Marks the own seat's exit as armed while its timer runs. */
    public void setExitSelected(boolean selected) {
        setSelected(selected);
    }

    /** The room's seats. */
    public void setMaxColumns(int columns) {
        this.columns = columns;
        showSeats();
    }

    /**
     * The views it fills: the avatars go to seatsView (this group when null), the seconds to the
     * display (a text view, or the first one in it).
     */
    public void bind(View seatsView, View display) {
        // Anything that isn't a ViewGroup, null included, falls back to this group.
        seats = seatsView instanceof ViewGroup ? (ViewGroup) seatsView : this;
        this.display = display;
        // Redraws at once, so the newly bound views show the current seconds and seats.
        refresh();
    }

    /** The player of a seat, null while it is empty. */
    public DeviceUserBean getSeatUser(int seat) {
        // Also null before the first matching room message arrives.
        return room == null ? null : room.getPlayUserBean(seat);
    }

    public void release() {
        stop();
        // Clearing the listener means no stop callback reaches the screen after release. Attaching
        // again registers with the socket again.
        countdown.listener = null;
        GameManager.getInstance().removeListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attachment and removed on detach, so messages arrive only while the
        // view is in a window.
        GameManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        GameManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMessage(String cmd, JsonObject message) {
        // Only a message carrying both playUsers and a mac equal to GameManager's current mac
        // replaces the room; all others, other machines' rooms included, are ignored.
        if (message.has("playUsers") && message.has("mac")
                && TextUtils.equals(message.get("mac").getAsString(), GameManager.getInstance().getMac())) {
            // The whole message is parsed into a new bean, which replaces the previous room
            // instead of merging into it.
            room = DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class);
            showSeats();
        }
    }

    private void showSeats() {
        // Rebuilt from scratch each time, so calls in any order leave one avatar per shown seat.
        seats.removeAllViews();
        // 28 dp in pixels: at density 2.0 each avatar is 56 pixels square.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        // When folded, the loop ends once one avatar is added. With seat 0 empty and seats 1 and 2
        // taken, only seat 1's avatar shows.
        for (int i = 0; i < columns && (expanded || seats.getChildCount() == 0); i++) {
            DeviceUserBean user = getSeatUser(i);
            // Skips seats without a player or with an empty userId.
            if (user == null || TextUtils.isEmpty(user.userId)) continue;
            CircleImageView avatar = new CircleImageView(getContext());
            seats.addView(avatar, new LayoutParams(size, size));
            ImageLoader.load(avatar, user.userImage, R.drawable.ag, R.drawable.ag);
        }
    }

    private void show(int left) {
        View view = display;
        // A ViewGroup display is searched for its first direct TextView child; if there is none,
        // nothing is written.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            view = null;
            for (int i = 0; i < group.getChildCount() && view == null; i++) {
                if (group.getChildAt(i) instanceof TextView) view = group.getChildAt(i);
            }
        }
        // Negative seconds show as 0s.
        if (view instanceof TextView) ((TextView) view).setText(Math.max(left, 0) + "s");
    }
}
