/*
 * Builds each game-server command as a one-line JSON string. Every message starts with "cmd", the
 * user's id and the bound machine's mac, then adds its own fields in order. The builders read the
 * user and the mac when called, so messages must be built after bindDevice and sent through
 * GameManager.send. A method's wire name can differ from its own name, as with claimTask sending
 * "task".
 */
package socket;

import com.google.gson.JsonObject;
import com.selrivel.mwbox.app.App;

/**
 * Builds the messages that GameManager sends: a JSON object with its "cmd", the user's id and the
 * bound machine's mac, and the command's own fields.
 */
public class MessageFactory {

    // -- the room of the bound machine --

    public static String enter() {
        // Says the user entered the bound machine's room.
        return message("enter").toString();
    }

    public static String leave() {
        // Says the user left the bound machine's room.
        return message("leave").toString();
    }

    /** Takes the seat to play a round. */
    public static String sit(int seat) {
        // sit(2) gives {"cmd":"sit","userId":…,"mac":…,"seat":2}.
        JsonObject message = message("sit");
        message.addProperty("seat", seat);
        return message.toString();
    }

    /** One press of a control of the machine (the game's own action number). */
    public static String control(int seat, int action) {
        JsonObject message = message("control");
        message.addProperty("seat", seat);
        // The action number is passed through unchanged for the machine to read.
        message.addProperty("action", action);
        return message.toString();
    }

    /** The player's state: 1 leaves the seat (settles the round), 2 the round's time is over. */
    public static String buildState(int state) {
        JsonObject message = message("state");
        message.addProperty("state", state);
        return message.toString();
    }

    /** The score the player puts in at the seat. */
    public static String buildScore(int seat, String score) {
        JsonObject message = message("score");
        message.addProperty("seat", seat);
        // The score goes out as the string it was given, not as a number.
        message.addProperty("score", score);
        return message.toString();
    }

    /** A text the player picked at the seat. */
    public static String buildSeatMsg(int seat, String msg) {
        JsonObject message = message("seatMsg");
        message.addProperty("seat", seat);
        // The text is sent as given, tied to the seat number.
        message.addProperty("msg", msg);
        return message.toString();
    }

    // -- the Tbj machine --

    /** Puts coins into the machine at the seat. */
    public static String bet(int seat, int coins) {
        JsonObject message = message("bet");
        message.addProperty("seat", seat);
        // The coin count is sent as a whole number with its seat.
        message.addProperty("coins", coins);
        return message.toString();
    }

    /** Asks for the machine's coin tasks. */
    public static String tasks() {
        // Carries only the common fields, like enter and leave.
        return message("tasks").toString();
    }

    /** Claims the award of a task reached. */
    public static String claimTask(int taskType) {
        // On the wire this is "task", not "claimTask".
        JsonObject message = message("task");
        message.addProperty("taskType", taskType);
        return message.toString();
    }

    // -- teams --

    /** The team play at the machine: 1 starts it, 0 ends it. */
    public static String buildTeamMsg(int state) {
        // The command is "teamState"; its state field carries 1 or 0.
        JsonObject message = message("teamState");
        message.addProperty("state", state);
        return message.toString();
    }

    public static String getTeamHall() {
        // Asks for the team hall; only the common fields go with it.
        return message("teamHall").toString();
    }

    public static String getTeamInfo() {
        // Asks for the user's team info; only the common fields go with it.
        return message("teamInfo").toString();
    }

    public static String setInviteSwitch(int on) {
        JsonObject message = message("inviteSwitch");
        // The switch goes out as the int it was given.
        message.addProperty("on", on);
        return message.toString();
    }

    public static String getInviteUsers(int page) {
        JsonObject message = message("inviteUsers");
        // page selects which page of invitable users comes back.
        message.addProperty("page", page);
        return message.toString();
    }

    public static String joinTeam(String teamNo, String privateCode) {
        JsonObject message = message("joinTeam");
        message.addProperty("teamNo", teamNo);
        // The private code is sent under the key "code", the same key createTeam uses.
        message.addProperty("code", privateCode);
        return message.toString();
    }

    /** The teams of the game (0: of every game). */
    public static String getTeams(int gameType) {
        JsonObject message = message("teamList");
        // The command is "teamList", sent with the game type as given.
        message.addProperty("gameType", gameType);
        return message.toString();
    }

    /** Creates the user's team; an empty code makes it public. */
    public static String createTeam(String code, int gameType) {
        JsonObject message = message("createTeam");
        // The code is sent even when empty, so the server can tell a public team from a private
        // one.
        message.addProperty("code", code);
        message.addProperty("gameType", gameType);
        return message.toString();
    }

    /** Answers an invite: the inviting user and the answer (the team's own number). */
    public static String handleInvite(String inviteUserId, int answer) {
        JsonObject message = message("handleInvite");
        message.addProperty("inviteUserId", inviteUserId);
        // Names the inviting user and carries the answer number unchanged.
        message.addProperty("answer", answer);
        return message.toString();
    }

    private static JsonObject message(String cmd) {
        JsonObject message = new JsonObject();
        message.addProperty("cmd", cmd);
        // The user id and mac are read now, so a message built before bindDevice carries the
        // previous machine's mac.
        message.addProperty("userId", App.getInstance().userId);
        message.addProperty("mac", GameManager.getInstance().getMac());
        return message;
    }
}
