/*
 * Gson fills the public fields by name from one entry of a world file's levels list. The parser
 * then overwrites index and parentWorld, so they are only meaningful after
 * LevelDataParser.getWorld has handled the level.
 */
package com.lorrolix;

import com.lorrolix.bunnyshooter.LevelElements;

import java.util.List;

/**
 * One level as read from the world file: size in pixels, elements and the archer's arrows. Index
 * and world are filled in by LevelDataParser.
 */
public class LevelJSON {

	public List<LevelElements> elements;
	/**
	 * Arrow kinds in shooting order; Archer.addArrows copies this list and polls from its front.
	 */
	public List<String> arrows;
	public float sizeX;
	public float sizeY;
	private int index;
	private int parentWorld;

	public float getSizeX() {
		return sizeX;
	}

	public float getSizeY() {
		return sizeY;
	}

	/**
	 * @return the 0-based level index
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * @return the 0-based world
	 */
	public int getParentWorld() {
		return parentWorld;
	}

	public void setParentWorld(int world) {
		this.parentWorld = world;
	}
}
