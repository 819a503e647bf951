/*
 * Simulates a rope between two physics bodies as a chain of VPoints joined by VSticks, with an
 * optional sprite per stick. Building places the points on a straight line between the bodies.
 * update pins the end points to the body positions (scaled by 32 to pixels), integrates every
 * point under gravity and runs ten constraint passes over the sticks. updateSprites then lays the
 * sprites along the sticks. The lists are parallel: stick i joins points i and i+1 and sprite i
 * draws stick i, so numPoints must match the size of vPoints.
 */
package com.lorrolix.VRope;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.lorrolix.VectorUtils;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class VRope {
	
	ArrayList<VPoint> vPoints;
	ArrayList<VStick> vSticks;
	ArrayList<Sprite> ropeSprites; 
	TextureRegion mTextureRegion;
	
	Body bodyA, bodyB;
	
	/**
	 * Number of points; there are numPoints-1 sticks and sprites.
	 */
	int numPoints;
	/**
	 * Scales the initial spacing by (1 - antiSagHack), so with 0.1 the points cover 90% of the
	 * distance from A to B.
	 */
	float antiSagHack;
	
	
	
	public ArrayList<VPoint> getvPoints() {
		return vPoints;
	}

	public void setvPoints(ArrayList<VPoint> vPoints) {
		this.vPoints = vPoints;
	}

	public ArrayList<VStick> getvSticks() {
		return vSticks;
	}

	public void setvSticks(ArrayList<VStick> vSticks) {
		this.vSticks = vSticks;
	}

	public ArrayList<Sprite> getRopeSprites() {
		return ropeSprites;
	}

	public void setRopeSprites(ArrayList<Sprite> ropeSprites) {
		this.ropeSprites = ropeSprites;
	}

	public TextureRegion getSpriteSheet() {
		return mTextureRegion;
	}

	public void setSpriteSheet(TextureRegion spriteSheet) {
		this.mTextureRegion = spriteSheet;
	}

	/**
	 * @return the bodyA
	 */
	public Body getBodyA() {
		return bodyA;
	}

	/**
	 * @param bodyA the bodyA to set
	 */
	public void setBodyA(Body bodyA) {
		this.bodyA = bodyA;
	}

	/**
	 * @return the bodyB
	 */
	public Body getBodyB() {
		return bodyB;
	}

	/**
	 * @param bodyB the bodyB to set
	 */
	public void setBodyB(Body bodyB) {
		this.bodyB = bodyB;
	}
		
	public VRope(Body bodyA,Body bodyB,TextureRegion sheet)
	{		
		this.bodyA = bodyA;
		this.bodyB = bodyB;
		this.mTextureRegion = sheet;
		
		// body positions are scaled from physics units to pixels
		Vector2 pointA = this.bodyA.getPosition().cpy().scl(32.0f);
		Vector2 pointB = this.bodyB.getPosition().cpy().scl(32.0f);
		createRope(pointA,pointB);
	}
	
	
	/**
	 * Adopts lists that were built elsewhere. ropeSprites must not be empty, because the texture
	 * is read from its first sprite before the point count is checked. Fewer than 2 points throws.
	 */
	public VRope(Body bodyA,Body bodyB,ArrayList<Sprite> ropeSprites,ArrayList<VPoint> vPoints, ArrayList<VStick> vSticks) throws Exception
	{
		this.bodyA = bodyA;
		this.bodyB = bodyB;
		this.vPoints = vPoints;
		this.vSticks = vSticks;
		this.ropeSprites = ropeSprites;		
		this.numPoints = vPoints.size();		
		this.mTextureRegion = ropeSprites.get(0).getTextureRegion();
		if(this.numPoints < 2)throw new Exception("insuficient number of points");
	}
	
	/**
	 * Lays the existing points out again on the line between the bodies' current positions,
	 * keeping numPoints; sticks and sprites are left unchanged.
	 */
	public void reset()
	{
		Vector2 pointA = this.bodyA.getPosition().cpy().scl(32.0f);
		Vector2 pointB = this.bodyB.getPosition().cpy().scl(32.0f);
		resetWithPoints(pointA,pointB);
	}
	
	public void update(float dt)
	{
		Vector2 pointA = this.bodyA.getPosition().cpy().scl(32.0f);
		Vector2 pointB = this.bodyB.getPosition().cpy().scl(32.0f);
		updateWithPoints(pointA,pointB,dt);
	}
	
	public void createRope(Vector2 pointA,Vector2 pointB)
	{
		this.vPoints = new ArrayList<VPoint>();
		this.vSticks = new ArrayList<VStick>();
		this.ropeSprites = new ArrayList<Sprite>(); 
		
		float distance = pointA.dst(pointB);		
		// One point per 13 pixels. For 100 pixels: 7 points, multiplier 100/6 ≈ 16.67, actual
		// spacing 15, and the last point 90 pixels from A.
		this.numPoints = (int) (distance / 13);
		
		Vector2 diffVector = VectorUtils.sub(pointB,pointA);
		// Distances under 26 pixels give 0 or 1 points, raised to 2 so that at least one stick
		// exists.
		if(this.numPoints <= 1){
			this.numPoints = 2;			
		}
		
		float multiplier = distance/(float)(this.numPoints - 1);
		
		antiSagHack = 0.1f;
		
		for(int i = 0; i < this.numPoints; i++)
		{
			Vector2 tmpVector = VectorUtils.add(pointA, VectorUtils.mul(VectorUtils.normalized(diffVector), (float)i * 
					multiplier * (1 - antiSagHack)));

			VPoint tmpPoint = new VPoint();
			tmpPoint.setPos(tmpVector.x, tmpVector.y);
			this.vPoints.add(tmpPoint);
		}
		
		for(int i = 0; i < this.numPoints-1; i++)
		{
			this.vSticks.add(new VStick(vPoints.get(i),vPoints.get(i+1)));
		}
		
		if(this.mTextureRegion != null)
		{
		
			for(int i = 0; i < this.numPoints-1; i++)
			{
				VPoint point1 = this.vSticks.get(i).pointA;
				VPoint point2 = this.vSticks.get(i).pointB;
				
				float stickAngle = VectorUtils.toAngle(VectorUtils.sub(new Vector2(point1.x,point1.y),new Vector2(point2.x,point2.y)));
				// Each sprite is as wide as the texture and as tall as the nominal segment length.
				// updateSprites recomputes its position, rotation and scale on later frames.
				Sprite tmpSprite = new Sprite(0, 0,this.mTextureRegion.getWidth(), multiplier, this.mTextureRegion);			
				Vector2 pos = VectorUtils.midpoint(new Vector2(point1.x,point1.y),new Vector2(point2.x,point2.y));
				tmpSprite.setPosition(pos.x, pos.y);
				tmpSprite.setRotation((float) (-1 * Math.toDegrees(stickAngle)));			
				this.ropeSprites.add(tmpSprite);
			
			}
		
		}
		
	}
	
	/**
	 * Reuses the VPoint objects in place, so vPoints must hold at least numPoints entries.
	 */
	private void resetWithPoints(Vector2 pointA,Vector2 pointB)
	{
		float distance = pointA.dst(pointB);
		Vector2 diffVector = VectorUtils.sub(pointB,pointA);	
		float multiplier = distance/(float)(this.numPoints - 1);
		
		for(int i = 0; i < this.numPoints; i++)
		{
			Vector2 tmpVector = VectorUtils.add(pointA, VectorUtils.mul(VectorUtils.normalized(diffVector),
					(float)i * multiplier * (1 - antiSagHack))); 

			VPoint tmpPoint = vPoints.get(i);
			tmpPoint.setPos(tmpVector.x, tmpVector.y);
		}		
	}
	
	/**
	 * Detaches the first numPoints-1 sprites from their parents; afterwards ropeSprites is empty.
	 */
	public void removeSprites()
	{
		for(int i = 0; i < this.numPoints-1; i++)
		{
			this.ropeSprites.get(i).detachSelf();
		}
		
		ropeSprites.clear();
	}
	
	private void updateWithPoints(Vector2 pointA,Vector2 pointB, float dt)
	{
		
		// Clamps the step to 0.4 seconds so that a long frame gap cannot throw the points far.
		if(dt > 0.4f){ dt = 0.4f;}
		
		// The end points follow the bodies at every step before all points are integrated.
		this.vPoints.get(0).setPos(pointA.x,pointA.y);	
		this.vPoints.get(this.numPoints - 1).setPos(pointB.x,pointB.y);
		
		for(VPoint vPointI : this.vPoints )
		{
			vPointI.applyGravity(dt);
			vPointI.update();
		}
		
		// relax the stick constraints several times per step
		for(int i = 0; i < 10; i++)
		{
			for(VStick vStickI : this.vSticks)
			{
				vStickI.contract();
			}
		}
		
				
	}
	
	/**
	 * Uses the first sprite's size for the centering offsets of every sprite. Each sprite's Y
	 * scale is its stick's current length divided by the stick's hypotenuse, e.g. 18 / 15 = 1.2
	 * when the stick is stretched.
	 */
	public void updateSprites()
	{
		if(this.mTextureRegion != null)
		{	
			Sprite tmpSprite = this.ropeSprites.get(0);
			float spriteHalfHeight = tmpSprite.getHeight() / 2;
			float spriteHalfWidth = tmpSprite.getWidth() / 2;
			
			for(int i = 0; i < this.numPoints-1; i++)
			{
				VPoint point1 = this.vSticks.get(i).pointA;
				VPoint point2 = this.vSticks.get(i).pointB;
				
				Vector2 point1_ = new Vector2(point1.x,point1.y);
				Vector2 point2_ = new Vector2(point2.x,point2.y);
				
				float len = point1_.dst(point2_);
				float stickAngle = VectorUtils.toAngle(VectorUtils.sub(point1_,point2_));						
				Sprite tmpSprite1 = this.ropeSprites.get(i);			
				Vector2 pos = VectorUtils.midpoint(point1_,point2_);						
				// setPosition places the sprite's corner, so subtracting half the size centers it
				// on the stick midpoint.
				tmpSprite1.setPosition(pos.x - spriteHalfWidth, pos.y - spriteHalfHeight);
				tmpSprite1.setRotation((float) Math.toDegrees(stickAngle)-90);
								
				tmpSprite1.setScaleY(len / this.vSticks.get(i).hypotenuse);										
			}
		}
		
	}
	
	
}
