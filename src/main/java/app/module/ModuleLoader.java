package app.module;

import com.bumptech.glide.module.GlideModule;
import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class ModuleLoader {
    public static GlideModule loadModule(String className) {
        Class<?> clazz;
        GlideModule module;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        Object current = null;
        try {
            current = clazz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException e) {
            throwInstantiateGlideModuleException(clazz, e);
        } catch (IllegalAccessException e) {
            throwInstantiateGlideModuleException(clazz, e);
        } catch (NoSuchMethodException e) {
            throwInstantiateGlideModuleException(clazz, e);
        } catch (InvocationTargetException e) {
            throwInstantiateGlideModuleException(clazz, e);
        }

        if (!(current instanceof GlideModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + current);
        }
        module = (GlideModule) current;
        return module;
    }

    public static void throwInstantiateGlideModuleException(Class<?> clazz, ReflectiveOperationException e) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
    }
}
