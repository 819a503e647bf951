/*
 * Callbacks for an AnimatedButton being pressed and released, each given the button involved.
 */
package com.lorrolix;

public interface IButtonResponder {

	public boolean onTouchDown(AnimatedButton pButton);
	public boolean onTouchUp(AnimatedButton pButton);
}
