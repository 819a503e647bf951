// Stands in for AndEngine GLES1's TiledTextureRegion: cols x rows tiles and the current tile index.
package org.anddev.andengine.opengl.texture.region;

public class TiledTextureRegion extends BaseTextureRegion {
	private final int mTileColumns;
	private final int mTileRows;
	private int mCurrentTileIndex;

	public TiledTextureRegion(final String pAssetPath, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
		super(pAssetPath, pWidth, pHeight);
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
	}

	public int getTileCount() {
		return this.mTileColumns * this.mTileRows;
	}

	public int getTileWidth() {
		return this.mWidth / this.mTileColumns;
	}

	public int getTileHeight() {
		return this.mHeight / this.mTileRows;
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		if (pTileIndex >= 0 && pTileIndex < this.getTileCount()) {
			this.mCurrentTileIndex = pTileIndex;
		}
	}

	public TiledTextureRegion deepCopy() {
		return new TiledTextureRegion(this.mAssetPath, this.mWidth, this.mHeight, this.mTileColumns, this.mTileRows);
	}
}
