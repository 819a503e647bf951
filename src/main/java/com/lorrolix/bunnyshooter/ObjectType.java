/*
 * Kinds of level objects, looked up by fromString from element names regardless of case, with one
 * name handled specially.
 */
package com.lorrolix.bunnyshooter;

public enum ObjectType {
	BUNNY, BUNNYBALLOON, BALLOON, BALL, ANVIL, PLANK, SEESAW, BOMB, ROPE, BREAKABLE, PLATAFORM, PROPBODY;

	/**
	 * Maps a level element name to its type (bunnyBalloon to BUNNYBALLOON, breakable0 to
	 * BREAKABLE); names without a type, such as platform or ground, give null.
	 */
	public static ObjectType fromString(String objName) {
		// breakable0 has a digit that no constant's name matches, so it is mapped before the loop;
		// a null name throws here.
		if (objName.equals("breakable0"))
			return BREAKABLE;
		for (ObjectType type : values()) {
			if (type.name().equalsIgnoreCase(objName))
				return type;
		}
		return null;
	}
}
