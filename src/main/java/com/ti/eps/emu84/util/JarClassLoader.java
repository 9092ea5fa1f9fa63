package com.ti.eps.emu84.util;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads the resources of one skin jar. Paths may start with "/", as the callers write them.
 */
public class JarClassLoader extends URLClassLoader {

	public JarClassLoader(URL url) {
		super(new URL[] { url });
	}

	@Override
	public URL getResource(String name) {
		// Names under URLClassLoader are relative to the jar root, so "/img/a.png" is looked up as
		// "img/a.png".
		return super.getResource(name.startsWith("/") ? name.substring(1) : name);
	}
}
