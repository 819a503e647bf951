// Stands in for AndEngine GLES1's IShape.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;

public interface IShape extends IEntity, ITouchArea {
	float getWidth();

	float getHeight();

	float getBaseWidth();

	float getBaseHeight();

	float getWidthScaled();

	float getHeightScaled();

	float getRotation();

	void setRotation(float pRotation);

	float[] getSceneCenterCoordinates();
}
