/*
 * Gives an image that can be handed out at once and filled from a URL later: the constructor makes
 * a placeholder texture and drawable, a new thread downloads and pads the picture, and the render
 * thread loads it into that same texture.
 */
package com.jalnetor.catte.util2;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;

public class RemoteImage {
	public TextureRegionDrawable image;
	public Texture texture;

	public RemoteImage(final String url, final int width, final int height) {
		texture = new Texture(45, 45, Pixmap.Format.Alpha);
		image = new TextureRegionDrawable(new TextureRegion(texture, 0, 0, width, height));
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] loadedPNG = HttpUtil.fetchBytes(url);
				if (loadedPNG != null) {
					Pixmap source = new Pixmap(loadedPNG, 0, loadedPNG.length);
					// w and h are copied before source.dispose() so the Runnable can set the region to
					// the downloaded image's own size.
					final int w = source.getWidth();
					final int h = source.getHeight();
					// Sizes round up to powers of two, so a 100 by 60 download is drawn into a 128
					// by 64 pixmap at the origin.
					int newWidth = MathUtils.nextPowerOfTwo(source.getWidth());
					int newHeight = MathUtils.nextPowerOfTwo(source.getHeight());
					final Pixmap padded = new Pixmap(newWidth, newHeight, source.getFormat());
					padded.drawPixmap(source, 0, 0, 0, 0, source.getWidth(), source.getHeight());
					source.dispose();
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							Texture loaded = new Texture(padded);
							// Loading into the existing texture keeps texture and image valid for
							// anyone already holding them.
							texture.load(loaded.getTextureData());
							image.getRegion().setRegion(0, 0, w, h);
							loaded.dispose();
							padded.dispose();
						}
					});
				}
			}
		}).start();
	}
}
