package com.jalnetor.game.ui;

/**
 * Shows the gem balance; update() redraws it.
 */
public class GemBar extends CoinBar {

	public GemBar() {
		super(2);
	}
}
