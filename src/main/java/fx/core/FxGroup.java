/*
 * Keeps a flat list of FxObject members and treats those whose exists flag is false as free slots.
 * recycle reuses a free member of the exact class or else creates and appends a new one. update,
 * collision checks and the nearest and random queries skip members that do not exist, while
 * dispose tears down every member and leaves the group unusable. Collision is an axis-aligned box
 * overlap between each existing member here and each existing member of another group.
 */
package fx.core;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class FxGroup {

	private Array<FxObject> members = new Array<FxObject>();
	
	public Array<FxObject> getMembers()
	{
		return members;
	}
	
	/**
	 * Matching is by exact runtime class, so a free instance of a subclass is not reused for its
	 * superclass.
	 */
	public FxObject recycle(Class<?> clazz)
	{
		FxObject obj = getFirstAvailable(clazz);
		if (obj != null)
			obj.reset();
		else
		{
			try {
				// The class needs an accessible no-argument constructor; if one of the two caught
				// exceptions occurs, obj stays null and null is returned.
				obj = add((FxObject) clazz.newInstance());
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}
	
	public FxObject add(FxObject obj)
	{
		members.add(obj);
		return obj;
	}

	public FxObject getFirstAvailable()
	{
		for(int index = 0; index < members.size; )
		{
			FxObject obj = members.get(index++);
			if (obj != null && obj.exists == false)
				return obj;
		}
		return null;
	}
	
	public FxObject getFirstAvailable(Class<?> clazz)
	{
		for(int index = 0; index < members.size; )
		{
			FxObject obj = members.get(index++);
			if (obj != null && obj.exists == false && obj.getClass() == clazz)
				return obj;
		}
		return null;
	}
	
	public void update(float delta)
	{
		for(int i = 0; i < members.size; i++)
		{
			FxObject obj = members.get(i);
			if (obj.exists)
				obj.update(delta);
		}
	}
	
	public void dispose()
	{
		if (members != null)
		{
			for(int i = 0; i < members.size; i++)
				members.get(i).dispose();
			members.clear();
			// From here on the members array is null, so any other method of this group would
			// throw.
			members = null;
		}
	}
	
	public void checkCollide(FxGroup group)
	{
		for(int i = 0; i < members.size; i++)
		{
			FxObject objA = members.get(i);
			if (objA.exists)
			{
				for(int j = 0; j < group.members.size; j++)
				{
					FxObject objB = group.members.get(j);
					if (objB.exists)
					{
						// Both sides of an overlapping pair are told; when group is this same
						// group, each pair is visited twice and each object also meets itself.
						if (checkCollide(objA, objB))
						{
							objA.onCollide(objB);
							objB.onCollide(objA);
						}
					}
				}
			}
		}
	}
	
	public boolean checkCollide(FxObject objA, FxObject objB)
	{
		float x1 = objA.getX();
		float y1 = objA.getY();
		float w1 = objA.getWidth();
		float h1 = objA.getHeight();
		float x2 = objB.getX();
		float y2 = objB.getY();
		float w2 = objB.getWidth();
		float h2 = objB.getHeight();
		// The inequalities are strict, so boxes that only share an edge do not collide: x1 = 0, w1
		// = 10 and x2 = 10 gives 10 > 10, which is false.
		return x1+w1>x2 && x2+w2>x1 && y1+h1>y2 && y2+h2>y1;
	}
	
	public int aliveCount()
	{
		int s = 0;
		for(int i = 0; i < members.size; i++)
		{
			if (members.get(i).exists)
				s++;
		}
		return s;
	}
	
	public FxObject getNearestXAliveObject(int x)
	{	
		FxObject minObj = null;
		// This start value is compared with squared x-distance, so members more than about 3162
		// units away in x are never chosen.
		float minDistance = 9999999f;
		for(int i = 0; i < members.size; )
		{
			FxObject obj = members.get(i++);
			if (obj.exists)
			{
				float distanceSQ = (obj.getX() - x) * (obj.getX() - x);
				if (distanceSQ < minDistance) 
				{
					minDistance = distanceSQ;
					minObj = obj;
				}
			}
		}
		return minObj;
	}
	
	public FxObject getNearestAliveObject(float x, float y)
	{
		FxObject minObj = null;
		float minDistance = 9999999f;
		for(int i = 0; i < members.size; )
		{
			FxObject obj = members.get(i++);
			if (obj.exists)
			{
				float distance = FxMath.distance(obj.getX(), obj.getY(), x, y);
				if (distance < minDistance)
				{
					minDistance = distance;
					minObj = obj;
				}
			}
		}
		return minObj;
	}
	
	public FxObject getRandomAliveObject() {
		if (aliveCount() == 0)
		{
			return null;
		}
		FxObject obj;
		// This loop ends because aliveCount found at least one existing member; retrying random
		// indices picks uniformly among them.
		while(true)
		{
			obj = members.get(MathUtils.random(members.size-1));
			if (obj.exists)
				break;
		}
		return obj;
	}

	public FxObject getObjectWithinRange(float x, float y, int distance)
	{
		for(int i = 0; i < members.size; i++)
		{
			FxObject obj = members.get(i);
			if (Math.abs(obj.getX() - x) < distance && Math.abs(obj.getY() - y) < distance)
				return obj;
		}
		return null;
	}

	public Array<FxObject> getAliveObjectsWithinRange(float x, float y,int range) {
		Array<FxObject> objs = new Array<FxObject>();
		for(int i = 0; i < members.size; i++)
		{
			FxObject obj = members.get(i);
			// The filter is on alive rather than exists, and the range is a square of half-width
			// range, not a circle.
			if (obj.alive && Math.abs(obj.getX() - x) < range
					&& Math.abs(obj.getY() - y) < range) {
				objs.add(obj);
			}
		}
		return objs;
	}
	
	public int count()
	{
		return members.size;
	}
}
