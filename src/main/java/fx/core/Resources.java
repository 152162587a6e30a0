/*
 * A static loader that caches textures and atlases by name, creating each map on first use and
 * setting linear filtering on everything it loads. Regions, images and sounds are built fresh on
 * every call, and regions and images share the cached texture. dispose frees the cached GPU
 * objects and empties both caches.
 */
package fx.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

public class Resources {

	static ArrayMap<String, TextureAtlas> textureAtlasCache;	
	static ArrayMap<String, Texture> textureCache;

	public static Texture getOrCreateTexture(String textureName)
	{
		if (textureCache == null)
			textureCache= new ArrayMap<String, Texture>();
		// Each name is loaded once and later calls return the same Texture, so callers must not
		// dispose it themselves.
		Texture txt = textureCache.get(textureName);
		if (txt == null)
		{
			txt = new Texture(textureName);
			txt.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			textureCache.put(textureName, txt);
		}
		return txt;
	}
	
	public static TextureRegion getOrCreateTextureRegion(String textureName)
	{
		Texture txt = getOrCreateTexture(textureName);
		// A new region is made on each call and covers the whole texture.
		TextureRegion region = new TextureRegion(txt);
		region.setRegion(0, 0, txt.getWidth(), txt.getHeight());
		return region;
	}

	public static TextureAtlas getOrCreateTextureAtlas(String atlasName)
	{
		if (textureAtlasCache == null)
			textureAtlasCache = new ArrayMap<String, TextureAtlas>();
		TextureAtlas ta = textureAtlasCache.get(atlasName);
		if (ta == null)
		{
			ta = new TextureAtlas(Gdx.files.internal(atlasName));
			Array<TextureAtlas.AtlasRegion> regions = ta.getRegions();
			for (int i = 0; i < regions.size; i++)
			{
				// Atlas pages are shared by many regions, so the filter may be set several times
				// on the same page.
				regions.get(i).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

			}
			textureAtlasCache.put(atlasName, ta);
			return ta;
		}
		return ta;
	}
	
	public static Sound getOrCreateSound(String soundName)
	{
		// Not cached: each call loads a new Sound, which the caller must dispose.
		return Gdx.audio.newSound(Gdx.files.internal(soundName));
	}
	
	public static FxImage getOrCreateImage(String imgName) {
		// Each call makes a new actor; only its texture comes from the cache.
		return new FxImage(imgName);
	}

	/**
	 * Disposes the cached textures and atlases and empties the caches, so the next request loads
	 * the file again.
	 */
	public static void dispose() {
		// Regions and images handed out earlier still point at the disposed textures.
		if (textureCache != null) {
			for (Texture txt : textureCache.values())
				txt.dispose();
			textureCache.clear();
		}

		if (textureAtlasCache != null) {
			for (TextureAtlas ta : textureAtlasCache.values())
				ta.dispose();
			textureAtlasCache.clear();
		}
	}
}
