/*
 * Glide decoder that accepts any source and wraps it, undecoded, in a FileResource, ignoring the
 * width, height and options.
 */
package app.image.file;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public final class FileLoader implements ResourceDecoder {

	@Override
	public final boolean handles(Object object, Options options) {
		// A source that is not a File throws ClassCastException here.
		File file = (File) object;
		return true;
	}
	
	@Override
	public final Resource decode(Object object, int width, int height, Options options) {
		File file = (File) object;
		return new FileResource(file);
	}

}
