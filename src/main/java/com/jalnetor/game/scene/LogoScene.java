/*
 * Shows the logo and, after 1 second, calls G.startup. After another second it fades the stage out
 * over 0.5 seconds, then waits until G.isStartup is true before switching to the main menu.
 */
package com.jalnetor.game.scene;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnetor.game.G;

import fx.core.FxScene;

public class LogoScene extends FxScene {
    public LogoScene() {
        setBackground("logo.jpg");
        stage.addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        G.startup();
                    }
                }),
                Actions.delay(1f),
                Actions.fadeOut(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // wait until startup has finished
                        while (!G.isStartup()) ;
                        // Reached only after the loop above ends, so the main menu is built after
                        // startup reports finished.
                        G.app.switchScene(new MainMenuScene());
                    }
                })
        ));
    }
}
