package app.pay.listener;

/**
 * View side of a wallet pay MVP pair: the presenter hands itself to the view (accept, attach,
 * attachPresenter or setPresenter, whichever the view overrides).
 */
public interface ResultCallback<T> extends ValueCallback<T> {

    @Override
    default void accept(T presenter) {
        attach(presenter);
    }

    default void attach(Object presenter) {
        attachPresenter(presenter);
    }

    default void attachPresenter(Object presenter) {
        setPresenter(presenter);
    }

    default void setPresenter(Object presenter) {
    }
}
