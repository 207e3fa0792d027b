// Stands in for an outside library's internal callback interface that the decompiled dispatcher (app.listener.ListenerDispatcher) implements.
package settings;

public final class ChangeCallbacks {
    private ChangeCallbacks() {
    }

    public interface Listener {
        void onChanged(ItemBinder.Holder holder);
    }
}
