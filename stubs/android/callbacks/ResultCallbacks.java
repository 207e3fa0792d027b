// Stands in for an outside library's internal callback interface that the decompiled dispatcher (app.listener.ListenerDispatcher) implements.
package callbacks;

public final class ResultCallbacks {
    private ResultCallbacks() {
    }

    public interface Callback {
        void invoke(Object obj);
    }
}
