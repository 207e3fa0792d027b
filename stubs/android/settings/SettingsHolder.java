// Stands in for an outside library's internal callback interface that the decompiled dispatcher (app.listener.ListenerDispatcher) implements.
package settings;

public final class SettingsHolder {
    private SettingsHolder() {
    }

    public static class Holder {
        public boolean isShown;
        public Setting setting;
    }

    public static class Setting {
        public String title;
    }
}
