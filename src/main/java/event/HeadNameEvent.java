/*
 * Carries only which change happened, set when the event is created.
 */
package event;

/**
 * The user's avatar or nickname changed (type 1 or 2).
 */
public class HeadNameEvent {

    public int type;

    public HeadNameEvent(int type) {
        this.type = type;
    }
}
