/*
 * Success must be handled, while failures fall through onError to onFailure to onFail. A subclass
 * overrides only the level it needs, and doing so skips the levels below it.
 */
package callback;

/**
 * The answer to one request of the app server, delivered on the main thread.
 */
public abstract class SimpleCallback {

    /**
     * @param data the answer's data as JSON text
     */
    public abstract void onSuccess(String data);

    /**
     * The server refused the request (msg is its reason) or could not be reached.
     */
    public void onError(String msg) {
        onFailure();
    }

    public void onFailure() {
        onFail();
    }

    public void onFail() {
    }
}
