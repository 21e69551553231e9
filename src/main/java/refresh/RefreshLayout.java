package refresh;

/**
 * The refresh layout as its listeners see it (com.selrivel.mwbox.widget.FixRefreshLayout).
 */
public interface RefreshLayout {
}
