package scoreinput;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.selrivel.mwbox.R;

import tools.DataRequest;

/**
 * Lets the seated player put in the score to play with, starting at the room's score; a score
 * above 0 goes to the listener.
 */
public class ScoreInputDialog extends Dialog {

    public ScoreInputDialog(Context context, String initScore, ScoreListener listener) {
        super(context);
        setContentView(R.layout.dialog_score_input);
        EditText input = findViewById(R.id.et_score);
        input.setText(initScore);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            int score = DataRequest.parseInt(input.getText().toString(), 0);
            if (score > 0) {
                dismiss();
                listener.onScoreInput(score);
            }
        });
    }

    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
