package scoreinput;

/**
 * The score a player put in; the screens hear it under three names, each passing it on to the next.
 */
public interface ScoreListener {

    default void onScoreInput(int score) {
        onScore(score);
    }

    default void onScore(int score) {
        onScoreSelected(score);
    }

    default void onScoreSelected(int score) {
    }
}
