/*
 * Builds the gun shop: a window with coin and gem bars, one GunPanel each for guns 1, 2 and 3, and
 * a back button. Each panel redraws itself in display from the gun's level in G.playData, the
 * equipped gun and the BulletConfig stats. Tapping a panel's upper part equips an owned gun. The
 * unlock or upgrade button opens a CostDialog whose OK callback upgrades, equips and redraws.
 * Tutorial guide checks block the back button and point the player at the upgrade button.
 */
package com.jalnetor.game.scene;

import com.jalnetor.game.G;
import com.jalnetor.game.object.BulletConfig;
import com.jalnetor.game.ui.CoinBar;
import com.jalnetor.game.ui.GemBar;
import com.jalnetor.game.ui.dialog.CostDialog;

import fx.core.FxEffect;
import fx.core.FxImage;
import fx.core.FxScene;
import fx.core.FxWindow;
import fx.core.ui.FxButton;
import fx.core.ui.FxWidget;

public class GunShopScene extends FxScene {
    /**
     * A single banner widget is used by all panels. display attaches it to the upper part of the
     * equipped gun's panel.
     */
    private FxWidget banner;
    private CoinBar coinBar;
    private GemBar gemBar;
    private GunPanel gun1;
    private GunPanel gun2;
    private GunPanel gun3;

    public GunShopScene() {
        setBackground("login.png");
        FxWindow window = new FxWindow("ui/gunshop/", stage);
        window.addImage("bg", 0, 0).centralize();
        window.addImage("txt_title", 350, 420);
        banner = window.addWidget("equiped");
        banner.setVisible(false);

        coinBar = new CoinBar();
        window.addWidget(coinBar).leftUpperCorner(5, 5);
        gemBar = new GemBar();
        window.addWidget(gemBar).leftUpperCorner(160, 5);

        // The panels are laid out across the window with horizontal offsets of -350, -115 and 120
        // from centre.
        gun1 = new GunPanel(1);
        window.addWidget(gun1);
        gun1.centralizeX(-350);
        gun2 = new GunPanel(2);
        window.addWidget(gun2);
        gun2.centralizeX(-115);
        gun3 = new GunPanel(3);
        window.addWidget(gun3);
        gun3.centralizeX(120);

        window.addButton("/ui/back", new Runnable() {
            @Override
            public void run() {
                // While the guide still expects an upgrade, pressing back does nothing.
                if (!G.guide.shouldGuideUpgrade())
                    G.app.switchScene(new SelectLevelScene());
            }
        }).rightUpperCorner();

        G.snd.switchMusic("sound/main.mp3");
        G.popMiaoqiangGiftBag(stage);
    }


    /**
     * An inner class, so each panel can reach the scene's banner, coin and gem bars and stage.
     */
    public class GunPanel extends FxWidget {
        private FxButton btn;
        private FxImage upBar1, upBar2, upBar3;
        private int id;
        private FxButton upper;
        private FxWidget lower;
        private FxWidget damageBar;
        private FxWidget speedBar;
        private FxWidget costBar;

        /**
         * Read fresh from play data on every call. The code treats 0 as locked and 3 as the top
         * level.
         */
        public int getLevel() {
            return G.playData.getGunLevel(id);
        }

        public GunPanel(int gunId) {
            super();
            path = "ui/gunshop/";
            this.id = gunId;
            // Tapping a locked gun, at level 0, does nothing.
            upper = this.addButton("bg_upper", 0, 220, new Runnable() {
                @Override
                public void run() {
                    if (getLevel() > 0) {
                        G.playData.equipGun(id);
                        display();
                    }
                }
            });
            upper.addWidget("gun" + gunId).leftLowerCorner(10, 20);
            upper.addWidget("txt" + gunId).centralizeX().top(0);

            lower = this.addWidget("bg_lower", 0, 130);
            lower.addWidget("txt_damage", 10, 57);
            lower.addWidget("energy_bar_bg", 70, 61);
            damageBar = lower.addWidget("energy_bar_fg", 70, 61);
            lower.addWidget("txt_speed", 10, 32);
            lower.addWidget("energy_bar_bg", 70, 36);
            speedBar = lower.addWidget("energy_bar_fg", 70, 36);
            lower.addWidget("txt_coin", 10, 7);
            lower.addWidget("energy_bar_bg", 70, 11);
            costBar = lower.addWidget("energy_bar_fg", 70, 11);
            display();
        }


        /**
         * Can be called many times: the old level pips and button are removed before new ones are
         * added. It is called after building, equipping and upgrading.
         */
        public void display() {
            if (G.playData.equipedGun == id) {
                GunShopScene.this.banner.setVisible(true);
                this.upper.addWidget(GunShopScene.this.banner).rightLowerCorner(-3, 0);
            }
            // A negative bullet id empties all three bars. Stats are percentages scaled by 0.01,
            // so a value of 100 fills a bar and 50 fills half.
            int bulletId = BulletConfig.getBulletID(id, getLevel());
            if (bulletId >= 0) {
                damageBar.setScaleX(BulletConfig.getBarDamage(bulletId) * 0.01f);
                speedBar.setScaleX(BulletConfig.getBarSpeed(bulletId) * 0.01f);
                costBar.setScaleX(BulletConfig.getBarCost(bulletId) * 0.01f);
            } else {
                damageBar.setScaleX(0);
                speedBar.setScaleX(0);
                costBar.setScaleX(0);
            }

            // A locked gun, at level 0, is drawn grey.
            upper.setGray(getLevel() == 0);
            lower.setGray(getLevel() == 0);

            if (upBar1 != null)
                upBar1.remove();
            if (upBar2 != null)
                upBar2.remove();
            if (upBar3 != null)
                upBar3.remove();

            // One filled pip for each level. Level 2 shows two filled pips and one empty one.
            if (getLevel() == 0) {
                upBar1 = this.addImage("upgrade_bar_bg", 30, 100);
                upBar2 = this.addImage("upgrade_bar_bg", 90, 100);
                upBar3 = this.addImage("upgrade_bar_bg", 150, 100);
            } else if (getLevel() == 1) {
                upBar1 = this.addImage("upgrade_bar_fg", 30, 100);
                upBar2 = this.addImage("upgrade_bar_bg", 90, 100);
                upBar3 = this.addImage("upgrade_bar_bg", 150, 100);
            } else if (getLevel() == 2) {
                upBar1 = this.addImage("upgrade_bar_fg", 30, 100);
                upBar2 = this.addImage("upgrade_bar_fg", 90, 100);
                upBar3 = this.addImage("upgrade_bar_bg", 150, 100);
            } else if (getLevel() == 3) {
                upBar1 = this.addImage("upgrade_bar_fg", 30, 100);
                upBar2 = this.addImage("upgrade_bar_fg", 90, 100);
                upBar3 = this.addImage("upgrade_bar_fg", 150, 100);
            }

            // The old button is cleared and detached before its replacement is added.
            if (btn != null) {
                btn.clear();
                btn.remove();
            }

            if (getLevel() == 0) {
                btn = this.addButton("unlock", 10, 30, new Runnable() {
                    @Override
                    public void run() {
                        upgradeAsUnlock(getLevel());
                    }
                });
            } else if (getLevel() == 3) {
                // At level 3 the button has no action.
                btn = this.addButton("full", 10, 30);
            } else {
                btn = this.addButton("upgrade", 10, 30, new Runnable() {
                    @Override
                    public void run() {
                        upgradeAsUnlock(getLevel());
                    }
                });
            }
            if (G.guide.shouldGuideUpgrade())
                G.guide.upgrade(GunShopScene.this.stage);

            // Both currency bars refresh here, so they show the balance after an upgrade is paid.
            GunShopScene.this.coinBar.update();
            GunShopScene.this.gemBar.update();
            this.upper.pop();
        }

        /**
         * level is the gun's current level. The cost comes from the bullet for the next level: a
         * gun at level 1 is charged the cost of its level 2 bullet. Nothing happens at level 3.
         * The dialog label is "unlock" only when level is 0.
         */
        public void upgradeAsUnlock(final int level) {
            if (level < 3) {
                G.guide.removeGuide();
                // Kept in a final local so the OK callback can attach the upgrade animation to it.
                final FxWidget upper = this.upper;
                int bulletId = BulletConfig.getBulletID(id, getLevel() + 1);
                int upgradeCostType = BulletConfig.getUpgradeCostType(bulletId);
                int upgradeCostNum = BulletConfig.getUpgradeCostNum(bulletId);
                CostDialog dlg = new CostDialog(upgradeCostType, upgradeCostNum, level == 0 ? "unlock" : "upgrade", "0");
                dlg.okCallback(new Runnable() {
                    @Override
                    public void run() {
                        G.playData.upgradeGun(id);
                        G.playData.equipGun(id);
                        G.guide.guideUpgradeDone();
                        G.snd.playSound("sound/gun_upgrade.mp3");
                        display();
                        // The animation only plays for upgrades, not unlocks. It shows 15 frames
                        // at 12 fps, about 1.25 seconds.
                        if (level != 0) {
                            FxEffect upgrade = new FxEffect();
                            upgrade.setAnimationWithName("anim/upgrade.atlas", true);
                            upgrade.setPosition(115, 100);
                            upgrade.setFPS(12);
                            upgrade.playFrames(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14);
                            upper.addActor(upgrade);
                        }
                        if (G.guide.shouldGuideLeaveGunshop())
                            G.guide.guideLeaveGunshop(getStage());
                    }
                });
                // The guide was removed before the dialog opened, so cancelling brings it back if
                // an upgrade is still expected.
                dlg.cancelCallback(new Runnable() {
                    @Override
                    public void run() {
                        if (G.guide.shouldGuideUpgrade())
                            G.guide.upgrade(GunShopScene.this.stage);
                    }
                });
                GunShopScene.this.stage.addActor(dlg);
                dlg.show();
            }
        }

    }

}
