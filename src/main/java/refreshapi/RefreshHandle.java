package refreshapi;

/**
 * The refresh layout as its listeners see it (com.selrivel.mwbox.widget.FixRefreshLayout).
 */
public interface RefreshHandle {
}
