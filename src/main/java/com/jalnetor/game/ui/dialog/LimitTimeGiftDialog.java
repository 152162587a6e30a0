package com.jalnetor.game.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnetor.game.G;

/**
 * The limited-time gift bag offer (3000 coins and 30 gems for the price of payId). Its callers only
 * build it and set its callbacks, sometimes right before switching scenes, so it shows itself on
 * the scene that is current two frames later. OK pays: paid adds the gift and runs the ok callback,
 * unpaid the error callback; closing runs the cancel callback.
 */
public class LimitTimeGiftDialog extends BuyDialog {
	private static final int COINS = 3000;
	private static final int GEMS = 30;
	private Runnable errorAction;

	public LimitTimeGiftDialog(String payId) {
		super(payId);
		setTitleText("limit_gift");
		addMoneyLine(1, COINS).translateY(45);
		addMoneyLine(2, GEMS).translateY(5);
		// A scene switch takes effect at the start of the next frame's render, after that frame's
		// posted runnables, so the second post runs once it has happened.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						Stage stage = G.app.getScene().stage;
						stage.addActor(LimitTimeGiftDialog.this);
						show();
					}
				});
			}
		});
	}

	@Override
	protected void addGift() {
		G.playData.addMoneyWithSound(1, COINS);
		G.playData.addMoneyWithSound(2, GEMS);
	}

	@Override
	protected void unpaid() {
		if (errorAction != null)
			errorAction.run();
	}

	public void errorCallback(Runnable action) {
		errorAction = action;
	}
}
