/*
 * Wraps a native rope object held by the pointer in addr; step passes the time step and iteration
 * count to native code.
 */
package com.badlogic.gdx.physics.box2d;

public class Rope {

	protected long addr;

	void step(float timeStep, int iteractions){
		jniStep(addr, timeStep, iteractions);
	}
	
	private native int jniGetVertexCount (long addr);	
	private native void jniStep(long addr, float timeStep, int iteractions);	
	private native void jniSetAngle(long addr, float angle);
}
