// Stands in for AndEngine GLES1's BitmapTextureAtlasTextureRegionFactory: sizes come from the PNG header.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.io.DataInputStream;
import java.io.IOException;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import android.content.Context;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final TextureRegion region = createFromAsset((BuildableBitmapTextureAtlas) null, pContext, pAssetPath);
		if (pTexturePositionX + region.getWidth() > pBitmapTextureAtlas.mWidth || pTexturePositionY + region.getHeight() > pBitmapTextureAtlas.mHeight) {
			throw new IllegalArgumentException("Supplied pTextureAtlasSource must not exceed bounds of Texture: " + region.getAssetPath());
		}
		return region;
	}

	public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pBuildableBitmapTextureAtlas, final Context pContext, final String pAssetPath) {
		final String path = sAssetBasePath + pAssetPath;
		final int[] size = readPngSize(pContext, path);
		return new TextureRegion(path, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final BuildableBitmapTextureAtlas pBuildableBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTileColumns, final int pTileRows) {
		final String path = sAssetBasePath + pAssetPath;
		final int[] size = readPngSize(pContext, path);
		return new TiledTextureRegion(path, size[0], size[1], pTileColumns, pTileRows);
	}

	/**
	 * Assumes a PNG and reads width and height from its header; AndEngine decodes the bounds of
	 * any image BitmapFactory can read. No pixels are ever placed into an atlas here.
	 */
	private static int[] readPngSize(final Context pContext, final String pPath) {
		try (DataInputStream in = new DataInputStream(pContext.getAssets().open(pPath))) {
			in.readFully(new byte[16]); // signature, IHDR length and type; width and height follow
			return new int[] { in.readInt(), in.readInt() };
		} catch (final IOException e) {
			throw new IllegalArgumentException("Could not read asset image: " + pPath, e);
		}
	}
}
