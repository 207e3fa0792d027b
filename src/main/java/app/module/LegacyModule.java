package app.module;

@Deprecated
public interface LegacyModule {
    void configure();
}
