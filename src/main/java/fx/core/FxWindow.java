/*
 * A full-height widget built from the named window; it spans the visible width starting at
 * Fx.leftX and adds itself to the given stage.
 */
package fx.core;

import com.badlogic.gdx.scenes.scene2d.Stage;

import fx.core.ui.FxWidget;

public class FxWindow extends FxWidget
{

	public FxWindow(String window, Stage stage) {
		super(window);
		setBounds(0, 0, Fx.visibleWidth, Fx.screenHeight);
		setX(Fx.leftX);
		stage.addActor(this);
	}

}
