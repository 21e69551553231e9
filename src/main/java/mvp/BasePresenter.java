/*
 * Base presenter that keeps a reference to its view from attachView until detachView.
 */
package mvp;

/**
 * The presenter half of the MVP pairs: it holds its view while attached.
 */
public class BasePresenter<V extends BaseView> {

    /**
     * Null before attachView and after detachView, so code running after detach must check it.
     */
    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
