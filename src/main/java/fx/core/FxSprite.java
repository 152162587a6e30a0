/*
 * A moving object with simple steering. Forces from seek add up in steeringForce, and each update
 * turns them into velocity scaled by mass, caps force and speed, and moves position by velocity
 * times delta. The new position is then copied to the actor, and the overridden setters keep
 * position equal to the actor's x and y.
 */
package fx.core;

import com.badlogic.gdx.math.MathUtils;

public class FxSprite extends FxObject
{
	public float rotateVelocity;
	public boolean rotateWithVelocity;
	public float mass = 1.0f;
	public float maxSpeed = 1.0f;
	public float maxForce = 1.0f;
	
	public int life = 0;
	
	protected int state;	
	public int maxLife = 9999;
	
	public Vector2D position = new Vector2D();
	/**
	 * Normalizing a zero vector gives (1,0), so sprites start heading along +x at unit speed.
	 */
	public Vector2D velocity = new Vector2D().normalize();
	public Vector2D steeringForce = new Vector2D();
	
	public void initLife(int maxLife)
	{
		this.maxLife = maxLife;
		life = maxLife;
	}

	
	@Override
	public void reset() {
		super.reset();
		life = maxLife;
		
	}
	
	
	@Override
    public void update(float delta) {
    	steeringForce.truncate(maxForce);
        // divide and add return Vector2D's shared scratch vector, so set copies each result before
        // the next call overwrites it.
        steeringForce.set(steeringForce.divide(mass));
        velocity.set(velocity.add(steeringForce));
        steeringForce.zero();
        velocity.truncate(maxSpeed);
        position.set(position.add(velocity.multiply(delta)));
        setX(position.x);
        setY(position.y);
        if (rotateWithVelocity)
        	setRotation(MathUtils.radiansToDegrees	 * velocity.getAngle());
    }
	
	public void seek(Vector2D target)
	{
		// Every step reads and writes the same scratch vector; this works because each step uses
		// up the previous result before overwriting it.
		Vector2D desiredVelocity = target.subtract(position);
        desiredVelocity.normalize();
        desiredVelocity = desiredVelocity.multiply(maxSpeed);
        Vector2D steeringForce = desiredVelocity.subtract(velocity);
        this.steeringForce.set(this.steeringForce.add(steeringForce));
	}
	

	
	@Override
	public void setX(float x) {
		super.setX(x);
		position.x = x;
	}
	
	@Override
	public void setY(float y) {
		super.setY(y);
		position.y = y;
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		position.x = x;
		position.y = y;
	}
	
	public void toward(float x, float y) {
		// Velocity ends up pointing toward (x, y) with length maxSpeed.
		velocity.setAngle(MathUtils.atan2(y - position.y, x - position.x));
		velocity.setLength(maxSpeed);
	}

	@Override
	public void dispose() {
		position = null;
		velocity = null;
		steeringForce = null;
		super.dispose();
	}
}
