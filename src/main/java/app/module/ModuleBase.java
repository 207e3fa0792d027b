package app.module;

import android.content.Context;

public abstract class ModuleBase extends LegacyModuleBase implements ComponentRegistrar {
    @Override
    public void registerComponents(Context context, com.bumptech.glide.d_2 glide) {
    }

    public void initialize() {
        // do nothing
    }
}
