/*
 * The calls every MVP view gives its presenter: a progress indicator, a message and ending a
 * loading state.
 */
package mvp;

/**
 * What every view of the MVP pairs offers its presenter: progress, messages and loading.
 */
public interface BaseView {

    void showProgress(int msgRes);

    void dismissProgress();

    void showMessage(String msg);

    void hideLoading();
}
