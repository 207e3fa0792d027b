// Stands in for a settings list's item (a setting's title and whether it is shown), under its decompiled name
// settings.SettingsHolder; app.listener.ListenerDispatcher binds it to a row. No served library holds it.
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
