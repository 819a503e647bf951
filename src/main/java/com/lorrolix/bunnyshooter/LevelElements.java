/*
 * Gson fills these fields from each entry of a level's elements list, keeping zoom at 1 when an
 * entry has none. ObjectType.fromString turns objName into a type.
 */
package com.lorrolix.bunnyshooter;

import com.badlogic.gdx.math.Vector2;

import java.util.List;

/**
 * One element of a level. Positions are pixels with y up from the ground; a rope holds the
 * indexes of its two ends in posX and posY. Rotation is in degrees.
 */
public class LevelElements {

	public String objName;
	public float posX;
	public float posY;
	public float rotation;
	public float zoom = 1;
	/**
	 * Points of a polygon element, pixels relative to the element, y up.
	 */
	public List<Vector2> polygon;
}
