/*
 * Character widget made of a leg image and a rotating upper body that carries a Gun. pointAt turns
 * a target point into a degree. setRotation mirrors body and leg when the aim passes vertical,
 * then writes the muzzle's stage position into tmpVector for getBulletSpawnPosition. update aims
 * at the touch point and adds recoil while the gun is shooting. setGun must run before setRotation
 * or update, since both use body and gun.
 */
package com.jalnetor.game.object;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.jalnetor.game.G;

import fx.core.Fx;
import fx.core.FxImage;
import fx.core.ui.FxWidget;
import fx.core.ui.RotatedSprite;

public class Role extends FxWidget {
	private RotatedSprite body;
	private Gun gun;
	private Vector2 tmpVector=new Vector2();
	private FxImage leg;
	private float shootOffset=0;
	
	public Role(){
		leg=addImage("/role_lower.png");
		leg.setPosition(20, -10);
		setBoundsAs(leg);
	}
	
	public void setGun(Gun gun){
		this.gun=gun;
		gun.operateByRole(this);
		gun.setVisible(false);
		
		String bodyImg;
		// Gun ids 0-2, 3-5 and 6 upward choose the three body images.
		if(gun.getID()<3){
			bodyImg="/role_upper_1.png";
		}else if(gun.getID()<6){
			bodyImg="/role_upper_2.png";
		}else{
			bodyImg="/role_upper_3.png";
		}
		body=new RotatedSprite(bodyImg);
		body.rotateVelocity=0;
		body.setRotationCenter(30, 0);
		body.setPosition(30, 0);
		addActor(body);
		body.addActor(gun);
	}
	
	private float degree;
	
	@Override
	public float getRotation() {
		return degree;
	}
	
	@Override
	public void setRotation(float degree) {
		this.degree=degree;
		
		// Replaces the (30, 0) pivot set in setGun.
		body.setRotationCenter(30, 10);
		body.setPosition(30, 10);
		
		
		// Muzzle offsets per gun; the Y2 value is used while the body is flipped.
		float bulletXOffset, bulletYOffset;
		float bulletYOffset2;
		if(gun.getID()==0){
			bulletXOffset=20;
			bulletYOffset=-5;
			bulletYOffset2=25;
		}else if(gun.getID()==1){
			bulletXOffset=20;
			bulletYOffset=-4;
			bulletYOffset2=20;
		}else if(gun.getID()==2){
			bulletXOffset=20;
			bulletYOffset=-5;
			bulletYOffset2=20;
		}else if(gun.getID()<6){
			bulletXOffset=40;
			bulletYOffset=5;
			bulletYOffset2=25;
		}else{
			bulletXOffset=30;
			bulletYOffset=0;
			bulletYOffset2=20;
		}
		
		//remember：先平移，再旋转
		if(degree>90){
			body.setScaleY(-1);
			leg.setScaleX(-1);
			leg.setPosition(40, -10);

			tmpVector.x=gun.getWidth()+bulletXOffset;
			tmpVector.y=gun.getHeight()/2+bulletYOffset2;
			// localToStageCoordinates fills and returns the same vector, so getBulletSpawnPosition
			// callers see it change with each rotation.
			tmpVector=gun.localToStageCoordinates(tmpVector);
		}else if(degree>0){
			body.setScaleY(1);
			leg.setScaleX(1);
			leg.setPosition(20, -10);
			
			tmpVector.x=gun.getWidth()+bulletXOffset;
			tmpVector.y=gun.getHeight()/2+bulletYOffset;
			tmpVector=gun.localToStageCoordinates(tmpVector);
		}else if(degree>-90){
			body.setScaleY(1);
			leg.setScaleX(1);
			leg.setPosition(20, -10);
			
			tmpVector.x=gun.getWidth()+bulletXOffset;
			tmpVector.y=gun.getHeight()/2+bulletYOffset;
			tmpVector=gun.localToStageCoordinates(tmpVector);
		}else{
			body.setScaleY(-1);
			leg.setScaleX(-1);
			leg.setPosition(40, -10);
			
			tmpVector.x=gun.getWidth()+bulletXOffset;
			tmpVector.y=gun.getHeight()/2+bulletYOffset2;
			tmpVector=gun.localToStageCoordinates(tmpVector);
		}
		body.setRotation(shootOffset+degree);
	}
	
	public Vector2 getBulletSpawnPosition(){
		return tmpVector;
	}

	public void updateStanding(float delta){
		// Aims at the middle of the right screen edge.
		pointAt(Fx.screenWidth, Fx.screenHeight/2f);
	}
	
	public void update(float delta) {
		if(G.touching){
			pointAt(G.touchPos.x, G.touchPos.y);
		}
		if(gun.updateShooting(delta)){
			// Turns the body back by the gun's recoil while it is shooting.
			shootOffset=-gun.getRecoil();
		}else{
			shootOffset=0;
		}
		body.setRotation(shootOffset+degree);
	}
	
	//表示枪口方向
	public void pointAt(float targetX, float targetY){
		setRotation(MathUtils.radiansToDegrees*MathUtils.atan2(targetY - getY(), targetX - getX()));
	}

	@Override
	public void dispose() {
		body.dispose();
		body=null;
		leg.dispose();
		leg=null;
		gun.dispose();
		gun=null;
		tmpVector=null;
		super.dispose();
	}
	
}
