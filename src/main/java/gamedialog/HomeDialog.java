/*
 * Lays out dialog_notice with a title, a message and an OK button that dismisses. show(title,
 * message) fills both texts and records the dialog in a static weak set. isShowingIn scans that
 * set for dialogs built with a given context.
 */
package gamedialog;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.selrivel.mwbox.R;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The home's dialogs: a title, a message and a button that closes it.
 */
public class HomeDialog extends AppCompatDialog {

    /**
     * Weak keys let dialogs of finished screens be collected, since nothing removes entries. Only
     * dialogs shown through show(String, String) are entered.
     */
    private static final Set<HomeDialog> SHOWN = Collections.newSetFromMap(new WeakHashMap<>());
    private final Context owner;
    private final TextView titleView;
    private final TextView messageView;

    public HomeDialog(Context context) {
        super(context);
        owner = context;
        setContentView(R.layout.dialog_notice);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        findViewById(R.id.tv_ok).setOnClickListener(v -> dismiss());
    }

    /**
     * True while one of these dialogs shows over the given screen.
     */
    public static boolean isShowingIn(Context context) {
        for (HomeDialog dialog : SHOWN) {
            // The context is compared by identity, so callers must pass the same object given to
            // the constructor.
            if (dialog.owner == context && dialog.isShowing()) return true;
        }
        return false;
    }

    public void show(String title, String message) {
        titleView.setText(title);
        messageView.setText(message);
        SHOWN.add(this);
        show();
    }

    public void show(int titleRes, String message) {
        // The resource form resolves the title and routes through the String form, so the dialog
        // is still recorded.
        show(getContext().getString(titleRes), message);
    }
}
