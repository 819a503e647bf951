/*
 * Checks that unset keys read as false or 0 and that written values are still read back after
 * StorageManager is initialised a second time.
 */
package com.lorrolix.bunnyshooter.gamePersistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageManagerTest {

	@Test
	public void unsetKeysReadFalseOrZeroAndWritesAreKept() {
		Context context = RuntimeEnvironment.getApplication();
		StorageManager.init(context);
		assertFalse(StorageManager.getInstance().getBoolean("FormSent"));
		assertEquals(0, StorageManager.getInstance().getInt("SelectedBow"));
		StorageManager.getInstance().setBoolean("FormSent", true);
		StorageManager.getInstance().setInt("SelectedBow", 3);
		// A second init must read back the stored values, not start from empty.
		StorageManager.init(context);
		assertTrue(StorageManager.getInstance().getBoolean("FormSent"));
		assertEquals(3, StorageManager.getInstance().getInt("SelectedBow"));
	}
}
