// Stands in for the change listener of a settings list (onChanged(holder): the row is bound again), under its
// decompiled name settings.ChangeCallbacks: app.listener.ListenerDispatcher implements it. No served library holds it.
package settings;

public final class ChangeCallbacks {
    private ChangeCallbacks() {
    }

    public interface Listener {
        void onChanged(ItemBinder.Holder holder);
    }
}
