/*
 * A mutable 2D float vector. setLength, setAngle, normalize, truncate, reverse and zero change
 * this vector in place. add, subtract, multiply, divide, addX and randomInRange instead write into
 * one static scratch vector shared by all instances and return it. That result is overwritten by
 * the next such call, so it must be copied with set or clone to keep it. Angles are in radians and
 * use MathUtils' table-based sin, cos and atan2, so results are approximate.
 */
package fx.core;

import com.badlogic.gdx.math.MathUtils;

public class Vector2D {

    /**
     * The scratch vector returned by the arithmetic methods; treat what they return as
     * short-lived.
     */
    private static Vector2D TMP = new Vector2D();
	/** the first component of the vector **/
	public float x;
	/** the second component of the vector **/
	public float y;
	
	/** Creates a vector with 0 values **/
	public Vector2D()
	{
		this.x = 0f;
		this.y = 0f;
	}

	/** Creates a vector with the specified values **/
	public Vector2D(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	/** @return a copy of this vector **/
	public Vector2D clone() {
		return new Vector2D(this.x, this.y);
	}

	public boolean isZero()
	{
		return this.x == 0 && this.y == 0;
	}
	
	public Vector2D setLength( float value )
	{
		// Keeps the direction and changes the magnitude: (3,4) with value 10 becomes about (6,8).
		float a = this.getAngle();
		this.x =  MathUtils.cos(a) * value;
		this.y =  MathUtils.sin(a) * value;
		return this;
	}
	
	public float getAngle() {
		return MathUtils.atan2(this.y, this.x);
	}
	
	
	public float getLength()
	{
		return (float) Math.sqrt(getLengthSQ());
	}
	
	
	public float getLengthSQ()
	{
		return this.x * this.x + this.y * this.y;
	}
	
	public Vector2D setAngle( float value )
	{
		float len = this.getLength();
		this.x = MathUtils.cos(value) * len;
		this.y = MathUtils.sin(value) * len;
		return this;
	}
	
	public Vector2D normalize()
	{
		// A zero vector becomes (1,0) instead of dividing by zero.
		if( this.getLength() == 0 ) this.x = 1;
		else
		{
			float len = this.getLength();
			this.x /= len;
			this.y /= len;
		}
		return this;
	}
	
	public Vector2D truncate( float max )
	{
		// Any length not below max is set to max, so (6,8) truncated to 5 becomes about (3,4);
		// shorter vectors are left as they are.
		if( ! (getLength() < max) )
			this.setLength( Math.min( max, this.getLength() ) );
		return this;
	}
	
	public Vector2D reverse()
	{
		this.x = -this.x;
		this.y = -this.y;		
		return this;
	}
	
	public boolean isNormalized()
	{
		// Exact float comparison, so rounding can make a unit-length vector test false.
		return this.getLength() == 1.0;
	}
	
	public float dotProduct( Vector2D v2 )
	{
		return this.x * v2.x + this.y * v2.y;
	}
	
	public static float angleBetween( Vector2D v1, Vector2D v2 )
	{
		if(   !v1.isNormalized() ) v1 = v1.clone().normalize();
		if( ! v2.isNormalized() ) v2 = v2.clone().normalize();
		// The inputs are normalized copies, so the arguments stay unchanged; clamping keeps
		// rounding from pushing acos outside [-1,1].
		return (float) Math.acos( Math.max( -1, Math.min( 1, v1.dotProduct( v2 ) ) ) );
	}
	
	public int sign( Vector2D v2 )
	{
		// Uses the (-y, x) perpendicular: for this = (1,0) and v2 = (0,-1) the dot is -1, so -1 is
		// returned; a v2 lying along this vector gives 0 and returns 1.
		if( this.getPerpendicular().dotProduct( v2 ) < 0) 
			return -1;
		else return 1;
	}
	
	public Vector2D getPerpendicular()
	{
		return new Vector2D( -this.y, this.x );
	}
	
	public Vector2D getPerpendicular2()
	{
		return new Vector2D( this.y, -this.x );
	}
	
	public float dist( Vector2D v2 )
	{
		return (float) Math.sqrt( distSQ(v2) );
	}
	
	public double distSQ( Vector2D v2 )
	{
		float dx = v2.x - this.x;
		float dy = v2.y - this.y;
		return dx * dx + dy * dy;
	}
	
	public Vector2D add( Vector2D v2 )
	{
		TMP.x = x + v2.x;
		TMP.y = y + v2.y;
		return TMP;
	}
	
	
	public Vector2D subtract( Vector2D v2 )
	{
		TMP.x = x - v2.x;
		TMP.y = y - v2.y;
		return TMP;
	}

	public Vector2D multiply( float value )
	{
		TMP.x = x * value;
		TMP.y = y * value;
		return TMP;
	}
	
	public Vector2D divide( float value )
	{
		TMP.x = x / value;
		TMP.y = y / value;
		return TMP;
	}
	
	/**
	 * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
	 * static type is Vector2D.
	 */
	public boolean equals( Vector2D v2 )
	{
		return this.x == v2.x && this.y == v2.y;
	}

	public String toString()
	{
		return "[Vector2D (x:" + x + ", y:" + y + ")]";
	}

	public void zero() {
		x = 0f;
		y = 0f;
	}

	public void set(Vector2D v) {
		this.x = v.x;
		this.y = v.y;
	}

	public Vector2D addX(int i) {
		TMP.x = this.x + i;
		TMP.y = this.y;
		return TMP;
	}


	public Vector2D randomInRange(float r) 
	{
		// Each axis moves on its own by up to r, giving a point inside a square around this
		// vector.
		TMP.x = x + MathUtils.random(-r, r);
		TMP.y = y + MathUtils.random(-r, r);
		return TMP;
	}
}
