/*
 * Gives the test JVM one headless application and points Gdx.gl and Gdx.gl20 at a dynamic proxy,
 * so code that compiles shaders or creates GL objects can run without a GPU. Every GL call goes
 * through one handler that answers by return type, and a static flag makes later calls return at
 * once.
 */
package com.jalnetor.game;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

/** Test helper: one headless libGDX application for the test JVM, with a GL20 that accepts shaders. */
public class Headless {

	private static boolean started;

	public static synchronized void start() {
		if (started)
			return;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {}, config);
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					String name = method.getName();
					// Status queries write 1 into slot 0 of the caller's buffer, so compile and
					// link checks read as passed.
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS))
						((IntBuffer) args[2]).put(0, 1);
					Class<?> type = method.getReturnType();
					if (type == boolean.class)
						return false;
					if (type == int.class)
						return name.startsWith("glCreate") || name.equals("glGenTexture") ? 1 : 0;
					if (type == float.class)
						return 0f;
					return type == String.class ? "" : null;
				});
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		started = true;
	}
}
