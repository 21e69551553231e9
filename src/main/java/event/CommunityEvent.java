/*
 * Carries a post id and a type. The constructor leaves content and state unset; the sender fills
 * them only for the types that use them.
 */
package event;

/**
 * A community post changed elsewhere: 0 reload the feed, 1 follow-up (content, state), 2 and 7
 * removed, 3 on top, 4 comment (content), 6 off top, 9 praised.
 */
public class CommunityEvent {

    public final int type;
    public final String communityId;
    public String content;
    public int state;

    public CommunityEvent(int type, String communityId) {
        this.type = type;
        this.communityId = communityId;
    }
}
