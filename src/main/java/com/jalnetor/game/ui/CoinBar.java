package com.jalnetor.game.ui;

import com.jalnetor.game.G;

import fx.core.ui.FxBitmapFont;
import fx.core.ui.FxWidget;

/**
 * Shows the coin balance (GemBar: the gem balance) on a small bar; update() redraws it.
 */
public class CoinBar extends FxWidget {
	private final int type;
	private FxBitmapFont num;

	public CoinBar() {
		this(1);
	}

	/**
	 * type 1 is coin and 2 is gem, as PlayData.getMoney reads them.
	 */
	protected CoinBar(int type) {
		super("ui/");
		this.type = type;
		setBoundsAs(addImage("bar"));
		addImage(type == 1 ? "/ui/shop/coin" : "/ui/shop/gem", 5, 5);
		num = digits(this, "0", 50, 10);
		update();
	}

	public void update() {
		setNumber(num, G.playData.getMoney(type));
	}

	/**
	 * Sets the number only when it changed, so a per-frame call builds no images.
	 */
	public static void setNumber(FxBitmapFont font, int value) {
		if (!Integer.valueOf(value).equals(font.getUserObject())) {
			font.setUserObject(value);
			font.setText(value);
		}
	}

	/**
	 * Adds a number drawn with the shop's digit images to parent at x, y.
	 */
	public static FxBitmapFont digits(FxWidget parent, String text, float x, float y) {
		FxBitmapFont font = new FxBitmapFont("ui/shop/", 0);
		parent.addWidget(font);
		font.setPosition(x, y);
		font.setText(text);
		return font;
	}
}
