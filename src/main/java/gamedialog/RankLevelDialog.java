/*
 * A HomeDialog with a fixed title; the three strings fill rank_level_msg's placeholders in the
 * order given.
 */
package gamedialog;

import android.content.Context;

import com.selrivel.mwbox.R;

/**
 * Tells the VIP rank a device asks for.
 */
public class RankLevelDialog extends HomeDialog {

    public RankLevelDialog(Context context) {
        super(context);
    }

    public void show(String levelRoom, String rankName, String ratio) {
        show(R.string.rank_level_title, getContext().getString(R.string.rank_level_msg, levelRoom, rankName, ratio));
    }
}
