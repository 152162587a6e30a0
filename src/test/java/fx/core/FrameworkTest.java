/*
 * Checks the fx.core layer on a headless libGDX back end. It covers widget placement against a
 * parent or the visible screen, text centring with one shared font texture, the batch colour after
 * a tinted draw, and texture release on dispose. It also covers spawner placement, pooled one-shot
 * effects and camera shake. Each test starts on a 960x480 screen, and the After hook restores
 * 800x480 because the Fx screen state is static.
 */
package fx.core;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnetor.game.Headless;
import com.jalnetor.game.object.Smoke;

import fx.core.ui.Background;
import fx.core.ui.FxText;
import fx.core.ui.FxWidget;

public class FrameworkTest {

	@Before
	public void wideWindow() {
		Headless.start();
		Fx.setRealScreenSize(960, 480); // shows 960 design units: x -80..880
	}

	@After
	public void designWindow() {
		Fx.setRealScreenSize(800, 480);
	}

	@Test
	public void layoutFollowsTheParentOrTheVisibleScreen() {
		FxScene scene = new FxScene();
		FxWidget onScreen = new FxWidget("ui/none");
		scene.stage.addActor(onScreen);
		FxWidget role = onScreen.addWidget("/role_lower"); // from the asset root, ".png" added
		onScreen.setSize(100, 50);
		// x = 880 - 100 - 10 = 770 from the visible right edge; y = 480 - 50 - 20 = 410 from the
		// top.
		onScreen.rightUpperCorner(10, 20);
		assertEquals(880 - 100 - 10, onScreen.getX(), 0);
		assertEquals(480 - 50 - 20, onScreen.getY(), 0);
		// Centres in the visible span, then shifts by -30: -80 + 430 - 30 = 320.
		assertEquals(-80 + (960 - 100) / 2 - 30, onScreen.centralizeX(-30).getX(), 0);

		// role has a parent widget, so it is placed inside the parent's 100x50 box, not on the
		// screen.
		role.leftLowerCorner(5, 6);
		assertEquals(5, role.getX(), 0);
		role.centralize();
		assertEquals((100 - role.getWidth()) / 2, role.getX(), 0);
		assertEquals((50 - role.getHeight()) / 2, role.getY(), 0);
		scene.dispose();
	}

	@Test
	public void textIsCentredByItsSizeAndSharesOneFont() {
		FxWidget parent = new FxWidget();
		parent.setSize(200, 100);
		FxText text = new FxText("Hello");
		int textures = Texture.getNumManagedTextures();
		new FxText("World");
		// A second FxText adds no managed texture, so all texts share one font.
		assertEquals(textures, Texture.getNumManagedTextures());
		parent.addActor(text);
		text.centralize();
		GlyphLayout glyphs = new GlyphLayout(new BitmapFont(Gdx.files.internal("a.fnt")), "Hello");
		// The centred position is the parent's centre minus half the glyph layout size, truncated
		// to int.
		assertEquals((int) (100 - glyphs.width / 2), text.getX(), 0);
		assertEquals((int) (50 - glyphs.height / 2), text.getY(), 0);
	}

	@Test
	public void tintedImageLeavesTheBatchColourAsItWas() {
		FxScene scene = new FxScene();
		Batch batch = scene.stage.getBatch();
		FxImage image = new FxImage("pig.png");
		image.setColor(1, 0, 0, 0.5f);
		batch.begin();
		image.draw(batch, 1);
		batch.end();
		// After a half-transparent red draw, the batch colour is white again.
		assertEquals(Color.WHITE, batch.getColor());
		scene.dispose();
	}

	@Test
	public void disposingScenesAndCachesFreesTheirTextures() {
		// Empties the caches first, so the baseline count holds only textures made elsewhere.
		Resources.dispose();
		int textures = Texture.getNumManagedTextures();
		FxScene scene = new FxScene();
		scene.setBackground("login.png");
		Resources.getOrCreateTexture("coin.png");
		Resources.getOrCreateTextureAtlas("anim/smoke.atlas");
		scene.dispose();
		Resources.dispose();
		assertEquals(textures, Texture.getNumManagedTextures());
	}

	@Test
	public void spawnerPlacesWhatItSpawns() {
		FxObject spawned = new FxSpawner(new FxGroup()).shouldSpawnWithXY(FxObject.class, 0, 30, 40);
		assertEquals(30, spawned.getX(), 0);
		assertEquals(40, spawned.getY(), 0);
	}

	@Test
	public void effectPlaysOnceThenLeavesItsPoolForReuse() {
		FxGroup pool = new FxGroup();
		Group world = new Group();
		Smoke smoke = (Smoke) pool.recycle(Smoke.class);
		world.addActor(smoke);
		smoke.init(10, 20); // 7 frames at 22 fps, once
		// 7 frames at 22 fps last about 0.318 s, so the effect is still running at 0.3 s and done
		// at 0.35 s.
		world.act(0.3f);
		assertTrue(smoke.exists);
		world.act(0.05f);
		assertFalse(smoke.exists);
		assertFalse(smoke.hasParent());
		// Once it has left its parent with exists false, the pool hands back the same instance.
		assertSame(smoke, pool.recycle(Smoke.class));
	}

	@Test
	public void shakeKeepsTheBackgroundOverTheViewAndEndsWhereAsked() {
		FxScene scene = new FxScene();
		Background bg = scene.setBackground("login.png");
		scene.camera.setBackground(bg);
		scene.camera.shake(1, 400, 240);
		scene.stage.act(0.5f);
		// During the shake, the background moves by the camera's offset from (400, 240), so it
		// keeps covering the view; x is measured from Fx.leftX.
		assertEquals(scene.camera.position.x - 400, bg.getX() - Fx.leftX, 0.001f);
		assertEquals(scene.camera.position.y - 240, bg.getY(), 0.001f);
		scene.stage.act(0.6f);
		// By 1.1 s the shake has ended at the requested (400, 240), with the background back at
		// Fx.leftX.
		assertEquals(400, scene.camera.position.x, 0);
		assertEquals(240, scene.camera.position.y, 0);
		assertEquals(Fx.leftX, bg.getX(), 0);
		scene.dispose();
	}
}
