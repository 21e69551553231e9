package o7;

import refreshapi.RefreshHandle;

/**
 * The refresh layout handle under the name the team tab's h_2 listener uses.
 */
public interface f extends RefreshHandle {
}
