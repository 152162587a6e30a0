/*
 * Runs one level of play. The constructor builds the world layer, the three guns, the role, the
 * pig, bullet and coin groups, the HUD and the hurt overlay, and registers the scene as G.game.
 * initLevel then sets up the waves and starts PREPARING. Each frame, update moves a state machine
 * from PREPARING through play to RESULTING_SPIN, then RESULTING, and ends at DESTROYED once the
 * result is shown. Coin rewards, combos, power-ups and monster passes come in through public
 * methods that share the pigs group, worldLayer and G.playData.
 */
package com.jalnetor.game.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.Combo;
import com.jalnetor.game.EffectManager;
import com.jalnetor.game.G;
import com.jalnetor.game.Statics;
import com.jalnetor.game.object.Coin;
import com.jalnetor.game.object.Gun;
import com.jalnetor.game.object.Role;
import com.jalnetor.game.object.pig.Pig;
import com.jalnetor.game.ui.HUD;
import com.jalnetor.game.ui.dialog.GunRewardDialog;
import com.jalnetor.game.wave.WaveManager;

import fx.core.Fx;
import fx.core.FxGroup;
import fx.core.FxObject;
import fx.core.FxScene;
import fx.core.ui.Background;

public class GameScene extends FxScene {

    /**
     * Values for state. update returns at once in DESTROYED, so nothing more runs after the result
     * is shown or the scene is disposed.
     */
    private final static int PLAYING = 0;
    private final static int PREPARING = 1;
    private final static int RESULTING_SPIN = 2;
    private final static int RESULTING = 3;
    private final static int DESTROYED = 4;
    /**
     * paused only stops the preparing timer and the play branch of update. RESULTING keeps
     * counting while it is set.
     */
    private boolean paused;
    private boolean isWin;
    private float prepareTime;
    private float resultingSpinTime;
    private float resultingTime;
    /**
     * Adds up unpaused seconds so that update can give one free coin per second.
     */
    private float coinBonusDelta;
    private int state = PLAYING;
    private int level;
    /**
     * Seconds that RESULTING waits before the result screen. winGame and failGame both reset it to
     * 1.
     */
    public float resultingDuration = 1f;

    /**
     * Only counted so the dispose log line can show how many times dispose ran.
     */
    private int disposeCount = 0;
    public Group worldLayer;
    public EffectManager effects;
    private FxGroup pigs;
    private FxGroup bullets;
    private FxGroup coins;
    public Role role;
    private Gun gun;
    private Gun assistGun1, assistGun2;
    private WaveManager waves;
    public HUD hud;
    public Statics stat;
    private Combo combo;
    //UI
    private Background hurtImg;
    private LuckySpinWindow luckySpin;


    public GameScene() {
        // The int overload of MathUtils.random includes both ends, so 0, 1 and 2 are all picked.
        // Each background comes with its own role position.
        int randomBackground = MathUtils.random(0, 2);
        String bg;
        float roleX, roleY;
        if (randomBackground == 0) {
            bg = "water.jpg";
            roleX = 5;
            roleY = 211;
        } else if (randomBackground == 1) {
            bg = "sky.jpg";
            roleX = 42;
            roleY = 250;
        } else {
            bg = "under_sea.jpg";
            roleX = 30;
            roleY = 240;
        }
        camera.setBackground(setBackground(bg));
        worldLayer = new Group();
        stage.addActor(worldLayer);
        addTouchLayer();
        effects = new EffectManager();
        pigs = new FxGroup();
        bullets = new FxGroup();
        coins = new FxGroup();
        role = new Role();
        worldLayer.addActor(role);
        role.left(roleX);
        role.setY(roleY);
        // All three guns share worldLayer, pigs and bullets, so every shot lands in the one
        // bullets group that pigs.checkCollide tests.
        gun = new Gun(worldLayer, pigs, bullets);
        int bulletID = G.playData.currentBulletID();
        gun.setId(bulletID);
        role.setGun(gun);

        // The assist guns start hidden at x = -20. update still calls updateShooting on them every
        // play frame, and autoShoot drives them too.
        assistGun1 = new Gun(worldLayer, pigs, bullets);
        assistGun1.setId(bulletID);
        assistGun1.setPosition(-20, 160);
        assistGun1.setVisible(false);
        worldLayer.addActor(assistGun1);

        assistGun2 = new Gun(worldLayer, pigs, bullets);
        assistGun2.setId(bulletID);
        assistGun2.setPosition(-20, 320);
        assistGun2.setVisible(false);
        worldLayer.addActor(assistGun2);

        gun.setVisible(true);
        waves = new WaveManager(pigs);
        hud = new HUD();
        stage.addActor(hud);
        stat = new Statics();
        combo = new Combo();
        hurtImg = new Background("hurt.png");
        hurtImg.setTouchable(Touchable.disabled);
        hurtImg.setAlpha(0);
        stage.addActor(hurtImg);
        // This is set last, so G.game points at a scene whose fields are all assigned.
        G.game = this;
    }


    /**
     * Pause requests are ignored once a result state is reached. For example, an app pause during
     * RESULTING does not stop the countdown to the result screen.
     */
    public void setPaused(boolean isPaused) {
        if (state == PLAYING || state == PREPARING)
            paused = isPaused;
    }

    /**
     * Call this after construction. It refills life to maxLife, clears isWin and enters PREPARING.
     * reload relies on it to restart the same level.
     */
    public void initLevel(final int level) {
        this.level = level;
        waves.config(level);
        G.playData.currLife = G.playData.maxLife;
        isWin = false;
        state = PREPARING;
        hud.setLevel(level);
        // On level 4, while gun2Level is still 0, a reward dialog is shown first. readyGo only
        // runs once the player closes it with either button.
        if (level == 4 && G.playData.gun2Level == 0) {
            GunRewardDialog dlg = new GunRewardDialog();
            stage.addActor(dlg);
            dlg.okCallback(new Runnable() {
                @Override
                public void run() {
                    hud.readyGo();
                }
            });
            dlg.cancelCallback(new Runnable() {
                @Override
                public void run() {
                    hud.readyGo();
                }
            });
            dlg.show();
        } else {
            hud.readyGo();
        }
        G.guide.start(getStage(), level);
        G.snd.switchMusic("sound/battle.mp3");
        G.log.startLevel(level);
    }

    /**
     * Disposes pigs, bullets and effects but leaves the coins group alone.
     */
    private void clearScene() {
        pigs.dispose();
        bullets.dispose();
        effects.dispose();
    }

    /**
     * Unlocks the next level only when the highest unlocked level is won. With unlockLevels 3,
     * winning level 3 makes it 4, but winning level 2 leaves it at 3. Setting paused stops the
     * play branch of update from the next frame on.
     */
    public void winGame() {
        paused = true;
        clearScene();
        if (level == G.playData.unlockLevels)
            G.playData.unlockLevels++;
        state = RESULTING_SPIN;
        resultingDuration = 1;
        isWin = true;

        G.log.finishLevel(level);
    }

    /**
     * Same path as winGame but with isWin false, so RESULTING_SPIN moves straight on to RESULTING
     * with no lucky spin.
     */
    public void failGame() {
        paused = true;
        clearScene();
        state = RESULTING_SPIN;
        isWin = false;
        resultingDuration = 1;
        G.log.failLevel(level);
    }

    /**
     * Refills life and resumes play. Through freezeAll, every live pig is frozen for 7 seconds and
     * wave spawning is delayed by 5.
     */
    public void reviveGame() {
        G.playData.currLife = G.playData.maxLife;
        paused = false;
        freezeAll();
    }

    @Override
    public void update(float delta) {
        // Once DESTROYED, even the HUD stops updating.
        if (state == DESTROYED)
            return;
        hud.update(delta);
        // The timer only runs when not paused. After more than 2 seconds the state becomes
        // PLAYING. PREPARING does not skip the code below: when unpaused, the final else branch
        // (spawning, movement, collisions) runs in PREPARING as well as in PLAYING.
        if (state == PREPARING) {
            if (paused)
                return;
            prepareTime += delta;
            if (prepareTime > 2) {
                state = PLAYING;
                G.snd.playSound("sound/pig.mp3");
            }
        }
        // On a loss the state becomes RESULTING in this same frame. On a win, the lucky spin
        // window is built once, more than 2 seconds after the win; the luckySpin null check stops
        // it being built again. Only its onRemove callback moves the state on.
        if (state == RESULTING_SPIN) {
            if (isWin) {
                resultingSpinTime += delta;
                if (resultingSpinTime > 2 && luckySpin == null) {
                    luckySpin = new LuckySpinWindow();
                    luckySpin.onRemove = new Runnable() {
                        @Override
                        public void run() {
                            state = RESULTING;
                        }
                    };
                    stage.addActor(luckySpin);
                    luckySpin.show();
                }
            } else {
                state = RESULTING;
            }
        }
        // Runs whether or not paused is set. When resultingTime passes resultingDuration (1 second
        // by default), the result is shown and the state becomes DESTROYED, so this happens only
        // once.
        if (state == RESULTING) {
            role.updateStanding(delta);
            gun.hideFlames();
            resultingTime += delta;
            if (resultingTime > resultingDuration) {
                hud.showGameResult(level, isWin);
                G.guide.removeGuide();
                state = DESTROYED;
            }
        } else if (!paused) {
            coinBonusDelta += delta;
            // The timer resets to 0 rather than subtracting 1, so any extra fraction is dropped.
            // An accumulated 1.02 s gives one coin and starts again from 0.
            if (coinBonusDelta >= 1f) {
                coinBonusDelta = 0;
                G.playData.coin++;
            }
            // The win check comes before the life check. If the last pig dies in the same frame
            // that life reaches 0, the level is won.
            if (waves.isFinished() && pigs.aliveCount() == 0) {
                G.print("waves", waves.isFinished(), pigs.aliveCount());
                winGame();
            } else if (G.playData.currLife <= 0) {
                // Play stays frozen until something unpauses it, such as reviveGame.
                paused = true;
                hud.showReviveDialog();
            } else {
                waves.spawnMonsters(delta, worldLayer); // generate monsters
                // Level -1 shows no wave banners. A boss wave shows banner 3, the last wave shows
                // 2 and wave index 1 shows 1. All other waves show none.
                if (waves.isJustStartNewWave() && level != -1) {
                    if (waves.isCurrBossWave()) {
                        hud.showNewWave(3);
                    } else {
                        if (waves.getWaveIndex() == waves.size() - 1)
                            hud.showNewWave(2);
                        else if (waves.getWaveIndex() == 1)
                            hud.showNewWave(1);
                    }
                }
                combo.update(delta);
                // touchDown only sets the flag, so the touch position is read again here every
                // frame. It is then converted from screen to stage coordinates, which lets it
                // follow a drag.
                if (G.touching) {

                    G.touchPos.x = Gdx.input.getX();
                    G.touchPos.y = Gdx.input.getY();
                    stage.getViewport().getCamera().unproject(G.touchPos);
                }
                // Guns, the role and every group move first. Collisions are then tested on the new
                // positions, and effects update last.
                assistGun1.updateShooting(delta);
                assistGun2.updateShooting(delta);
                role.update(delta);
                pigs.update(delta);
                bullets.update(delta);
                coins.update(delta);
                pigs.checkCollide(bullets);
                effects.update(delta);
                // The overlay fades by a fixed 0.1 per frame, not per second. A full flash
                // therefore lasts about 10 frames at any frame rate.
                if (hurtImg.getAlpha() > 0) {
                    hurtImg.setAlpha(hurtImg.getAlpha() - 0.1f);
                }
                if (G.debugProfileOn) {
                    System.out.println("pigs   :" + pigs.count());
                    System.out.println("bullets:" + bullets.count());
                    System.out.println("effects:" + effects.pool.count());
                    System.out.println("coins  :" + coins.count());
                }
            }
        }
    }


    // ---------------------------------------------------------------------------------------
    // EVENT HANDLE
    // ---------------------------------------------------------------------------------------
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true tells scene2d that this listener handled the touch, so the matching
        // touchUp comes back here and clears G.touching.
        System.out.println("GameScene.touchDown");
        G.touching = true;
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        System.out.println("GameScene.touchUp");
        G.touching = false;
    }

    /**
     * Deals 300 damage to each live pig, plays the nuke and a camera shake centred at (400, 240),
     * and delays waves by 2 seconds. If the group has no member array, nothing happens, not even
     * the effect.
     */
    public void nukeBomb() {
        Array<FxObject> members = pigs.getMembers();
        if (members != null) {
            for (int i = 0; i < members.size; i++) {
                Pig pig = (Pig) members.get(i);
                if (pig.exists) {
                    pig.hurt(300);
                }
            }
            effects.spawnNuke(400, 240);
            camera.shake(1.5f, 400, 240);
            waves.delay(2);
        }
    }

    /**
     * Freezes each live pig for 7 seconds and delays waves by 5 seconds. reviveGame also uses
     * this.
     */
    public void freezeAll() {
        Array<FxObject> members = pigs.getMembers();
        if (members != null) {
            for (int i = 0; i < members.size; i++) {
                Pig pig = (Pig) members.get(i);
                if (pig.exists) {
                    pig.freeze(7);
                }
            }
            waves.delay(5f);
        }
    }

    /**
     * All three guns fire, including the hidden assist guns.
     */
    public void autoShoot() {
        G.snd.playSound("sound/scout.mp3");
        gun.autoShoot(10);
        assistGun1.autoShoot(10);
        assistGun2.autoShoot(10);
    }

    /**
     * Play data is saved first. The state is then set to DESTROYED, so any later update call
     * returns at once before the fields below are nulled.
     */
    @Override
    public void dispose() {
        disposeCount++;
        System.out.println("GameScene.dispose" + disposeCount);
        G.playData.save();
        G.touching = false;
        paused = true;
        state = DESTROYED;
        super.dispose();
        pigs.dispose();
        pigs = null;
        bullets.dispose();
        bullets = null;
        coins.dispose();
        coins = null;

        assistGun1.dispose();
        assistGun1 = null;
        assistGun2.dispose();
        assistGun2 = null;

        hud.dispose();
        hud = null;
        worldLayer.remove();
        worldLayer = null;
        waves.dispose();
        waves = null;
        effects.dispose();
        effects = null;
        stat.dispose();
        combo.dispose();
        combo = null;
        role.dispose();
        role = null;
        hurtImg.dispose();
        hurtImg = null;
        if (luckySpin != null)
            luckySpin.dispose();
    }

    /**
     * The amount is logged, then split into coins whose values add up to num. For example, 50
     * gives two 25s, 120 gives three 40s, 200 gives four 50s and 500 gives fifty 10s. range is the
     * scatter radius. Any other num is logged but spawns no coin.
     */
    public void spawnCoinAt(float x, float y, int num) {
        stat.logCoinEarn(num);
        if (num == 1) {
            spawnSingleCoinAt(x, y, 0, 1);
        } else if (num == 6) {
            spawnSingleCoinAt(x, y, 0, 6);
        } else if (num == 7) {
            spawnSingleCoinAt(x, y, 0, 7);
        } else if (num == 8) {
            spawnSingleCoinAt(x, y, 0, 8);
        } else if (num == 20) {
            spawnSingleCoinAt(x, y, 65, 20);
        } else if (num == 50) {
            spawnSingleCoinAt(x, y, 65, 25);
            spawnSingleCoinAt(x, y, 65, 25);
        } else if (num == 120) {
            spawnSingleCoinAt(x, y, 65, 40);
            spawnSingleCoinAt(x, y, 65, 40);
            spawnSingleCoinAt(x, y, 65, 40);
        } else if (num == 200) {
            spawnSingleCoinAt(x, y, 85, 50);
            spawnSingleCoinAt(x, y, 85, 50);
            spawnSingleCoinAt(x, y, 85, 50);
            spawnSingleCoinAt(x, y, 85, 50);
        } else if (num == 500) {
            for (int i = 0; i < 50; i++)
                spawnSingleCoinAt(x, y, 300, 10);
        } else if (num == 1000) {
            for (int i = 0; i < 50; i++)
                spawnSingleCoinAt(x, y, 300, 20);
        }
    }

    /**
     * Coins come from the pool. Values of 20 and up are drawn at 1.4x scale. Each coin bursts to a
     * random point within ±range in 0.2 s, waits 1 or 2 whole seconds, then flies to (-20, 500)
     * over 0.5–1.5 s. The money is only credited when that final run step fires.
     */
    private void spawnSingleCoinAt(float x, float y, float range, final int value) {
        final FxObject coin = coins.recycle(Coin.class);
        coin.setScale(value < 20 ? 1f : 1.4f);
        coin.setPosition(x, y);
        coin.addAction(Actions.sequence(
                Actions.moveTo(MathUtils.random(-range, range) + x, MathUtils.random(-range, range) + y, 0.2f, Interpolation.pow2Out),
                Actions.delay(MathUtils.random(1, 2)),
                Actions.moveTo(-20, 500, MathUtils.random(0.5f, 1.5f), Interpolation.circleIn),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        coin.remove();
                        G.playData.addMoneyWithSound(1, value);
                    }
                })
        ));
        worldLayer.addActor(coin);
        G.snd.playSound("sound/coin.mp3");
    }

    public FxGroup getMonsters() {
        return pigs;
    }

    /**
     * The class must be a Pig type, because the pooled object is cast to Pig.
     */
    public Pig spawnMonsterAt(Class<?> clazz, float x, float y) {
        Pig pig = (Pig) pigs.recycle(clazz);
        pig.setPosition(x, y);
        pig.fly();
        worldLayer.addActor(pig);
        return pig;
    }

    /**
     * Builds a new scene for the same level. Its constructor sets G.game to the new scene before
     * the switch.
     */
    public void reload() {
        GameScene game = new GameScene();
        game.initLevel(level);
        G.app.switchScene(game);
    }

    /**
     * Rewards only land on exactly 5, 10, 20 and 30 hits, so a streak gives each reward once.
     * Coins spawn at the centre of the visible area.
     */
    public void updateHitCombo(int hit) {
        int hits = combo.addHit(hit);
        float x = Fx.leftX + Fx.visibleWidth / 2;
        float y = Fx.screenHeight / 2;
        if (hits == 5) {
            hud.showCombo(hits);
            G.snd.playSound("sound/combo.mp3");
            spawnCoinAt(x, y, 20);
        } else if (hits == 10) {
            hud.showCombo(hits);
            G.snd.playSound("sound/combo.mp3");
            spawnCoinAt(x, y, 50);
        } else if (hits == 20) {
            hud.showCombo(hits);
            G.snd.playSound("sound/combo.mp3");
            spawnCoinAt(x, y, 120);
        } else if (hits == 30) {
            hud.showCombo(hits);
            G.snd.playSound("sound/combo.mp3");
            spawnCoinAt(x, y, 200);
        }
    }

    /**
     * Life is cut to an int after subtracting. Life 10 with a cost of 1.5 gives 8.5, stored as 8.
     */
    public void onMonsterPass(float costLife) {
        hurtImg.setAlpha(1);
        G.playData.currLife = (int) (G.playData.currLife - costLife);
        G.snd.playSound("sound/pass.mp3");
    }

    /**
     * An app-level pause also pauses play, but only in PLAYING or PREPARING.
     */
    @Override
    public void pause() {
        super.pause();
        setPaused(true);
    }
}
