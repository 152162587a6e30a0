package com.jalnetor.game.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnetor.game.G;
import com.jalnetor.game.object.BulletConfig;
import com.jalnetor.game.scene.GameScene;
import com.jalnetor.game.scene.GunShopScene;
import com.jalnetor.game.scene.SelectLevelScene;
import com.jalnetor.game.ui.dialog.CostDialog;

import fx.core.ui.FxBitmapFont;
import fx.core.ui.FxButton;
import fx.core.ui.FxWidget;

/**
 * The play screen's overlay: coins, life, level, the three skill buttons with their counts, the
 * ready-go, wave and combo banners, the revive dialog and the result panel.
 */
public class HUD extends FxWidget {
	/** Levels 0..35, as many as play data keeps stars for. */
	public static final int LEVELS = 36;
	/** Gems a revive costs. */
	private static final int REVIVE_GEMS = 2;
	public FxButton btnSkillFreeze;
	public FxButton btnSkillNuke;
	public FxButton btnSkillRapidShoot;
	private CoinBar coinBar;
	private FxWidget lifeBar;
	private FxBitmapFont levelNum;
	private FxBitmapFont freezeNum;
	private FxBitmapFont nukeNum;
	private FxBitmapFont rapidShootNum;
	private boolean shopHinted;

	public HUD() {
		super("ui/hud/");
		setBoundsAsScreen();
		setTouchable(Touchable.childrenOnly);
		coinBar = addWidget(new CoinBar());
		coinBar.leftUpperCorner(5, 5);
		addWidget("heart").leftUpperCorner(165, 10);
		addWidget("/ui/gunshop/energy_bar_bg").leftUpperCorner(200, 20);
		lifeBar = addWidget("/ui/gunshop/energy_bar_fg").leftUpperCorner(200, 20);
		levelNum = CoinBar.digits(this, "0", getWidth() / 2, getHeight() - 30);

		// Skill 1 is freeze, 2 nuke, 3 rapid shoot; each click spends one and ends its guide step.
		btnSkillFreeze = addButton("btn_skill_freeze", 150, 10, new Runnable() {
			@Override
			public void run() {
				if (spend("skill1Times")) {
					G.game.freezeAll();
					G.guide.clickFreezeDone();
				}
			}
		});
		btnSkillNuke = addButton("btn_skill_nuke", 240, 10, new Runnable() {
			@Override
			public void run() {
				if (spend("skill2Times")) {
					G.game.nukeBomb();
					G.guide.clickBombDone();
				}
			}
		});
		btnSkillRapidShoot = addButton("btn_skill_rapidshoot", 330, 10, new Runnable() {
			@Override
			public void run() {
				if (spend("skill3Times")) {
					G.game.autoShoot();
					G.guide.clickAutoShootDone();
				}
			}
		});
		freezeNum = CoinBar.digits(btnSkillFreeze, "0", 56, 0);
		nukeNum = CoinBar.digits(btnSkillNuke, "0", 56, 0);
		rapidShootNum = CoinBar.digits(btnSkillRapidShoot, "0", 56, 0);
	}

	private boolean spend(String skill) {
		if (G.playData.getInt(skill) <= 0)
			return false;
		G.playData.cut(skill, 1);
		return true;
	}

	public void update(float delta) {
		coinBar.update();
		lifeBar.setScaleX(Math.max(0, G.playData.currLife) / (float) G.playData.maxLife);
		CoinBar.setNumber(freezeNum, G.playData.skill1Times);
		CoinBar.setNumber(nukeNum, G.playData.skill2Times);
		CoinBar.setNumber(rapidShootNum, G.playData.skill3Times);
	}

	/**
	 * Shows the level number (from 1) at the top; the challenge mode (-1) shows none.
	 */
	public void setLevel(int level) {
		levelNum.setText(level + 1);
		levelNum.setVisible(level >= 0);
		levelNum.setX((getWidth() - levelNum.getWidth()) / 2);
	}

	/**
	 * "Ready" for a second, then "Go" for a second: the two seconds GameScene prepares.
	 */
	public void readyGo() {
		G.snd.playSound("sound/ready.ogg");
		flash(banner("ready"), 0.7f, new Runnable() {
			@Override
			public void run() {
				G.snd.playSound("sound/fight.mp3");
				flash(banner("go"), 0.7f, null);
			}
		});
	}

	/**
	 * 1: the next wave, 2: the last wave, 3: the boss wave.
	 */
	public void showNewWave(int type) {
		if (type == 3)
			G.snd.playSound("sound/boss_appear.mp3");
		flash(banner("wave" + type), 1.5f, null);
	}

	public void showCombo(int hits) {
		FxWidget combo = banner("combo");
		CoinBar.digits(combo, "" + hits, combo.getWidth() + 5, 5);
		combo.setWidth(combo.getWidth() + 60);
		flash(combo, 0.8f, null).translateY(120);
	}

	/** An image widget named after its image. */
	private FxWidget banner(String name) {
		FxWidget banner = addWidget(name);
		banner.setName(name);
		return banner;
	}

	/**
	 * Pops the widget up in the middle, holds it, fades it out, runs then and removes it.
	 */
	private FxWidget flash(FxWidget banner, float hold, final Runnable then) {
		banner.centralize();
		banner.setTouchable(Touchable.disabled);
		banner.setOrigin(banner.getWidth() / 2, banner.getHeight() / 2);
		banner.setScale(0.3f);
		banner.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut), Actions.delay(hold),
				Actions.fadeOut(0.1f), Actions.run(new Runnable() {
					@Override
					public void run() {
						if (then != null)
							then.run();
					}
				}), Actions.removeActor()));
		return banner;
	}

	/**
	 * Revive costs gems: paid, the game revives; given up (or short of gems), the game is lost.
	 */
	public void showReviveDialog() {
		CostDialog dlg = new CostDialog(2, REVIVE_GEMS, "revive", "0");
		dlg.okCallback(new Runnable() {
			@Override
			public void run() {
				G.game.reviveGame();
			}
		});
		dlg.cancelCallback(new Runnable() {
			@Override
			public void run() {
				G.game.failGame();
			}
		});
		getStage().addActor(dlg);
		dlg.show();
	}

	/**
	 * A win gives 3 stars with at least two thirds of the life left, 2 with a third, else 1; stars
	 * only ever go up in play data, which is saved. The panel shows the stars, the coins earned and
	 * the hit rate, with menu, retry, gun shop and (after a win with a level after it) next.
	 */
	public void showGameResult(final int level, boolean isWin) {
		int stars = 0;
		if (isWin) {
			int life = G.playData.currLife * 3;
			stars = life >= G.playData.maxLife * 2 ? 3 : life >= G.playData.maxLife ? 2 : 1;
			G.playData.setStarsOfLevel(level, stars);
			G.snd.playSound("sound/win.mp3");
		} else {
			G.snd.playSound("sound/fail.mp3");
		}
		G.playData.save();
		btnSkillFreeze.setVisible(false);
		btnSkillNuke.setVisible(false);
		btnSkillRapidShoot.setVisible(false);

		FxWidget panel = addWidget("/ui/bg").centralize();
		panel.setName("result");
		panel.addWidget("/ui/title").centralizeX().top(-50).addWidget(isWin ? "txt_win" : "txt_lose").centralize().translateY(20);
		for (int i = 0; i < 3; i++)
			panel.addWidget("/ui/star", 230 + i * 90, 250).setGray(i >= stars);
		panel.addWidget("txt_earn", 150, 190);
		CoinBar.digits(panel, "" + G.game.stat.coinEarn, 400, 195);
		panel.addWidget("txt_hitrate", 150, 140);
		CoinBar.digits(panel, "" + G.game.stat.bulletHitRate(), 400, 145);

		panel.addButton("/ui/back", 40, 30, new Runnable() {
			@Override
			public void run() {
				G.app.switchScene(new SelectLevelScene());
			}
		});
		panel.addButton("btn_retry", 130, 30, new Runnable() {
			@Override
			public void run() {
				G.game.reload();
			}
		});
		panel.addButton("/ui/btn_gunshop", 290, 30, new Runnable() {
			@Override
			public void run() {
				// Following the hint ends the guide's way to the shop; its upgrade step comes next.
				if (shopHinted)
					G.guide.guideToShopDone();
				G.guide.removeGuide();
				G.app.switchScene(new GunShopScene());
			}
		});
		if (isWin && level >= 0 && level < LEVELS - 1) {
			panel.addButton("btn_next", 450, 30, new Runnable() {
				@Override
				public void run() {
					GameScene game = new GameScene();
					game.initLevel(level + 1);
					G.app.switchScene(game);
				}
			});
		}
		panel.setOrigin(panel.getWidth() / 2, panel.getHeight() / 2);
		panel.setScale(0.5f);
		// GameScene removes the guide right after this call, so the hint waits for the panel.
		panel.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.run(new Runnable() {
			@Override
			public void run() {
				if (shouldHintGunShop()) {
					shopHinted = true;
					G.guide.toGunShop(getStage());
				}
			}
		})));
	}

	/**
	 * The guide leads to the gun shop once the skill lessons (levels 0..2) are won and the first
	 * gun's upgrade is affordable, since the shop keeps the player until that upgrade is bought.
	 */
	private static boolean shouldHintGunShop() {
		if (!G.guide.shouldGuideToShop() || G.playData.unlockLevels < 3 || G.playData.gun1Level != 1)
			return false;
		int bulletId = BulletConfig.getBulletID(1, 2);
		return G.playData.getMoney(BulletConfig.getUpgradeCostType(bulletId)) >= BulletConfig.getUpgradeCostNum(bulletId);
	}
}
