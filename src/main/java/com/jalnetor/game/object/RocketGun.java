/*
 * Turret sprite that fires RocketBullets from a shared pool through an FxSpawner, which throttles
 * shots by the interval set in setId. While visible, update either runs a timed auto-shoot phase
 * or, if a human may operate it, fires at the touch point for coins. Auto-shoot aims for free at
 * the touch point or at the nearest monster, jittered. shouldShootAt aims, checks coins, spawns a
 * bullet, sets its stats from BulletConfig by id and adds it to the world.
 */
package com.jalnetor.game.object;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnetor.game.G;

import fx.core.FxGroup;
import fx.core.FxImageSprite;
import fx.core.FxObject;
import fx.core.FxSpawner;

public class RocketGun extends FxImageSprite{

	private FxSpawner bulletSpawner;
	private Group world;
	private boolean autoShooting;
	private float autoShootDuration;
	private boolean canOperateByHuman;
	private int id;
	
	public RocketGun(Group world, FxGroup targets, FxGroup bulletsPool){
		setImage("rocket.png");
		
		bulletSpawner=new FxSpawner(bulletsPool);
		
		this.world=world;
	}
	
	public void setId(int id){
		this.id=id;
		// Call before firing so the throttle interval and bullet stats match this id.
		bulletSpawner.spawnInterval=BulletConfig.getInterval(id);
	}
	
	public void setCanOperateByHuman(boolean b){
		canOperateByHuman=b;
	}
	
	public void autoShoot(float duration){
		setVisible(true);
		autoShootDuration=duration;
		autoShooting=true;
	}
	
	public void pointAt(float targetX, float targetY){
		// atan2 radians become degrees, range -180 to 180.
		setRotation(MathUtils.radiansToDegrees*MathUtils.atan2(targetY - getY(), targetX - getX()));
	}

	@Override
	public void update(float delta) {
		if(!isVisible()){
			return;
		}
		
		if(isAutoShooting()){
			// The expired timer is handled on the next frame. The gun then hides only if no human
			// can operate it.
			if(autoShootDuration<=0){
				autoShootDuration=0;
				autoShooting=false;
				if(!canOperateByHuman){
					setVisible(false);
				}
			}else{
				autoShootDuration-=delta;
				if(G.touching){
					shouldShootAt(G.touchPos.x, G.touchPos.y, delta, false);
				}else{
					FxObject obj=G.game.getMonsters().getNearestAliveObject(getX(), getY());
					if(obj!=null){
						float x=obj.getX()+MathUtils.random(-10, 10);
						float y=obj.getY()+MathUtils.random(-10, 10);
						shouldShootAt(x, y, delta, false);
					}
				}
			}
		}else{
			if(G.touching && canOperateByHuman){
				shouldShootAt(G.touchPos.x, G.touchPos.y, delta, true);
			}
		}
	}
	
	public boolean isAutoShooting() {
		return autoShooting;
	}

	public void shouldShootAt(float targetX, float targetY, float delta, boolean costCoin){
		pointAt(targetX, targetY);
		//shoot bullet
		int coinReq=0;
		if(costCoin){
			coinReq=BulletConfig.getCoinCost(id);
			if(G.playData.coin<coinReq){
				return;
			}
		}
		// Coins are taken only when the spawner yields a bullet, so a throttled frame costs
		// nothing.
		if(G.playData.coin>=coinReq){
			RocketBullet b=(RocketBullet) bulletSpawner.shouldSpawn(RocketBullet.class, delta);
			if(b!=null){
				G.playData.coin-=coinReq;
				
				b.position.x=getX();
				b.position.y=getY();
				b.maxSpeed=BulletConfig.getSpeed(id);
				b.initLife(BulletConfig.getLife(id));
				b.attackDamage=BulletConfig.getDamage(id);
				// The aim point is jittered by up to 70 units on each axis.
				b.toward(targetX+MathUtils.random(-70, 70), targetY+MathUtils.random(-70, 70));
				world.addActor(b);
				
				G.snd.playSound("sound/rocket_shoot.ogg");
			}
		}
	}
}
