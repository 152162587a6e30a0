package com.jalnetor.game.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.ui.CoinBar;

import fx.core.ui.FxBitmapFont;
import fx.core.ui.FxButton;
import fx.core.ui.FxDialog;
import fx.core.ui.FxWidget;

/**
 * A panel with a title image, lines (images the caller places), an OK button (okCallback) and a
 * close button (cancelCallback).
 */
public class NormalDialog extends FxDialog {
	/**
	 * Price colours by the pay data's colour level 1..3 (higher prices stand out more).
	 */
	private static final Color[] PRICE_COLORS = { Color.WHITE, Color.WHITE, Color.YELLOW, Color.ORANGE };
	public FxButton btnOK;
	private FxWidget title;

	public NormalDialog() {
		super("ui/dialog/");
		setBoundsAs(addImage("bg"));
		btnOK = addButton("btn_ok", okRunnable);
		btnOK.centralizeX().bottom(20);
		addButton("btn_close", cancelRunnable).rightUpperCorner(5, 5);
	}

	public void setTitleText(String name) {
		if (title != null)
			title.remove();
		title = addWidget(name).centralizeX().top(15);
	}

	/**
	 * Adds an image line in the middle of the panel; the caller may move it.
	 */
	public FxWidget addLine(String name) {
		return addWidget(name).centralize();
	}

	/**
	 * Adds a centred line with the coin (type 1) or gem (type 2) icon and an amount.
	 */
	protected FxWidget addMoneyLine(int type, int num) {
		FxWidget line = addWidget(0, 0);
		FxWidget icon = line.addWidget(type == 1 ? "/ui/shop/coin" : "/ui/shop/gem");
		FxBitmapFont amount = CoinBar.digits(line, "" + num, icon.getWidth() + 8, 5);
		line.setSize(amount.getRight(), icon.getHeight());
		return line.centralize();
	}

	/**
	 * Shows "Price: N yuan" above the OK button, tinted by the colour level.
	 */
	public void info(int price, int colorLevel) {
		FxWidget label = addWidget("txt_price").centralizeX().bottom(85);
		FxBitmapFont num = CoinBar.digits(label, "" + price, 68, 2);
		for (Actor digit : num.getChildren())
			digit.setColor(PRICE_COLORS[colorLevel]);
	}
}
