package app.network;

import app.action.ActionResponseHandler;
import b.e.a.n.d_2;
import b.e.a.n.f_2;
import b.e.a.n.g0;
import b.e.a.n.l_2;
import b.e.a.n.m_2;

import java.io.IOException;

/**
 * Routes both outcomes of a call to the handler through HttpClientFacade, which posts them on its
 * callback executor.
 */
public final class ResponseCallbackAdapter implements m_2 {
    public final ActionResponseHandler listener;

    public ResponseCallbackAdapter(ActionResponseHandler delegate) {
        this.listener = delegate;
    }

    @Override
    public void a(l_2 call, d_2 response) {
        // Parse errors become failures too. The finally closes the response's g field whenever it
        // is non-null, even after an exception.
        try {
            if (((g0) call).a())
                HttpClientFacade.deliverFailure(listener, new IOException("Canceled!"));
            else
                HttpClientFacade.parseResponse((g0) call, response, listener);
        } catch (Exception e) {
            HttpClientFacade.deliverFailure(listener, e);
        } finally {
            f_2 responseBody = response.g;
            if (responseBody != null) responseBody.close();
        }

    }

    /**
     * When a() on the call is true, the given IOException is replaced by one reading "Canceled!".
     */
    @Override
    public void a(l_2 call, IOException e) {
        boolean canceled = ((g0) call).a();
        HttpClientFacade.deliverFailure(listener,
                (canceled ? new IOException("Canceled!") : e));
    }

}
