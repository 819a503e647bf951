package com.lorrolix;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a world's name and its levels. levels starts as an empty list, and getLevels returns that
 * same list.
 */
public class WorldJSON {

	public List<LevelJSON> levels;
	public String worldName;
	
	public WorldJSON()
	{
		levels = new ArrayList<LevelJSON>();
	}

	/**
	 * @return the levels
	 */
	public List<LevelJSON> getLevels() {
		return levels;
	}

	/**
	 * @param name the world name to set
	 */
	public void setWorldName(String name) {
		this.worldName = name;
	}
	
	/**
	 * @return the world name
	 */
	public String getWorldName() {
		return worldName;
	}
	
	
	
	
	
	
}
