/*
 * Each method sends one DataRequest and reports back through the view. loadGiftData splits the
 * gift/all answer into birthday, welfare and card parts. receiveSign claims a day through
 * gift/sign, and loadPayChannels fetches pay/channels. Every callback checks view first, because
 * the dialog may have detached while the request was running.
 */
package com.selrivel.mwbox.dialog.gift.all;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.GameDepositBean;
import com.selrivel.mwbox.bean.game.GameWelfareBean;
import com.selrivel.mwbox.bean.game.NewUserBirthdayBase;
import com.selrivel.mwbox.bean.pay.PayChannelBean;

import java.util.List;

import callback.SimpleCallback;
import mvp.BasePresenter;
import tools.DataRequest;

/**
 * Loads the gift panels from the app server and claims sign days. Answers that arrive after the
 * dialog is gone (view detached) are dropped.
 */
public class GiftAllPresenter extends BasePresenter<GiftAllContract.GiftAllContractView> {

    public void loadGiftData(boolean showLoading, int selectTab) {
        // The loading indicator is shown only when showLoading is set, and the same flag is passed
        // on as isTips.
        if (showLoading) view.showProgress(R.string.gift_loading);
        new DataRequest("gift/all").execute(new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                if (view == null) return;
                view.hideLoading();
                JsonObject all = DataRequest.GSON.fromJson(data, JsonObject.class);
                // Each part is parsed from its own key; a missing key gives null for that part
                // only.
                view.renderGiftData(showLoading, selectTab,
                        DataRequest.GSON.fromJson(all.get("newUserBirthday"), NewUserBirthdayBase.class),
                        DataRequest.GSON.fromJson(all.get("welfare"), GameWelfareBean.class),
                        DataRequest.GSON.fromJson(all.get("cards"), new TypeToken<List<GameDepositBean>>() {
                        }.getType()));
            }

            @Override
            public void onFailure() {
                if (view == null) return;
                view.hideLoading();
                // A failure renders with all three parts null, so the view must handle nulls.
                view.renderGiftData(showLoading, selectTab, null, null, null);
            }
        });
    }

    public void receiveSign(int position, String key, int listType) {
        new DataRequest("gift/sign").put("key", key).put("type", listType).execute(new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                // position and listType come back unchanged, so the view can redraw the right item
                // in the right list.
                if (view != null) view.notifyAdapterItemChanged(position, listType);
            }

            @Override
            public void onError(String msg) {
                if (view != null) view.showMessage(msg);
            }
        });
    }

    public void loadPayChannels() {
        new DataRequest("pay/channels").execute(new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                if (view != null) {
                    // The body must be a JSON array of PayChannelBean.
                    view.showPayChannels(DataRequest.GSON.fromJson(data, new TypeToken<List<PayChannelBean>>() {
                    }.getType()));
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) view.showMessage(msg);
            }
        });
    }
}
