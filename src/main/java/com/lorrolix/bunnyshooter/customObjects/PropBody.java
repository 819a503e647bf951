/*
 * Builds a static, textured scenery prop from one of nineteen fixed outlines: a PropType picks, by
 * its numeric value, a texture region name from allRegionName and a set of polygons from
 * allVertices. The constructor creates a static body in the shared physics world and adds one
 * fixture per polygon, after scaling each vertex by zoom and mirroring it vertically. An outline
 * long enough to need splitting is triangulated instead, and the body is replaced with a
 * triangulated one. Once all shapes are attached, the body is moved to the pixel position
 * converted to physics units and rotated. A sprite using the same region is then placed at that
 * pixel position and scaled by zoom. The two tables and the enum values must stay aligned, since
 * all three are indexed by the same number.
 */
package com.lorrolix.bunnyshooter.customObjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.lorrolix.VectorUtils;
import com.lorrolix.bunnyshooter.GameObject;
import com.lorrolix.bunnyshooter.ObjectType;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.utils.RatcliffTriangulator;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.util.triangulation.ITriangulationAlgoritm;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A GameObject whose physics body and sprite are both built once, in the constructor.
 */
public class PropBody extends GameObject {

	/**
	 * Texture region names, one per PropType, in the same order as the enum values; the name at
	 * index type.value is looked up in ResourceManager.
	 */
	static String[] allRegionName = { "Carrot0", "Carrot1", "Carrot2", "Fence0",
			"Mushroom0", "Mushroom1", "Dino0a", "Dino0b", "Dino0c", "Dino1a",
			"Dino1b", "Dino1c", "Flower", "Palm0", "Palm1", "Seashell", "Tiki",
			"Torch", "Turtle" };
	/**
	 * Collision outlines in body-local physics units, indexed as [prop type][polygon][vertex], in
	 * the same order as allRegionName. Every entry except palm1 (index 14) holds three five-vertex
	 * polygons; palm1 is one long outline that the constructor triangulates. The first carrot0
	 * polygon, for example, runs counter-clockwise with y up: from (-0.15, 0.6) down the left
	 * side, across the bottom at y = -1.8 and back up the right side.
	 */
	static Vector2[][][] allVertices = {
			{ { new Vector2(-0.15f, 0.6f), new Vector2(-0.6f, 0f),
					new Vector2(-0.6f, -1.8000001f), new Vector2(0.45000002f, -1.8000001f),
					new Vector2(0.45000002f, 0.15f) },
					{ new Vector2(-0.6f, -2.1f), new Vector2(0.15f, -3f),
							new Vector2(1.2f, -3.6000001f),
							new Vector2(0.3f, -2.1f), new Vector2(0f, -1.8000001f) },
					{ new Vector2(-2.4f, 1.2f), new Vector2(0f, 0.3f),
							new Vector2(2.85f, 1.5f), new Vector2(2.4f, 3.1499999f),
							new Vector2(-2.1f, 3.1499999f) }

			},
			{ { new Vector2(-0.52f, -1.3f), new Vector2(0.26f, -1.3f),
					new Vector2(0.39000002f, 0f), new Vector2(0.13f, 0.90999997f),
					new Vector2(-0.39000002f, 0.13f) },
					{ new Vector2(0.52f, -3.8999999f), new Vector2(0.52f, -3.1200001f),
							new Vector2(0.26f, -1.3f),
							new Vector2(-0.52f, -1.3f),
							new Vector2(0.39000002f, -3.8999999f) },
					{ new Vector2(-1.17f, 0.90999997f), new Vector2(1.3f, 1.04f),
							new Vector2(0.78000003f, 3.51f), new Vector2(-0.52f, 3.51f),
							new Vector2(-1.3f, 2.21f) } },
			{ {
					new Vector2(-0.40500003f, -1.485f),
					new Vector2(0.675f, -1.485f),
					new Vector2(0.27f, -0.81000006f),
					new Vector2(0.135f, -0.81000006f),
					new Vector2(0.0f, -0.81000006f)
			},
					{
							new Vector2(-0.40500003f, -0.81000006f),
							new Vector2(0.675f, -0.675f),
							new Vector2(1.215f, -0.135f),
							new Vector2(1.215f, 0.675f),
							new Vector2(-1.215f, 0.54f)
					},
					{
							new Vector2(-1.08f, 0.0f),
							new Vector2(-0.945f, -0.40500003f),
							new Vector2(0.27f, -0.27f),
							new Vector2(0.54f, 1.35f),
							new Vector2(-0.54f, 0.675f)
					}
			},
			{
					{
							new Vector2(-0.8f, -0.8f),
							new Vector2(-0.5f, -0.7f),
							new Vector2(-0.5f, 0.4f),
							new Vector2(-0.6f, 0.7f),
							new Vector2(-0.8f, 0.5f)
					},
					{
							new Vector2(0.5f, -0.9f),
							new Vector2(0.8f, -0.9f),
							new Vector2(0.9f, 0.4f),
							new Vector2(0.6f, 0.7f),
							new Vector2(0.4f, 0.5f)
					},
					{
							new Vector2(-0.9f, 0.2f),
							new Vector2(-0.9f, -0.3f),
							new Vector2(0.9f, -0.4f),
							new Vector2(1.0f, 0.2f),
							new Vector2(0.0f, 0.2f)
					}
			},
			{
					{
							new Vector2(-1.567465f, 1.404351f),
							new Vector2(-1.567465f, 0.630832f),
							new Vector2(-0.329835f, 0.012017f),
							new Vector2(0.753092f, -0.142687f),
							new Vector2(0.546820f, 1.404351f)
					},
					{
							new Vector2(0.185845f, -0.091119f),
							new Vector2(1.423475f, -0.142687f),
							new Vector2(1.836018f, 0.218288f),
							new Vector2(0.392116f, 1.404351f),
							new Vector2(-0.329835f, 0.682400f)
					},
					{
							new Vector2(-0.587674f, 0.063585f),
							new Vector2(-0.948650f, -0.967774f),
							new Vector2(-0.793946f, -1.483453f),
							new Vector2(-0.123563f, -1.380317f),
							new Vector2(-0.175131f, -0.039551f)
					}

			},
			{
					{
							new Vector2(0.237413f, 0.837103f),
							new Vector2(-0.123563f, 0.888671f),
							new Vector2(-0.587674f, -0.039551f),
							new Vector2(-0.278267f, -0.245823f),
							new Vector2(0.237413f, -0.245823f)
					},
					{
							new Vector2(-0.020427f, -0.297391f),
							new Vector2(0.598388f, -0.039551f),
							new Vector2(0.237413f, 0.837103f),
							new Vector2(-0.020427f, 0.424560f),
							new Vector2(-0.123563f, 0.012017f)
					},
					{
							new Vector2(0.031141f, -0.297391f),
							new Vector2(0.288981f, -0.967774f),
							new Vector2(0.495252f, -0.967774f),
							new Vector2(0.598388f, -0.761502f),
							new Vector2(0.185845f, -0.245823f)
					}
			},
			{
					{
							new Vector2(-1.569174f, 2.287598f),
							new Vector2(-1.672364f, 1.410482f),
							new Vector2(-1.053224f, 1.255697f),
							new Vector2(-0.176108f, 1.720052f),
							new Vector2(-0.434083f, 2.287598f)
					},
					{
							new Vector2(-0.640463f, 1.307292f),
							new Vector2(1.216958f, -2.252767f),
							new Vector2(1.784504f, -2.459147f),
							new Vector2(-0.279298f, 1.462077f),
							new Vector2(-0.640463f, 1.926433f)
					},
					{
							new Vector2(0.855793f, -1.633626f),
							new Vector2(1.320148f, -2.459147f),
							new Vector2(1.836099f, -2.149577f),
							new Vector2(0.907388f, -0.704915f),
							new Vector2(0.443033f, -0.498535f)
					}
			},
			{
					{
							new Vector2(-2.206923f, 0.755208f),
							new Vector2(1.860189f, 0.607313f),
							new Vector2(2.451769f, 0.977051f),
							new Vector2(2.303874f, 1.494683f),
							new Vector2(-1.911133f, 2.160211f)
					},
					{
							new Vector2(-2.578954f, 0.004292f),
							new Vector2(-2.529176f, -1.937054f),
							new Vector2(-0.986055f, -2.235723f),
							new Vector2(-0.786942f, -1.289939f),
							new Vector2(-1.682948f, 1.049633f)
					},
					{
							new Vector2(0.958983f, 0.791341f),
							new Vector2(0.907388f, -1.840007f),
							new Vector2(2.868000f, -2.046387f),
							new Vector2(1.887694f, 1.255696f),
							new Vector2(1.423338f, 1.307292f)
					}
			},
			{
					{
							new Vector2(-2.541341f, 0.378580f),
							new Vector2(-0.787110f, -0.653321f),
							new Vector2(-0.529135f, -0.550130f),
							new Vector2(-0.735515f, -0.343750f),
							new Vector2(-2.283366f, 0.739746f)
					},
					{
							new Vector2(-0.748850f, -0.653599f),
							new Vector2(1.070312f, -0.962891f),
							new Vector2(1.070312f, -0.704916f),
							new Vector2(-0.683920f, -0.343750f),
							new Vector2(-1.096680f, -0.343750f)
					},
					{
							new Vector2(1.121907f, -1.014486f),
							new Vector2(2.772949f, -0.498535f),
							new Vector2(2.618164f, -0.446940f),
							new Vector2(0.915527f, -0.704916f),
							new Vector2(0.760742f, -0.859701f)
					}
			},
			{
					{
							new Vector2(-1.515897f, 1.146511f),
							new Vector2(-1.825304f, 0.837104f),
							new Vector2(-0.071995f, 0.321424f),
							new Vector2(2.093858f, 0.733968f),
							new Vector2(1.784451f, 1.146511f)
					},
					{
							new Vector2(-1.825304f, 0.837104f),
							new Vector2(-2.134712f, -0.503663f),
							new Vector2(-0.845514f, -1.380317f),
							new Vector2(1.371907f, -1.225613f),
							new Vector2(2.196994f, 0.527696f)
					},
					{
							new Vector2(-1.464329f, 1.043375f),
							new Vector2(-1.722168f, 0.063585f),
							new Vector2(-0.587674f, -0.709934f),
							new Vector2(2.042290f, -0.503663f),
							new Vector2(2.042290f, 0.837104f)
					}
			},
			{
					{
							new Vector2(-1.825304f, 2.229437f),
							new Vector2(-2.340984f, 0.476128f),
							new Vector2(-1.825304f, 0.321424f),
							new Vector2(-0.587674f, 2.023166f),
							new Vector2(-1.567465f, 2.435709f)
					},
					{
							new Vector2(-0.432970f, -0.400527f),
							new Vector2(-1.206489f, -1.792861f),
							new Vector2(2.300129f, -2.256972f),
							new Vector2(2.403265f, -1.164638f),
							new Vector2(1.475043f, -0.452095f)
					},
					{
							new Vector2(-0.793946f, 2.074734f),
							new Vector2(-1.103353f, -0.400527f),
							new Vector2(1.526611f, -0.452095f),
							new Vector2(1.423475f, 1.352783f),
							new Vector2(-0.381402f, 2.023166f)
					}
			},
			{
					{
							new Vector2(-1.361193f, 1.094943f),
							new Vector2(-1.361193f, 0.630832f),
							new Vector2(0.959363f, 0.733968f),
							new Vector2(1.165635f, 0.785536f),
							new Vector2(1.268771f, 1.094943f)
					},
					{
							new Vector2(1.114067f, 0.682400f),
							new Vector2(1.165635f, -0.452095f),
							new Vector2(1.526611f, -0.452095f),
							new Vector2(1.475043f, 0.527696f),
							new Vector2(1.217203f, 0.940239f)
					},
					{
							new Vector2(1.134304f, -0.427355f),
							new Vector2(-0.206462f, -1.097738f),
							new Vector2(-0.103326f, -1.252442f),
							new Vector2(0.567057f, -1.046170f),
							new Vector2(1.289008f, -0.633627f)
					}
			},
			{
					{
							new Vector2(0.964366f, 0.602040f),
							new Vector2(-0.938845f, 0.716233f),
							new Vector2(-1.281424f, -0.159244f),
							new Vector2(-1.014974f, -0.844401f),
							new Vector2(0.012761f, -0.539887f)
					},
					{
							new Vector2(0.203082f, -0.045052f),
							new Vector2(0.583724f, -0.730208f),
							new Vector2(1.078559f, -0.425694f),
							new Vector2(1.268880f, -0.159245f),
							new Vector2(1.268880f, 0.373654f)
					},
					{
							new Vector2(-0.177561f, 0.221398f),
							new Vector2(-0.329818f, -0.197309f),
							new Vector2(0.088889f, -0.616016f),
							new Vector2(0.697917f, -0.006988f),
							new Vector2(0.393403f, 0.411719f)
					}
			},
			{
					{
							new Vector2(-0.329818f, 3.821528f),
							new Vector2(-2.537543f, 3.288629f),
							new Vector2(-2.765929f, 1.118968f),
							new Vector2(-1.129167f, -1.202951f),
							new Vector2(0.659853f, 0.281554f)
					},
					{
							new Vector2(2.525f, 2.755730f),
							new Vector2(0.812109f, 2.755730f),
							new Vector2(0.126953f, 1.537674f),
							new Vector2(1.497266f, -1.507465f),
							new Vector2(2.791450f, 1.537674f)
					},
					{
							new Vector2(-1.471745f, -0.822309f),
							new Vector2(-1.966580f, -2.573264f),
							new Vector2(-1.776259f, -4.005599f),
							new Vector2(-0.444010f, -3.967534f),
							new Vector2(-0.596267f, -0.822309f)
					}
			},
			{
					{
							new Vector2(2.935520f, -0.834418f),
							new Vector2(3.078179f, 0.211751f),
							new Vector2(3.030626f, 1.257921f),
							new Vector2(3.220839f, 1.020155f),
							new Vector2(3.315945f, 2.018772f),
							new Vector2(2.792861f, 3.207602f),
							new Vector2(2.127116f, 3.350261f),
							new Vector2(1.080946f, 3.350261f),
							new Vector2(0.605414f, 3.255155f),
							new Vector2(0.367649f, 2.922282f),
							new Vector2(0.082330f, 4.158665f),
							new Vector2(-1.914904f, 4.158665f),
							new Vector2(-2.105116f, 4.016006f),
							new Vector2(-2.247776f, 3.350261f),
							new Vector2(-2.105116f, 2.636963f),
							new Vector2(-1.344265f, 3.207602f),
							new Vector2(-0.440755f, 2.066325f),
							new Vector2(-1.154053f, 2.304091f),
							new Vector2(-2.533095f, 2.351645f),
							new Vector2(-3.103733f, 2.256538f),
							new Vector2(-3.246392f, 1.257921f),
							new Vector2(-2.961073f, 0.497071f),
							new Vector2(-2.295329f, -0.263780f),
							new Vector2(-1.819797f, 0.972602f),
							new Vector2(-1.106500f, 1.067709f),
							new Vector2(-1.819797f, 0.639730f),
							new Vector2(-1.677138f, -0.216227f),
							new Vector2(-1.201606f, -1.357503f),
							new Vector2(-0.916287f, 0.164198f),
							new Vector2(-0.440755f, 0.639730f),
							new Vector2(-0.298096f, 0.687284f),
							new Vector2(-0.012777f, 0.449518f),
							new Vector2(0.272542f, -0.406440f),
							new Vector2(0.177436f, -0.596652f),
							new Vector2(0.462755f, -1.690375f),
							new Vector2(0.320096f, -1.880588f),
							new Vector2(0.462755f, -3.021864f),
							new Vector2(0.224989f, -4.149577f),
							new Vector2(1.033393f, -4.244683f),
							new Vector2(1.841797f, -4.054470f),
							new Vector2(1.889350f, -2.784098f),
							new Vector2(1.699137f, -1.737928f),
							new Vector2(1.508924f, -1.642822f),
							new Vector2(1.556478f, -1.357503f),
							new Vector2(1.176053f, -0.026014f),
							new Vector2(1.033393f, -0.026014f),
							new Vector2(0.652968f, 0.687284f),
							new Vector2(0.748074f, 0.925049f),
							new Vector2(1.841797f, 0.211751f)
					}
			},
			{
					{
							new Vector2(0.241146f, 0.640105f),
							new Vector2(-0.101432f, 0.640105f),
							new Vector2(-0.482075f, 0.563976f),
							new Vector2(-0.634332f, 0.411719f),
							new Vector2(-0.938845f, 0.069141f)
					},
					{
							new Vector2(-0.938845f, 0.069141f),
							new Vector2(-0.938845f, -0.425694f),
							new Vector2(-0.748524f, -0.806337f),
							new Vector2(0.583724f, -0.806337f),
							new Vector2(0.279210f, 0.640104f)
					},
					{
							new Vector2(0.697917f, -0.730208f),
							new Vector2(0.926302f, -0.501823f),
							new Vector2(1.002431f, -0.197309f),
							new Vector2(0.888238f, 0.335590f),
							new Vector2(0.317274f, 0.640104f)
					}
			},
			{
					{
							new Vector2(0.518880f, 2.465820f),
							new Vector2(-0.581814f, 2.465820f),
							new Vector2(-0.891384f, 1.949870f),
							new Vector2(0.037327f, 1.296332f),
							new Vector2(0.897244f, 1.949870f)
					},
					{
							new Vector2(0.037327f, 1.881076f),
							new Vector2(-0.891384f, 1.827539f),
							new Vector2(-0.891384f, -2.624892f),
							new Vector2(0.828451f, -2.624892f),
							new Vector2(0.828451f, 1.827539f)
					},
					{
							new Vector2(0.002930f, 2.450000f),
							new Vector2(-0.960178f, 1.021158f),
							new Vector2(-0.822591f, 0.642795f),
							new Vector2(0.966038f, 0.642795f),
							new Vector2(1.069228f, 1.021158f)
					}
			},
			{
					{
							new Vector2(0.002930f, 3.222548f),
							new Vector2(-0.341037f, 3.222548f),
							new Vector2(-0.513021f, 2.190647f),
							new Vector2(-0.306640f, 0.677192f),
							new Vector2(0.312500f, -1.868164f)
					},
					{
							new Vector2(-0.375434f, -1.764974f),
							new Vector2(0.518880f, 1.021159f),
							new Vector2(0.622071f, 2.190647f),
							new Vector2(0.381294f, 3.222548f),
							new Vector2(-0.341037f, 3.222548f)
					},
					{
							new Vector2(-0.031467f, -1.592991f),
							new Vector2(-0.306640f, -1.799371f),
							new Vector2(-0.925781f, -3.312826f),
							new Vector2(0.966038f, -3.312826f),
							new Vector2(0.381294f, -1.833768f)
					}
			},
			{
					{
							new Vector2(0.355339f, 1.058811f),
							new Vector2(-0.253689f, 1.058811f),
							new Vector2(-0.938845f, 0.716233f),
							new Vector2(-1.547873f, -0.235373f),
							new Vector2(-0.900781f, -1.034722f)
					},
					{
							new Vector2(-0.900781f, -1.034722f),
							new Vector2(-0.291753f, -1.225043f),
							new Vector2(0.469531f, -1.225043f),
							new Vector2(1.268880f, -0.996658f),
							new Vector2(1.649523f, -0.425694f)
					},
					{
							new Vector2(1.497266f, -0.273437f),
							new Vector2(1.116623f, 0.603976f),
							new Vector2(0.355339f, 1.058811f),
							new Vector2(-1.167231f, -0.692144f),
							new Vector2(-0.101432f, -1.110850f)
					}
			} };

	/**
	 * Selects a prop. Its value is the shared index into allRegionName and allVertices, so a new
	 * constant needs an entry at that position in both tables. Here the values equal declaration
	 * order, 0 to 18.
	 */
	public enum PropType {
		carrot0(0), carrot1(1), carrot2(2), fence0(3), mushroom0(4), mushroom1(
				5), dino0a(6), dino0b(7), dino0c(8), dino1a(9), dino1b(10), dino1c(
				11), flower(12), palm0(13), palm1(14), seashell(15), tiki(16), torch(
				17), turtle(18);

		/**
		 * Index used by the constructor for both table lookups.
		 */
		public int value;

		PropType(int i) {
			this.value = i;
		}
	}

	/**
	 * px and py are the sprite position in pixels, zoom scales both the collision outline and the
	 * sprite, rotation is in degrees, and type picks the outline and the texture.
	 */
	public PropBody(float px, float py, float zoom, float rotation,
			PropType type) {

		// Fetched first but used only at the end, for the sprite; the name comes from
		// allRegionName at the type's index.
		TextureRegion tr = ResourceManager.getInstance().getTextureRegion(
				allRegionName[type.value]);

		int typeIndex = type.value;

		// The body starts static and empty. Five-vertex polygons become fixtures on it directly,
		// so it must exist before the vertex loop.
		BodyDef bdf = new BodyDef();
		bdf.type = BodyType.StaticBody;
		mBody = mPhysicsWorld.createBody(bdf);
		// Runs the inherited body setup on this first body; it is repeated whenever the body is
		// replaced below.
		super.initBody();

		// Reconstruct the vertices based on zoom factor
		Vector2 tempVec = new Vector2();
		// One pass per polygon of the chosen prop. Each pass either adds a fixture to mBody or,
		// for a long outline, replaces mBody.
		for (int j = 0; j < allVertices[typeIndex].length; j++) {
			int size = allVertices[typeIndex][j].length;
			// A Box2D polygon shape accepts only a small number of vertices, so outlines of eight
			// or more points are split into triangles rather than set on a PolygonShape. In the
			// shown table only palm1 reaches this branch, and that outline is its only polygon, so
			// destroying mBody here discards no fixture added by this loop.
			if (size >= 8) {
				List<Vector2> verticesList = new ArrayList<Vector2>();
				// Each vertex is scaled by zoom and mirrored vertically, in table order. Unlike
				// the short-polygon branch, the order is not reversed before triangulation.
				for (int i = 0; i < size; i++) {
					tempVec = VectorUtils.mul(allVertices[typeIndex][j][i],
							zoom);
					// With zoom 1.5, the first palm1 vertex (2.935520, -0.834418) is scaled to
					// (4.40328, -1.251627) and then becomes (4.40328, 1.251627) here.
					tempVec.y = -tempVec.y;
					verticesList.add(tempVec);
				}
				// The triangulator turns the outline into triangle corners, returned as one list
				// of vectors, which PhysicsFactory then builds into the new body's fixtures.
				final ITriangulationAlgoritm triangulationAlgoritm = new RatcliffTriangulator();
				List<Vector2> trianglesList = triangulationAlgoritm
						.computeTriangles(verticesList);
				// A 120 by 120 pixel square centred on (px, py). With px = 200 and py = 100 it
				// spans x 140 to 260 and y 40 to 160. It is passed to the factory together with
				// the triangles.
				Rectangle polygonBoundingBox = new Rectangle(px - 60, py - 60,
						120, 120);
				// The triangulated body replaces mBody, so the transform set below applies to this
				// body. The body it replaces is destroyed, and the new one initialised.
				mPhysicsWorld.destroyBody(mBody);
				mBody = PhysicsFactory.createTrianglulatedBody(
						GameObject.mPhysicsWorld, polygonBoundingBox,
						trianglesList, BodyType.StaticBody, FIXTURE_DEF);
				// Setup must run again because the new body is a different object from the one
				// prepared above.
				super.initBody();

			} else {
				// Filled back to front. Negating y mirrors the polygon and so reverses its
				// winding; writing vertex i into slot size - 1 - i reverses it again, which keeps
				// the table's winding order.
				Vector2[] vertices = new Vector2[size];
				for (int i = 0; i < size; i++) {
					// Example with zoom 2 and the first carrot0 polygon: vertex 0 at (-0.15, 0.6)
					// is scaled to (-0.3, 1.2) and stored in slot 4, then mirrored to (-0.3, -1.2)
					// on the next line.
					vertices[size - 1 - i] = VectorUtils.mul(
							allVertices[typeIndex][j][i], zoom);
					vertices[size - 1 - i].y = -vertices[size - 1 - i].y;
				}
				PolygonShape polygonPoly = new PolygonShape();
				polygonPoly.set(vertices);
				// Only the shape of the fixture definition is replaced per polygon, so its other
				// settings, which the triangulated branch uses too, apply to every fixture of this
				// prop.
				FIXTURE_DEF.shape = polygonPoly;
				mBody.createFixture(FIXTURE_DEF);
				// createFixture copies the shape into the fixture, so the native shape can be
				// freed right away. Without this call, native memory would be held for each
				// polygon.
				polygonPoly.dispose();
			}
		}

		// Pixels per physics meter
		float ptm = 32.0f;
		// Runs after the loop so it positions whichever body is current. With px = 320, py = 160
		// and rotation 90, the body moves to (10, 5) in physics units and turns by about 1.5708
		// radians.
		mBody.setTransform(new Vector2(px / ptm, py / ptm),
				(float) Math.toRadians(rotation));

		// The sprite uses the original pixel coordinates, while the body uses them divided by 32.
		mSprite = new Sprite(px, py, tr);
		// Scales the sprite by the same zoom factor applied to the collision vertices.
		adjustSpriteScale(zoom);
		// Tags the object with its ObjectType so it can be told apart from other game objects.
		setObjectType(ObjectType.PROPBODY);
	}
}
