/*
 * A base game object that is a scene2d group with two lifecycle flags. kill clears both flags and
 * detaches the object from its parent, and reset sets both again. FxGroup treats exists false as a
 * reusable slot.
 */
package fx.core;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;

public class FxObject extends Group implements Pool.Poolable {
	
	public boolean exists = false;
	public boolean alive = false;
	
	public FxObject() 
	{
		exists = true;
		alive = true;
	}

	public void kill()
	{
		alive = false;
		exists = false;
		remove();
	}
	
	@Override
	public void reset() 
	{
		alive = true;
		exists = true;
	}

	public void dispose()
	{
		kill();
	}
	
	public void update(float delta) 
	{
		
	}
	
	public void onCollide(FxObject obj)
	{
		
	}
}
