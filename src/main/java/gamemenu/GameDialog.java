/*
 * Shows the app server's game pages for one room in a web dialog. Each show method loads BASE_URL
 * + "web/game/" + the page name, with the room's title and game id as query parameters. One dialog
 * can switch between pages, and onDestroy closes it if it is showing.
 */
package gamemenu;

import android.app.Activity;
import android.net.Uri;

import com.selrivel.mwbox.dialog.other.WebDialog;

import config.Urls;

/**
 * A game room's menu, the app server's pages for the room: recharge, service and the game's own
 * page, each told the room's title and game.
 */
public class GameDialog extends WebDialog {

    private final String title;
    private final String gameId;

    /** full: the page fills the screen. */
    public GameDialog(Activity activity, boolean full, String title, String gameId) {
        // WebDialog gets 1 for a full-screen page and 0 otherwise.
        super(activity, full ? 1 : 0);
        this.title = title;
        this.gameId = gameId;
    }

    private void page(String page) {
        // Uri's builder encodes both values, so a title holding spaces or '&' stays one parameter;
        // showServicePage loads …/web/game/service?title=…&gameId=….
        loadUrl(Uri.parse(Urls.BASE_URL + "web/game/" + page).buildUpon().appendQueryParameter("title", title)
                .appendQueryParameter("gameId", gameId).build().toString());
    }

    public void showRechargePage() {
        page("recharge");
    }

    public void showServicePage() {
        page("service");
    }

    public void showGamePage() {
        page("game");
    }

    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
