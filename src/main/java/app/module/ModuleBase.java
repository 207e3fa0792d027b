package app.module;

import android.content.Context;

public abstract class ModuleBase extends LegacyModuleBase implements com.bumptech.glide.module.GlideModule {
    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, com.bumptech.glide.Registry registry) {
    }

    public void initialize() {
        // do nothing
    }
}
