package app.module;

public abstract class LegacyModuleBase implements LegacyModule {
    @Override
    public void configure() {
    }
}
