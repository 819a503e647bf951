/*
 * Builds translucent polygon overlays for the Box2D bodies in the physics world and recolours them
 * every frame by body state. On each update, any body not yet in the bodies map gets one
 * triangulated, textured polygon per circle or polygon fixture. Each polygon is attached to the
 * scene and tied to its body by a physics connector so that it follows the body. Both maps persist
 * across updates and are only ever added to.
 */
package ru.brabenia.utils.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.lorrolix.bunnyshooter.ResourceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.Polygon;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.util.triangulation.EarClippingTriangulator;
import org.anddev.andengine.extension.physics.box2d.util.triangulation.ITriangulationAlgoritm;
import org.anddev.andengine.opengl.texture.region.PolygonTextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

public class Box2dDebugRenderer implements IUpdateHandler {

	/**
	 * Maps each body to its overlay shapes. Key presence marks a body as already processed, so
	 * each body's fixtures are converted only once.
	 */
	private HashMap<Body,ArrayList<Shape>> bodies = new HashMap<Body,ArrayList<Shape>>();
	private HashMap<Shape, Boolean> isSensorMap = new HashMap<Shape, Boolean>();
	private PhysicsWorld world;
	private Scene scene;
	
	public Box2dDebugRenderer(PhysicsWorld pWorld, Scene pScene) {
		world = pWorld;
		scene = pScene;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		// Bodies are picked up lazily here, so a body created after this handler starts still gets
		// overlays on its first update.
		for(Body body: world.getBodies()) {
			if(!bodies.containsKey(body))
				addBodyToShapeCollection(body);
			ArrayList<Shape> shapes = bodies.get(body);
			for(Shape shape: shapes) {
				// Alpha and colour are set again on every frame, so the tint follows the body as
				// it wakes or sleeps.
				shape.setAlpha(0.35f);
				if(body.isAwake())
					shape.setColor(1.f,0.f,0.f);
				// Awake bodies are red. Otherwise only sensor fixtures' shapes are keys in
				// isSensorMap, so key presence alone picks the blue sensor tint over dark red.
				else if(isSensorMap.containsKey(shape))
					shape.setColor(55/255.f, 55/255.f, 1.f);
				else
					shape.setColor(180/255.f, 0.f, 0.f);
			}
		}
	}

	@Override
	public void reset() {
		// so far not used
	}

	private void addBodyToShapeCollection(Body body) {
		// The empty list goes into the map before the fixture loop because the loop appends
		// through bodies.get(body).
		bodies.put(body, new ArrayList<Shape>());
		Vector2 pos = body.getPosition();
		for (Fixture fixture : body.getFixtureList() ){
			PolygonShape fixtureShape = null;
			CircleShape circleShape = null;
			Polygon shape = null;
			// A failed cast to PolygonShape is taken to mean a circle. Any other shape type makes
			// the cast in the catch block throw ClassCastException.
			try {
				fixtureShape = (PolygonShape) fixture.getShape();
			} catch (Exception e) {
				circleShape = (CircleShape)fixture.getShape();
			}
			ArrayList<Shape> debugShapes = new ArrayList<Shape>();
			// AndEngine only supports polygons so we have to represent Box2d basic shapes
			// as polygons. A circle is represented by a 10 vertex poly.
			if(circleShape != null) {
				float radius = circleShape.getRadius();
				int NUM_VERTICES = 10;
				List<Vector2> vertices = new ArrayList<Vector2>();
				for ( int i = 0; i < NUM_VERTICES; i ++ ) {
						Vector2 vec = new Vector2();
						// Points are spaced 36 degrees apart, starting at the top because x uses
						// sin and y uses cos. For radius 0.5, i=0 gives (0, 0.5), which the
						// scaling turns into (0, 16).
						vec.x = (float)( radius * Math.sin( i * 2 * Math.PI / NUM_VERTICES ) );
						vec.y = (float)( radius * Math.cos( i * 2 * Math.PI / NUM_VERTICES ) );
						vec.scl( 32.f );
						vertices.add( vec );
				}
				ITriangulationAlgoritm triangulationAlgoritm = new EarClippingTriangulator();
				// Ear clipping returns three corners per triangle, so the 10-gon yields 8
				// triangles and 24 points.
				List<Vector2> triangles = triangulationAlgoritm.computeTriangles(vertices);
				// Each point becomes an x,y pair, so the 24 circle points fill 48 floats.
				float[] vertices2 = new float[triangles.size()*2];
				int j = 0;
		        for (int i=0;i < triangles.size();i++) {
		                Vector2 v = triangles.get(i);
		                vertices2[j] = v.x;
		                vertices2[j + 1] = v.y;
		                j = j + 2;
		        }
				// The texture region is cut from a 32x32 area at the texture origin, using the
				// same triangle coordinates as the shape.
				PolygonTextureRegion region =  TextureRegionFactory.extractPolygonFromTexture(ResourceManager.getInstance().getBitmapTexture("GroundBitmapTextureW1"), 0, 0, 32, 32, vertices2);
				shape = new Polygon(pos.x, pos.y, vertices2, region);
			} else 
			{
				Vector2 vertex = new Vector2();
				List<Vector2> vertices2 = new ArrayList<Vector2>();
				
				// Convert the vertices of Box2d to the vertices for the Debug shape
				for(int i = 0;i < fixtureShape.getVertexCount();i++) {
						// getVertex overwrites the one shared vector, so a new copy is stored each
						// time. Without the copy, every entry would hold the last vertex.
						fixtureShape.getVertex(i, vertex);
                        vertex.scl( 32.f );
						vertices2.add( new Vector2( vertex.x, vertex.y ) );
				}
		        
				ITriangulationAlgoritm triangulationAlgoritm = new EarClippingTriangulator();
				List<Vector2> triangles = triangulationAlgoritm.computeTriangles(vertices2);
				float[] vertices3 = new float[triangles.size()*2];
				int j = 0;
		        for (int i=0;i < triangles.size();i++) {
		                Vector2 v = triangles.get(i);
		                vertices3[j] = v.x;
		                vertices3[j + 1] = v.y;
		                j = j + 2;
		        }
				
				PolygonTextureRegion region =  TextureRegionFactory.extractPolygonFromTexture(ResourceManager.getInstance().getBitmapTexture("GroundBitmapTextureW1"), 0, 0, 32, 32, vertices3);

				shape = new Polygon(pos.x, pos.y, vertices3, region);
			}
			if(shape != null)
				debugShapes.add(shape);
			for(Shape debugShape: debugShapes) {
				bodies.get(body).add(debugShape);
				// Sensor status is recorded per overlay shape, and onUpdate reads it when tinting
				// a sleeping body.
				if(fixture.isSensor())
					isSensorMap.put(debugShape, true);
				scene.attachChild(debugShape);
				// The connector updates both position and rotation, so the overlay stays aligned
				// with its body after being placed at the body's initial position.
				world.registerPhysicsConnector(new PhysicsConnector(debugShape, body, true, true));
			}
		}
	}
}
