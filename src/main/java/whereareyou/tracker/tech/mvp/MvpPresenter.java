package whereareyou.tracker.tech.mvp;

/**
 * Keeps the view a presenter drives, and getView returns null until attachView sets it.
 */
public abstract class MvpPresenter<T extends MvpView> {
	private T view;

	public void attachView(T mvpView) {
		this.view = mvpView;
	}

	public final T getView() {
		return view;
	}

}
