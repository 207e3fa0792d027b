// Stands in for an outside library's internal callback interface that the decompiled dispatcher (app.listener.ListenerDispatcher) implements.
package settings;

public final class ItemBinder {
    private ItemBinder() {
    }

    public interface Holder {
        void bind(String title, boolean shown);
    }
}
