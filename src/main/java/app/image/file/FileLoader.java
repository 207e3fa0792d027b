package app.image.file;

import java.io.File;

import l1.g_2;
import l1.i_2;

import n1.v_2;

public final class FileLoader implements i_2 {

	@Override
	public final boolean a(Object object, g_2 options) {
		File file = (File) object;
		return true;
	}
	
	@Override
	public final v_2 b(Object object, int width, int height, g_2 options) {
		File file = (File) object;
		return new FileResource(file);
	}

}
