/*
 * Creates static ground from an outline: the vertices are scaled, triangulated and made into a
 * static triangulated body. The same triangles, in pixels, are drawn as a textured polygon whose
 * ground texture depends on the current world, so the shape on screen matches the body.
 */
package com.lorrolix.bunnyshooter.customObjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.GameObject;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.Util;
import com.lorrolix.utils.RatcliffTriangulator;

import java.util.List;

import org.anddev.andengine.entity.primitive.Polygon;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.util.triangulation.ITriangulationAlgoritm;
import org.anddev.andengine.opengl.texture.region.PolygonTextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

public class PolygonBody extends GameObject
{
	public PolygonBody(float x, float y, float angle, float zoom, List<Vector2> vertices)
	{
		// A fixed 120 by 120 pixel box around x, y is handed to the body factory, whatever the
		// outline's size.
		final Rectangle polygonBoundingBox = new Rectangle(x-60,y-60,120,120);
		
		for (final Vector2 vertex : vertices)
		{
			// scl changes the caller's vectors in place, so passing the same list twice scales it
			// twice.
			vertex.scl(zoom);
			if(BunnyShooterActivity.menuLevel == 59)
				vertex.y +=0.1f;
		}
		
		Util.DebugLog("poly zoom: " + zoom);
		
		final ITriangulationAlgoritm triangulationAlgoritm = new RatcliffTriangulator();
		// The result is a flat list in which each three vectors form one triangle.
		final List<Vector2> triangles = triangulationAlgoritm.computeTriangles(vertices);
		mBody = PhysicsFactory.createTrianglulatedBody(mPhysicsWorld, polygonBoundingBox, triangles, BodyDef.BodyType.StaticBody, FIXTURE_DEF);

		super.initBody(); 
		
		 final float[] triangulatedVertices = new float[triangles.size() * 2];
		 int j = 0;
		 
		 for(int i = 0; i < triangles.size(); i++) 
		 {
			final Vector2 v = triangles.get(i);
			// Triangles are in world units and the polygon takes pixels, so (1.5, 2) becomes (48,
			// 64); each vertex fills two slots, so the array is twice the list's length.
			triangulatedVertices[j] = v.x * 32f;
			triangulatedVertices[j + 1] = v.y * 32f;
			
			j+=2;
		 }	
		
		PolygonTextureRegion textureRegion = TextureRegionFactory.extractPolygonFromTexture(ResourceManager.getInstance().getBitmapTexture("GroundBitmapTextureW1"), 0, 0, 32, 32, triangulatedVertices);
		// Worlds 2 and 3 use their own ground texture
		if(BunnyShooterActivity.menuWorld == 1)
			textureRegion = TextureRegionFactory.extractPolygonFromTexture(ResourceManager.getInstance().getBitmapTexture("GroundBitmapTextureW2"), 0, 0, 64, 64, triangulatedVertices);
		else if(BunnyShooterActivity.menuWorld == 2)
			textureRegion = TextureRegionFactory.extractPolygonFromTexture(ResourceManager.getInstance().getBitmapTexture("GroundBitmapTextureW3"), 0, 0, 64, 64, triangulatedVertices);
        
        mSprite = new Polygon(x, y, triangulatedVertices, textureRegion);
	}
}
