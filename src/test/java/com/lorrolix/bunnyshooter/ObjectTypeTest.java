/*
 * Checks that ObjectType.fromString maps each listed name to its type and returns null for every
 * other name, including level element names that have no type.
 */
package com.lorrolix.bunnyshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ObjectTypeTest {

	@Test
	public void elementNamesGiveTheirTypeAndOthersNone() {
		assertEquals(ObjectType.BUNNY, ObjectType.fromString("bunny"));
		assertEquals(ObjectType.BUNNYBALLOON, ObjectType.fromString("bunnyBalloon"));
		assertEquals(ObjectType.BREAKABLE, ObjectType.fromString("breakable0"));
		for (String name : new String[] { "balloon", "ball", "anvil", "plank", "seesaw", "bomb", "rope" })
			assertEquals(name.toUpperCase(), ObjectType.fromString(name).name());
		for (String name : new String[] { "platform", "ground", "ground_long", "polygon", "bumper0", "fence0", "archer", "unknown" })
			assertNull(name, ObjectType.fromString(name));
	}
}
