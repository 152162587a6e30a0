/*
 * Homing rocket that speeds up to a cap each frame, re-aims now and then at a monster (or at a
 * random screen point if none is found), and leaves a smoke trail. seek2 computes a sideways force
 * into steeringForce2. That force is copied into the inherited steeringForce every frame, so one
 * force acts until the next re-aim. The rocket always ends in explode: either on touching a Pig or
 * after maxDuration. explode damages every alive monster within 100 units.
 */
package com.jalnetor.game.object;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.G;
import com.jalnetor.game.object.pig.Pig;

import fx.core.FxAnimation;
import fx.core.FxObject;
import fx.core.Vector2D;

public class RocketBullet extends Bullet{
	/**
	 * Cached across frames and replaced only when null or no longer alive.
	 */
	private FxObject target;
	private Vector2D randomPosition, targetPosition;
	/**
	 * seekTime counts up to maxSeekTime, the interval between re-aims.
	 */
	private float seekTime, maxSeekTime;
	private float spawnSmokeTime;
	private Vector2D steeringForce2;
	
	private double maxDuration;
	private float duration;
	private float dummyTime;
	
	
	public RocketBullet() {
		setImage("rocket3.png");
		
		setOffset(-5, -5);
		rotateWithVelocity=true;
		mass=1;
		maxForce=10*45;
		maxSpeed=80*10;
		dummyTime=0;
		
		steeringForce2=new Vector2D();
		randomPosition=new Vector2D();
		targetPosition=new Vector2D();
		
		// Fallback aim point, inside 50..750 by 50..430.
		randomPosition.x=MathUtils.random(50, 750);
		randomPosition.y=MathUtils.random(50, 430);
		
		FxAnimation fire=new FxAnimation("anim/rocket_fire2.txt", false);
		fire.setBounds(0,0, 50,50);
		fire.setFPS(12);
		fire.playFrames(new int[]{0, 1}, true);
		fire.setPosition(-15, 8);
		addActor(fire);
		
		setScale(1.5f);
		maxSeekTime=0.2f;
		canLiveOutsideScreen=true;
		// Seconds of flight before the rocket explodes and counts as a miss.
		maxDuration=3;
	}
	
	
	private void spawnSmoke(){
		G.game.effects.spawnRocketSmoke(getX(), getY(), getRotation());
	}
	
	@Override
	public void reset() {
		super.reset();
		seekTime=0;
		duration=0;
		
		steeringForce2.zero();
		randomPosition.x=MathUtils.random(50, 750);
		randomPosition.y=MathUtils.random(50, 430);
		maxSeekTime=0.2f;
	}
	
	public void resetMaxSeekTime(){
		// At the 800 speed cap this gives 0.375 minus up to 0.1, so a re-aim every 0.275 to 0.375
		// s.
		maxSeekTime=300f/maxSpeed+MathUtils.random(-0.1f, 0);
		
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		duration+=dt;
		if(duration>maxDuration){
			explode();
			G.game.stat.logBulletMiss(1);
			
		}else{
			// Speed grows by 60 per frame from the launch speed up to 800. maxForce follows at
			// 30%, e.g. 240 at full speed.
			maxSpeed+=60;
			if(maxSpeed>=80*10){
				maxSpeed=80*10;
			}
			maxForce=maxSpeed*0.3f;
			
			
			// dummyTime is 0 and duration has already grown by dt, so the real target is used once
			// any time has passed.
			if(duration>dummyTime){
				targetPosition.set(getTargetPosition());
			}else{
				targetPosition.set(randomPosition);
			}

			seekTime+=dt;
			if(seekTime>maxSeekTime){
				seekTime=0;
				resetMaxSeekTime();
				seek2(targetPosition);
			}
			
			// Copied each frame so the last seek2 force keeps acting between re-aims.
			steeringForce.set(steeringForce2);
			
			//for spawning smoke trail
			spawnSmokeTime+=dt;
			if(spawnSmokeTime>0.05){
				spawnSmokeTime=0;
				spawnSmoke();				
			}
		}
	}




	private Vector2D getTargetPosition(){
		if(target==null)
			target=G.game.getMonsters().getNearestXAliveObject(0);
		if(target==null || target.alive==false)
			target=G.game.getMonsters().getObjectWithinRange(getX(), getY(), 25);
		if(target==null)
			target=G.game.getMonsters().getRandomAliveObject();
		return target==null?randomPosition:((Pig)target).position;
	}

	public void seek2(Vector2D target) {
		Vector2D desiredVelocity = target.subtract(position);
		float angle=Vector2D.angleBetween(velocity, desiredVelocity);
		int sign=velocity.sign(desiredVelocity);
		
		//转向方式2：转向力向量长度与角度成正比
		if(sign==1){
			desiredVelocity=velocity.getPerpendicular().normalize().multiply(maxForce*angle/MathUtils.PI);
			steeringForce2.set(desiredVelocity);
		}else if(sign==-1){
			desiredVelocity=velocity.getPerpendicular2().normalize().multiply(maxForce*angle/MathUtils.PI);
			steeringForce2.set(desiredVelocity);
		}
	}
	
	@Override
	public void onCollide(FxObject obj) {
		if(obj instanceof Pig){
			explode();
			G.game.stat.logBulletHit(1);
		}
	}
	private void explode(){
		kill();
		G.game.effects.spawnRocketExplode(getX(), getY());
		// The Pig that set off a collision is damaged again here if it lies within range.
		Array<FxObject> objs=G.game.getMonsters().getAliveObjectsWithinRange(getX(), getY(), 100);
		for(int i=0;i<objs.size;i++){
			Pig pig=(Pig) objs.get(i);
			pig.hurt(attackDamage);
		}
	}

	
}
