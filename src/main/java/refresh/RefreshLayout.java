package refresh;

import refreshapi.RefreshHandle;

/**
 * The refresh layout handle under the name the home's RefreshCallback uses.
 */
public interface RefreshLayout extends RefreshHandle {
}
