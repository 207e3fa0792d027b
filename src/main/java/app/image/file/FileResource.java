/*
 * Holds a non-null File as a Glide resource that reports a fixed size of 1 and needs no release
 * work.
 */
package app.image.file;

import java.io.File;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public final class FileResource implements Resource {
    public final Object file;

    public FileResource(File file) {
        Preconditions.checkNotNull(file);
        this.file = file;
    }

    @Override
    public final Class<File> getResourceClass() {
        // Reports the runtime class of the stored object, which is File or a subclass, since only
        // the constructor sets it.
        return (Class<File>) file.getClass();
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public final void recycle() {
        // no-op
    }

    @Override
    public final Object get() {
        return file;
    }
}
