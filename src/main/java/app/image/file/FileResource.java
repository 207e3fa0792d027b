package app.image.file;

import java.io.File;

import n1.v_2;

import zb.q_2;

public final class FileResource implements v_2 {
    public final Object file;

    public FileResource(File file) {
        q_2.m(file);
        this.file = file;
    }

    @Override
    public final Class<File> d() {
        return (Class<File>) file.getClass();
    }

    @Override
    public final int a() {
        return 1;
    }

    @Override
    public final void c() {
        // no-op
    }

    @Override
    public final Object get() {
        return file;
    }
}
