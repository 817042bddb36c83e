package com.jalnetor.catte.util2;

import com.badlogic.gdx.f.a.c.l;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.math.e;

public class RemoteImage {
	public l image;
	public m texture;

	public RemoteImage(final String url, final int width, final int height) {
		// This 45 by 45 placeholder stays if the download fails, since a null result changes
		// nothing.
		texture = new m(45, 45, k.c_2.Alpha);
		image = new l(new n(texture, 0, 0, width, height));
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] loadedPNG = HttpUtil.fetchBytes(url);
				if (loadedPNG == null)
					;
				else {
					k source = new k(loadedPNG, 0, loadedPNG.length);
					// w and h are copied before source.d() so the Runnable can set the region to
					// the downloaded image's own size.
					final int w = source.b();
					final int h = source.c();
					int newWidth = e.b(source.b());
					int newHeight = e.b(source.c());
					final k padded = new k(newWidth, newHeight, source.i());
					padded.a(source, 0, 0, 0, 0, source.b(), source.c());
					source.d();
					g.a.a(new Runnable() {
						@Override
						public void run() {
							m loaded = new m(padded);
							// The existing texture object is updated, not replaced, so references
							// already taken from the texture field, as in loadGameList, still see
							// the result.
							texture.a(loaded.e());
							image.h().a(0, 0, w, h);
						}
					});
				}
			}
		}).start();
	}
}
