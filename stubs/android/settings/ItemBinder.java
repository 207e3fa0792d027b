// Stands in for the row holder a settings list binds (bind(title, shown)), under its decompiled name settings.ItemBinder;
// it is what ChangeCallbacks.Listener.onChanged receives. No served library holds it.
package settings;

public final class ItemBinder {
    private ItemBinder() {
    }

    public interface Holder {
        void bind(String title, boolean shown);
    }
}
