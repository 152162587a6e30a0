package com.jalnetor.game.object;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnetor.game.G;

import fx.core.FxGroup;
import fx.core.FxImage;
import fx.core.FxImageSprite;
import fx.core.FxObject;
import fx.core.FxSpawner;

/**
 * A gun firing the bullets of its bullet id (gun 3 fires rockets). The role's gun fires at the touch
 * point from the role's muzzle, each shot costing coins; a gun without a role (an assist gun) only
 * fires while auto-shooting, aiming itself. Auto shots are free and go at the touch point, or else
 * at the nearest pig.
 */
public class Gun extends FxImageSprite {

	private static final String[] GUN_IMAGES = { "gun1.png", "gun2.png", "rocket.png" };
	private static final String[] BULLET_IMAGES = { "bullet1.png", "bullet2.png" };
	/** Degrees the body kicks back on a shot, by gun. */
	private static final float[] RECOIL = { 2, 3, 6 };
	private static final float FLAME_TIME = 0.06f;
	/**
	 * A run-out of coins lasts until the balance covers this many shots again, so the bonus coin
	 * that comes each second does not bring the gift bag offer back every second.
	 */
	private static final int SHOTS_TO_END_RUN_OUT = 10;

	private FxSpawner bulletSpawner;
	private Group world;
	private FxGroup targets;
	private Role role;
	private int id;
	private boolean autoShooting;
	private float autoShootDuration;
	private FxImage flame;
	private float flameTime;
	private boolean ranOut;
	private Vector2 muzzle = new Vector2();

	public Gun(Group world, FxGroup targets, FxGroup bullets) {
		this.world = world;
		this.targets = targets;
		bulletSpawner = new FxSpawner(bullets);
		flame = new FxImage("gun_flame.png");
		flame.setVisible(false);
	}

	public void setId(int id) {
		this.id = id;
		bulletSpawner.spawnInterval = BulletConfig.getInterval(id);
		setImage(GUN_IMAGES[id / 3]);
		setOrigin(0, getHeight() / 2);
		flame.setPosition(getWidth(), (getHeight() - flame.getHeight()) / 2);
		addActor(flame);
	}

	public int getID() {
		return id;
	}

	/** The role aims this gun and pays for its shots. */
	public void operateByRole(Role role) {
		this.role = role;
	}

	public float getRecoil() {
		return RECOIL[id / 3];
	}

	public void hideFlames() {
		flame.setVisible(false);
	}

	/** Shows the gun and fires by itself for the given seconds. */
	public void autoShoot(float seconds) {
		setVisible(true);
		autoShootDuration = seconds;
		autoShooting = true;
	}

	/** Returns true when a shot left the gun this frame. */
	public boolean updateShooting(float delta) {
		if (flameTime > 0) {
			flameTime -= delta;
			if (flameTime <= 0)
				flame.setVisible(false);
		}
		if (!isVisible())
			return false;
		if (autoShooting) {
			autoShootDuration -= delta;
			if (autoShootDuration <= 0) {
				autoShooting = false;
				if (role == null)
					setVisible(false);
				return false;
			}
			if (G.touching)
				return shootAt(G.touchPos.x, G.touchPos.y, delta, false);
			Actor from = role != null ? role : this;
			FxObject pig = targets.getNearestAliveObject(from.getX(), from.getY());
			if (pig == null)
				return false;
			return shootAt(pig.getX() + pig.getWidth() / 2, pig.getY() + pig.getHeight() / 2, delta, false);
		}
		if (role != null && G.touching)
			return shootAt(G.touchPos.x, G.touchPos.y, delta, true);
		return false;
	}

	private boolean shootAt(float targetX, float targetY, float delta, boolean costCoin) {
		Vector2 from;
		if (role != null) {
			role.pointAt(targetX, targetY);
			from = role.getBulletSpawnPosition();
		} else {
			setRotation(MathUtils.atan2(targetY - getY(), targetX - getX()) * MathUtils.radiansToDegrees);
			from = localToStageCoordinates(muzzle.set(getWidth(), getHeight() / 2));
		}
		int coinCost = costCoin ? BulletConfig.getCoinCost(id) : 0;
		if (G.playData.coin >= coinCost * SHOTS_TO_END_RUN_OUT)
			ranOut = false;
		if (G.playData.coin < coinCost) {
			runOut();
			return false;
		}
		Bullet b = (Bullet) bulletSpawner.shouldSpawn(id >= 6 ? RocketBullet.class : Bullet.class, delta);
		if (b == null)
			return false;
		G.playData.coin -= coinCost;
		if (id < 6)
			b.look(BULLET_IMAGES[id / 3]);
		b.setPosition(from.x, from.y);
		b.maxSpeed = BulletConfig.getSpeed(id);
		b.initLife(BulletConfig.getLife(id));
		b.attackDamage = BulletConfig.getDamage(id);
		b.toward(targetX, targetY);
		world.addActor(b);
		flame.setVisible(true);
		flameTime = FLAME_TIME;
		G.snd.playSound(id >= 6 ? "sound/rocket_shoot.ogg" : "sound/da.mp3");
		return true;
	}

	/** Out of coins: once per run-out, offers the coin gift bag. */
	private void runOut() {
		if (ranOut)
			return;
		ranOut = true;
		G.snd.playSound("sound/gun_reload.mp3");
		ZhuliGiftBagDialog dlg = new ZhuliGiftBagDialog();
		getStage().addActor(dlg);
		dlg.show();
	}
}
