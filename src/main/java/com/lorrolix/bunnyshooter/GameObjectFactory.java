/*
 * Turns parsed level entries into game objects. createObject picks a body class, texture, size,
 * body type and fixture settings from the entry's name, and converts the entry's position and
 * rotation into scene space. createRope then joins two objects that were already built, finding
 * them by their list indices. Both work against the static GameObject.FIXTURE_DEF, which
 * createObject resets to defaults and then adjusts per name before each object is built. The world
 * index chosen in the menu selects among the platform and ground textures.
 */
package com.lorrolix.bunnyshooter;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.lorrolix.bunnyshooter.customObjects.AnvilBody;
import com.lorrolix.bunnyshooter.customObjects.BallBody;
import com.lorrolix.bunnyshooter.customObjects.BalloonBody;
import com.lorrolix.bunnyshooter.customObjects.BombBody;
import com.lorrolix.bunnyshooter.customObjects.BreakableBody;
import com.lorrolix.bunnyshooter.customObjects.Bumper;
import com.lorrolix.bunnyshooter.customObjects.BunnyBalloonBody;
import com.lorrolix.bunnyshooter.customObjects.BunnyBody;
import com.lorrolix.bunnyshooter.customObjects.PolygonBody;
import com.lorrolix.bunnyshooter.customObjects.PropBody;
import com.lorrolix.bunnyshooter.customObjects.PropBody.PropType;
import com.lorrolix.bunnyshooter.customObjects.Rope;
import com.lorrolix.bunnyshooter.customObjects.SeesawBody;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class GameObjectFactory {
	
	/**
	 * Filled lazily by getInstance and shared by every caller afterwards.
	 */
	static GameObjectFactory instance = null; 
	
	/**
	 * Creates the factory on the first call and returns that same object on every later call.
	 */
	public static GameObjectFactory getInstance(){
		if(instance == null){
			instance = new GameObjectFactory();
		}
		return instance;
	}
	
	//this is very ugly..if(){}else if(){} and so on
	//conditions
	public GameObject createObject(LevelElements element){
		// Stays null when no branch matches, and also for an unmatched name that has no texture,
		// so callers must handle a null result.
		GameObject newObj = null;
		float width = 10;
		float height = 10;
		// Positions are truncated to whole pixels, and y is measured from the opposite edge as
		// mHeight - posY. For example, with mHeight 480 and posY 100, y is 380. The rotation sign
		// is flipped as well.
		int x = (int) element.posX;
		int y = (int) (GameObject.mHeight - element.posY);
		float rotation = -element.rotation;
		float zoom = element.zoom;
		TextureRegion tr = null;
		// Every object is dynamic unless its branch switches it to StaticBody, which only
		// platforms and both ground kinds do.
		BodyDef.BodyType type = BodyDef.BodyType.DynamicBody;
		// FIXTURE_DEF is static and shared, so these three defaults are reassigned on every call;
		// without that, a density or restitution set for one name would carry into the next object
		// created.
		GameObject.FIXTURE_DEF.density =3;
		GameObject.FIXTURE_DEF.restitution = .5f;
		GameObject.FIXTURE_DEF.friction = .3f;
		
		//Bunny
		if(element.objName.equals("bunny")){
			GameObject.FIXTURE_DEF.density = 4;
			GameObject.FIXTURE_DEF.restitution = .1f;
			// The bunny overrides density to 4 and restitution to 0.1 and keeps the default
			// friction.
			GameObject bunny = new BunnyBody(x,y,zoom,ResourceManager.getInstance().getTiledTextureRegion("BunnyIdleAnim_Blink"),type,rotation);
			// The return value of setObjectType replaces the local reference, and the type is
			// looked up from the same name string that chose this branch.
			bunny = bunny.setObjectType(ObjectType.fromString(element.objName));
			newObj = bunny;
		}else if(element.objName.equals("platform")){
			
			//texture depends on the selected world
			tr = ResourceManager.getInstance().getTextureRegion("PlatformW1");
			// World index 1 picks PlatformW2 and 2 picks PlatformW3; any other value keeps the
			// PlatformW1 region set just above.
			switch(BunnyShooterActivity.menuWorld){
			case 1:
				tr = ResourceManager.getInstance().getTextureRegion("PlatformW2"); 
				break;	
			case 2:
				tr = ResourceManager.getInstance().getTextureRegion("PlatformW3"); 
				break;
			}
			width = 140;
			height = 50;
			type = BodyDef.BodyType.StaticBody;
			Util.DebugLog("zoom: "+zoom);
			GameObject platform = new GameObject(x,y,width, height,zoom,rotation,tr,type);
			platform = platform.setObjectType(ObjectType.fromString(element.objName));	
			// This assignment comes after setObjectType, so PLATAFORM replaces whatever fromString
			// returned for "platform".
			platform.mObjectType = ObjectType.PLATAFORM;
			newObj = platform;
		}else if(element.objName.equals("balloon")){
			GameObject.FIXTURE_DEF.density = 13;
			// The balloon gets density 13, the highest in this method, with default restitution
			// and friction; bunnyBalloon below uses the same texture with all defaults.
			GameObject balloon = new BalloonBody(x,y,zoom,ResourceManager.getInstance().getTiledTextureRegion("Ballon"),type,rotation);
			balloon = balloon.setObjectType(ObjectType.fromString(element.objName));
			newObj = balloon;
		}else if(element.objName.equals("bunnyBalloon")){
			GameObject bunnyBalloon = new BunnyBalloonBody(x,y,zoom,ResourceManager.getInstance().getTiledTextureRegion("Ballon"),type,rotation);
			bunnyBalloon = bunnyBalloon.setObjectType(ObjectType.fromString(element.objName));
			newObj = bunnyBalloon;
		}else if(element.objName.equals("ball")){
			GameObject.FIXTURE_DEF.density = 5.5f;
			TextureRegion ballTextRegion = ResourceManager.getInstance().getTextureRegion("Ball");
			GameObject ball = new BallBody(x,y,zoom,ballTextRegion,type);
			ball = ball.setObjectType(ObjectType.fromString(element.objName));
			newObj = ball;
		}else if(element.objName.equals("anvil")){
			GameObject.FIXTURE_DEF.density = 5.5f;
			GameObject.FIXTURE_DEF.restitution = .08f;
			GameObject anvil = new AnvilBody(x,y,zoom,rotation,ResourceManager.getInstance().getTextureRegion("Anvil"),type);
			anvil = anvil.setObjectType(ObjectType.fromString(element.objName));
			newObj = anvil;
		}else if(element.objName.equals("fence0")){
			// Props are built from a PropType alone, with no texture, body type or object type
			// passed. Several names map to differently named constants, e.g. "flower0" to flower
			// and "palm1a" to palm1.
			newObj = new PropBody(x,y,zoom,rotation,PropType.fence0);
		}else if(element.objName.equals("carrot0")){
			newObj = new PropBody(x,y,zoom,rotation,PropType.carrot0);
		}else if(element.objName.equals("carrot1")){
			newObj = new PropBody(x,y,zoom,rotation,PropType.carrot1);
		}else if(element.objName.equals("carrot2")){
			newObj = new PropBody(x,y,zoom,rotation,PropType.carrot2);
		}else if(element.objName.equals("dino0a")){
			newObj = new PropBody(x,y,zoom,rotation,PropType.dino0a);
		}else if(element.objName.equals("dino0b")){
			newObj = new PropBody(x,y,zoom,rotation,PropType.dino0b);
		}else if(element.objName.equals("dino0c")){
			newObj = new PropBody(x,y,zoom,rotation,PropType.dino0c);
		}else if(element.objName.equals("dino1a")){
			newObj = new PropBody(x,y,zoom,rotation,PropType.dino1a);
		}else if(element.objName.equals("dino1b")){
			newObj = new PropBody(x,y,zoom,rotation,PropType.dino1b);
		}else if(element.objName.equals("dino1c")){
			newObj = new PropBody(x,y,zoom,rotation,PropType.dino1c);
		}else if(element.objName.equals("mushroom0")){
			newObj = new PropBody(x,y,zoom,rotation,PropType.mushroom0);
		}else if(element.objName.equals("mushroom1")){
			newObj = new PropBody(x,y,zoom,rotation,PropType.mushroom1);
		}else if(element.objName.equals("flower0")){
			newObj = new PropBody(x,y,zoom,rotation,PropType.flower);
		}else if(element.objName.equals("palm0")){
			newObj = new PropBody(x,y,zoom,rotation,PropType.palm0);
		}else if(element.objName.equals("palm1a")){
			newObj = new PropBody(x,y,zoom,rotation,PropType.palm1);
		}else if(element.objName.equals("seashell0")){
			newObj = new PropBody(x,y,zoom,rotation,PropType.seashell);
		}else if(element.objName.equals("tiki0")){
			newObj = new PropBody(x,y,zoom,rotation,PropType.tiki);
		}else if(element.objName.equals("torch0")){
			newObj = new PropBody(x,y,zoom,rotation,PropType.torch);
		}else if(element.objName.equals("turtle0")){
			newObj = new PropBody(x,y,zoom,rotation,PropType.turtle);
		}else if(element.objName.equals("bomb")){
			GameObject bomb = new BombBody(x,y,zoom,ResourceManager.getInstance().getTiledTextureRegion("Bomb"),type);
			bomb = bomb.setObjectType(ObjectType.fromString(element.objName));
			newObj = bomb;
		}else if(element.objName.equals("seesaw")) {
			GameObject.FIXTURE_DEF.density = 4;
			// The seesaw takes rotation before zoom, the reverse of the other constructors here,
			// and gets density 4.
			newObj = new SeesawBody(x, y, rotation, zoom);
		}else if(element.objName.equals("ground_long")){
			height = 50;
			width = 250;
			type = BodyDef.BodyType.StaticBody;
			GameObject.FIXTURE_DEF.density = 10;

		
			// Unlike platforms, world 0 is tested explicitly: 0 gives GroundW1, 2 gives GroundW3,
			// and 1 or any other value gives GroundW2.
			if(BunnyShooterActivity.menuWorld == 0){
				tr = ResourceManager.getInstance().getTextureRegion("GroundW1");
			}else
			if(BunnyShooterActivity.menuWorld == 2){
				tr = ResourceManager.getInstance().getTextureRegion("GroundW3");
			}else{
				tr = ResourceManager.getInstance().getTextureRegion("GroundW2");
			}
					
			// The region is resized to the zoomed size before the object is built, and the int
			// cast drops fractions. For example, zoom 1.5 gives 375 by 75 for this 250 by 50
			// ground.
			tr.setHeight((int)(height*zoom));
			tr.setWidth((int)(width*zoom));
			GameObject ground = new GameObject(x,y,width, height,zoom,rotation,tr, type);
			ground = ground.setObjectType(ObjectType.fromString(element.objName));
			
			newObj = ground;
		}else if(element.objName.equals("ground")){
			width = 100;
			height = 180;
			type = BodyDef.BodyType.StaticBody;
			GameObject.FIXTURE_DEF.density = 10;

		
			if(BunnyShooterActivity.menuWorld == 0){
				tr = ResourceManager.getInstance().getTextureRegion("GroundW1");
			}else
			if(BunnyShooterActivity.menuWorld == 2){
				tr = ResourceManager.getInstance().getTextureRegion("GroundW3");
			}else{
				tr = ResourceManager.getInstance().getTextureRegion("GroundW2");
			}
					
			// Same steps as ground_long but at 100 by 180, so zoom 1.5 sets the region to 150 by
			// 270.
			tr.setHeight((int)(height*zoom));
			tr.setWidth((int)(width*zoom));
			GameObject ground = new GameObject(x,y,width, height,zoom,rotation,tr, type);
			ground = ground.setObjectType(ObjectType.fromString(element.objName));
			
			newObj = ground;
			
			
		} else if (element.objName.equals("polygon")) {
			List<Vector2> vertexList = new ArrayList<Vector2>();
			// Each vertex is divided by 32 and its y negated, e.g. a point (64, 32) becomes (2,
			// -1).
			for (int i = 0;i<element.polygon.size();i++) {
				vertexList.add(new Vector2(element.polygon.get(i).x/32f, -element.polygon.get(i).y/32f));
			}
			newObj = new PolygonBody(x, y,rotation,zoom,vertexList);
			// Returns at once, bypassing the shared return below; polygons get no texture and no
			// object type.
			return newObj;
		} else {
			// Plank only sets size, density 1.25 and texture here. It matches none of the names in
			// the next chain, so it falls through to the generic GameObject built from these
			// values.
			if(element.objName.equals("plank")){
				width = 110;
				height = 20;
				GameObject.FIXTURE_DEF.density = 1.25f;
				tr = ResourceManager.getInstance().getTextureRegion("Plank");		
			}
			
			// joints (ropes)
			if (element.objName.equals("rope")) {
				// The rope is built without ends; the objects it joins are supplied later through
				// createRope.
				newObj = new Rope(null, null);
			} else if (element.objName.equals("bumper0")) {
				newObj = new Bumper(x, y, ResourceManager.getInstance().getTiledTextureRegion("Bumper"), rotation, zoom);
			}else if(element.objName.equals("breakable0")){
				width = 110;
				height = 20;
				GameObject.FIXTURE_DEF.density = 4f;
				GameObject.FIXTURE_DEF.restitution = .5f;
				// The crystal plank is 110 by 20 like a plank, with density 4 and restitution set
				// to 0.5.
				GameObject breakablePlank = new BreakableBody(x, y, width, height, zoom, rotation, ResourceManager.getInstance().getTiledTextureRegion("Crystal"), type);
				breakablePlank = breakablePlank.setObjectType(ObjectType.fromString(element.objName));
				newObj = breakablePlank;
			} else {
				// unknown names without a texture produce no object
				if(tr == null) {
					newObj = null;
				}else {
					// Only plank reaches this line with a texture, since it is the only name in
					// this outer else that assigns tr.
					newObj = new GameObject(x,y,width, height,zoom,rotation,tr, type);
					newObj = newObj.setObjectType(ObjectType.fromString(element.objName));				
				}
			}
		}
		
		return newObj;
	}
	
	/**
	 * The rope ends are indices stored in the entry's posX and posY, truncated to int. For
	 * example, 3.0 and 7.0 join globalObjects[3] and globalObjects[7]. An index outside the list
	 * makes List.get throw, so the list must already hold both objects.
	 */
	public Rope createRope(LevelElements element, List<GameObject> globalObjects) {
		int indexA = (int) element.posX;
		int indexB = (int) element.posY;
		
		GameObject aObj = globalObjects.get(indexA);
		GameObject bObj = globalObjects.get(indexB);
		
		return new Rope(aObj, bObj);
	}
}
