/*
 * Shows a device's elite rank in the plain home dialog: a title naming the rank id and a body of
 * numbered lines, one for each player.
 */
package livedialog;

import android.content.Context;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.LiveRankBean;

import java.util.List;

import gamedialog.HomeDialog;

/**
 * A device's elite rank, one line a player.
 */
public class LiveRankDialog extends HomeDialog {

    public LiveRankDialog(Context context) {
        super(context);
    }

    public void show(String rankId, List<LiveRankBean> list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // Ranks count from 1 in list order, so the first entry reads "1. nick  score".
            rows.append(i + 1).append(". ").append(list.get(i).nickName).append("  ").append(list.get(i).score).append('\n');
        }
        // trim drops the last line's newline; an empty list shows the title over an empty body.
        show(getContext().getString(R.string.elite_rank_title, rankId), rows.toString().trim());
    }
}
