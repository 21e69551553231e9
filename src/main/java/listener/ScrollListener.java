/*
 * Two callbacks, one for each scroll direction.
 */
package listener;

public interface ScrollListener {

    void onScrollDown();

    void onScrollUp();
}
