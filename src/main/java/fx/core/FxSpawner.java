/*
 * A timer that hands out recycled objects of a given class from an FxGroup at a fixed interval,
 * after an optional delay.
 */
package fx.core;

public class FxSpawner {
	private float lastSpawnTime = 0;
	public float spawnInterval = 0;
	private float delayTime = 0;
	
	private FxGroup group;
	
	public FxSpawner(FxGroup group) {
		this.group = group;
	}
	
	public void setGroup(FxGroup group) {
		this.group = group;
	}
	
	public FxObject shouldSpawn(float delta)
	{
		return null;
	}
	
	public FxObject shouldSpawn(Class<?>  clazz, float delta)
	{
		FxObject object = null;
		// Time past the delay in the call where it runs out is not carried into the spawn timer.
		if (delayTime > 0) {
			delayTime -= delta;
			return object;
		}
		lastSpawnTime += delta;
		if (lastSpawnTime >= spawnInterval)
		{
			// Subtracting keeps the overshoot: with interval 2 and deltas of 0.8, the spawn comes
			// on the third call and leaves 0.4. Still, at most one object spawns per call.
			lastSpawnTime -= spawnInterval;
			object = group.recycle(clazz);
		}
		return object;
	}
	
	public FxObject shouldSpawnWithXY(Class<?> clazz, float delta, float x, float y) {
		FxObject object = shouldSpawn(clazz, delta);
		if (object != null)
			object.setPosition(x, y);
		return object;
	}
	
	public void delay(float delay) {
		delayTime = delay ;
	}
}
