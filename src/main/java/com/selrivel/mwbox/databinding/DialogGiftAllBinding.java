/*
 * Gives typed, non-null access to the views of dialog_gift_all. bind casts the root to
 * LinearLayout and passes it to the private constructor. The constructor looks up each view
 * through find and assigns it to a final field. Any failed lookup throws from inside the
 * constructor, so no half-filled instance escapes, and both inflate overloads end in bind.
 */
package com.selrivel.mwbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.RefreshView;

/**
 * Binds the views of dialog_gift_all: the six tabs and their six panels. Instances come only from
 * bind(), which throws when any view is missing, so no field is ever null.
 */
public final class DialogGiftAllBinding implements ViewBinding {
    /**
     * The view given to bind; it is not looked up by id, and every find call searches beneath it.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * Typed as plain View, like the other close, root, back and step fields, so a view of any
     * class with this id satisfies the lookup; only the more specific fields can fail on a type
     * mismatch.
     */
    @NonNull
    public final View birthdayClose;
    @NonNull
    public final ImageView birthdayImage;
    @NonNull
    public final View birthdayRoot;
    @NonNull
    public final RefreshView birthdayText;
    @NonNull
    public final ImageView cardBg;
    @NonNull
    public final View cardClose;
    @NonNull
    public final RecyclerView cardList;
    @NonNull
    public final View cardRoot;
    @NonNull
    public final ImageView dayBg;
    @NonNull
    public final RefreshView dayBuff;
    @NonNull
    public final RefreshView dayBuff1;
    @NonNull
    public final RefreshView dayBuff2;
    @NonNull
    public final RefreshView dayBuff3;
    @NonNull
    public final RefreshView dayBuy;
    @NonNull
    public final View dayClose;
    @NonNull
    public final RefreshView dayCoin1;
    @NonNull
    public final RefreshView dayCoin2;
    @NonNull
    public final RefreshView dayCoin3;
    @NonNull
    public final View dayGiftRoot;
    @NonNull
    public final ImageView dayProgress;
    @NonNull
    public final RefreshView dayRate1;
    @NonNull
    public final RefreshView dayRate2;
    @NonNull
    public final RefreshView dayRate3;
    @NonNull
    public final RefreshView dayStatus1;
    @NonNull
    public final RefreshView dayStatus2;
    @NonNull
    public final RefreshView dayStatus3;
    @NonNull
    public final View dayStep1;
    @NonNull
    public final View dayStep2;
    @NonNull
    public final View dayStep3;
    @NonNull
    public final RefreshView dayTip;
    @NonNull
    public final RefreshView dayTitle;
    @NonNull
    public final View liveClose;
    @NonNull
    public final ImageView liveImage;
    @NonNull
    public final View liveRoot;
    @NonNull
    public final ImageView newUserBg1;
    @NonNull
    public final ImageView newUserBg2;
    @NonNull
    public final ImageView newUserBg3;
    @NonNull
    public final RefreshView newUserBuy1;
    @NonNull
    public final RefreshView newUserBuy2;
    @NonNull
    public final RefreshView newUserBuy3;
    @NonNull
    public final View newUserClose;
    @NonNull
    public final RefreshView newUserDareNum;
    @NonNull
    public final RefreshView newUserDay;
    @NonNull
    public final RefreshView newUserDiscount2;
    @NonNull
    public final RefreshView newUserDiscount3;
    @NonNull
    public final RefreshView newUserHour;
    @NonNull
    public final ImageView newUserImage;
    @NonNull
    public final RefreshView newUserMinute;
    @NonNull
    public final View newUserRoot;
    @NonNull
    public final RefreshView newUserScore1;
    @NonNull
    public final RefreshView newUserScore2;
    @NonNull
    public final RefreshView newUserScore3;
    @NonNull
    public final RefreshView newUserSecond;
    @NonNull
    public final RefreshView newUserTeamCard;
    @NonNull
    public final RecyclerView signAdvancedList;
    @NonNull
    public final View signBack;
    @NonNull
    public final ImageView signBg;
    @NonNull
    public final RefreshView signPrice;
    @NonNull
    public final RecyclerView signRegularList;
    @NonNull
    public final View signRoot;
    /**
     * The six tab fields are AppCompatImageView, so a view of another class under a tab id throws
     * ClassCastException at its assignment in the constructor.
     */
    @NonNull
    public final AppCompatImageView tabBirthday;
    @NonNull
    public final AppCompatImageView tabCard;
    @NonNull
    public final AppCompatImageView tabDay;
    @NonNull
    public final AppCompatImageView tabLive;
    @NonNull
    public final AppCompatImageView tabNewUser;
    @NonNull
    public final AppCompatImageView tabSign;

    /**
     * Assignments run in declaration order, so when several views are missing, the exception names
     * the first one in this list. The type each find returns is inferred from the field it is
     * assigned to; a view of the wrong class under an id throws ClassCastException at that
     * assignment instead of the missing-view message. Every final field must be assigned exactly
     * once here.
     */
    private DialogGiftAllBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // For example, if birthday_close is present but birthday_image is absent, find throws on
        // the next line, and no id after it is looked up.
        birthdayClose = find(rootView, R.id.birthday_close);
        birthdayImage = find(rootView, R.id.birthday_image);
        birthdayRoot = find(rootView, R.id.birthday_root);
        birthdayText = find(rootView, R.id.birthday_text);
        cardBg = find(rootView, R.id.card_bg);
        cardClose = find(rootView, R.id.card_close);
        cardList = find(rootView, R.id.card_list);
        cardRoot = find(rootView, R.id.card_root);
        dayBg = find(rootView, R.id.day_bg);
        dayBuff = find(rootView, R.id.day_buff);
        dayBuff1 = find(rootView, R.id.day_buff1);
        dayBuff2 = find(rootView, R.id.day_buff2);
        dayBuff3 = find(rootView, R.id.day_buff3);
        dayBuy = find(rootView, R.id.day_buy);
        dayClose = find(rootView, R.id.day_close);
        dayCoin1 = find(rootView, R.id.day_coin1);
        dayCoin2 = find(rootView, R.id.day_coin2);
        dayCoin3 = find(rootView, R.id.day_coin3);
        dayGiftRoot = find(rootView, R.id.day_gift_root);
        dayProgress = find(rootView, R.id.day_progress);
        dayRate1 = find(rootView, R.id.day_rate1);
        dayRate2 = find(rootView, R.id.day_rate2);
        dayRate3 = find(rootView, R.id.day_rate3);
        dayStatus1 = find(rootView, R.id.day_status1);
        dayStatus2 = find(rootView, R.id.day_status2);
        dayStatus3 = find(rootView, R.id.day_status3);
        dayStep1 = find(rootView, R.id.day_step1);
        dayStep2 = find(rootView, R.id.day_step2);
        dayStep3 = find(rootView, R.id.day_step3);
        dayTip = find(rootView, R.id.day_tip);
        dayTitle = find(rootView, R.id.day_title);
        liveClose = find(rootView, R.id.live_close);
        liveImage = find(rootView, R.id.live_image);
        liveRoot = find(rootView, R.id.live_root);
        newUserBg1 = find(rootView, R.id.new_user_bg1);
        newUserBg2 = find(rootView, R.id.new_user_bg2);
        newUserBg3 = find(rootView, R.id.new_user_bg3);
        newUserBuy1 = find(rootView, R.id.new_user_buy1);
        newUserBuy2 = find(rootView, R.id.new_user_buy2);
        newUserBuy3 = find(rootView, R.id.new_user_buy3);
        newUserClose = find(rootView, R.id.new_user_close);
        newUserDareNum = find(rootView, R.id.new_user_dare_num);
        newUserDay = find(rootView, R.id.new_user_day);
        newUserDiscount2 = find(rootView, R.id.new_user_discount2);
        newUserDiscount3 = find(rootView, R.id.new_user_discount3);
        newUserHour = find(rootView, R.id.new_user_hour);
        newUserImage = find(rootView, R.id.new_user_image);
        newUserMinute = find(rootView, R.id.new_user_minute);
        newUserRoot = find(rootView, R.id.new_user_root);
        newUserScore1 = find(rootView, R.id.new_user_score1);
        newUserScore2 = find(rootView, R.id.new_user_score2);
        newUserScore3 = find(rootView, R.id.new_user_score3);
        newUserSecond = find(rootView, R.id.new_user_second);
        newUserTeamCard = find(rootView, R.id.new_user_team_card);
        signAdvancedList = find(rootView, R.id.sign_advanced_list);
        signBack = find(rootView, R.id.sign_back);
        signBg = find(rootView, R.id.sign_bg);
        signPrice = find(rootView, R.id.sign_price);
        signRegularList = find(rootView, R.id.sign_regular_list);
        signRoot = find(rootView, R.id.sign_root);
        tabBirthday = find(rootView, R.id.tab_birthday);
        tabCard = find(rootView, R.id.tab_card);
        tabDay = find(rootView, R.id.tab_day);
        tabLive = find(rootView, R.id.tab_live);
        tabNewUser = find(rootView, R.id.tab_new_user);
        tabSign = find(rootView, R.id.tab_sign);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The LinearLayout given to bind, and the same object inflate may have added to a parent.
        return rootView;
    }

    @NonNull
    public static DialogGiftAllBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout attributes produce no LayoutParams, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGiftAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Inflated without attaching, so bind() gets the layout's own root; attached by hand.
        View root = inflater.inflate(R.layout.dialog_gift_all, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // If a view is missing, bind throws after the root has already been added to parent in the
        // attach case.
        return bind(root);
    }

    @NonNull
    public static DialogGiftAllBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException before any missing-view check can run.
        return new DialogGiftAllBinding((LinearLayout) rootView);
    }

    /**
     * The view with the id under the root; a missing view throws with the id's full name.
     */
    private static <T extends View> T find(View rootView, int id) {
        // findChildViewById returns null when no view under the root has the id. Its unchecked
        // generic cast leaves the real type check to the caller's assignment.
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // Resolves the int id to its full package:type/entry name, for example an id/day_buff1
            // entry, so the message names the layout id rather than a number.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Never null at this point, which is what lets every field keep its @NonNull promise.
        return view;
    }
}
