/*
 * A viewport that ignores the sizes passed to update and always fills the real screen. World
 * height stays at Fx.screenHeight, and world width is derived from the screen's aspect ratio.
 */
package fx.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.Viewport;

public class MyViewport extends Viewport
{
    /** Creates a new MyViewport with a {@link OrthographicCamera}. */
    public MyViewport () {
            this(new OrthographicCamera());
    }

    public MyViewport (Camera camera) {
            setCamera(camera);
    }
    
    @Override
    public void update (int screenWidth, int screenHeight, boolean centerCamera) {            
    setScreenX(0);
    setScreenY(0);
    setScreenWidth(Fx.realScreenWidth);
    setScreenHeight(Fx.realScreenHeight);

    int screenW = Fx.realScreenWidth;
    int screenH = Fx.realScreenHeight;
    // For example, a 1920x1080 screen with screenHeight 480 gives 1920*480/1080 = 853 after
    // truncation.
    int viewportW = (int)(Fx.realScreenWidth * Fx.screenHeight / Fx.realScreenHeight);
    int viewportH = (int)Fx.screenHeight;

    Gdx.gl.glViewport(0, 0, screenW, screenH);
    getCamera().viewportWidth = viewportW;
    getCamera().viewportHeight = viewportH;
    // Centered on the world size from Fx rather than on the computed viewport, so any extra width
    // shows equally on both sides.
    getCamera().position.set(Fx.screenWidth / 2f, Fx.screenHeight / 2f, 0);
    getCamera().update();
}

	public void dispose()
	{
		
	}
}
