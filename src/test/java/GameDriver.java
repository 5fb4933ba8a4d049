import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the real MIDlet in MicroEmulator's window-less mode and drives it by its keys. */
public abstract class GameDriver {
    /**
     * This timeout bounds every await and the join of the fetch worker.
     */
    static final long TIMEOUT = 60_000;

    DemolitionMan_N40_128_160 game;
    GameScreenCanvas menu;

    @Before
    public void startGame() {
        // A MIDlet left over from an earlier test in the same JVM must not pass for the new one.
        Object previous = MIDletBridge.getCurrentMIDlet();
        // Headless.main runs on its own thread, and the test only polls for the MIDlet it starts.
        new Thread(() -> Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                "DemolitionMan_N40_128_160"})).start();
        await("the MIDlet starts", () -> MIDletBridge.getCurrentMIDlet() instanceof DemolitionMan_N40_128_160
                && MIDletBridge.getCurrentMIDlet() != previous);
        game = (DemolitionMan_N40_128_160) MIDletBridge.getCurrentMIDlet();
        menu = game.menuScreen;
        await("the intro", () -> menu.state.equals("intro"));
    }

    @After
    public void stopGame() {
        // Tests that end the MIDlet themselves have already left it, so only a MIDlet still
        // current is destroyed here.
        if (MIDletBridge.getCurrentMIDlet() == game) {
            game.notifyDestroyed();
        }
    }

    /**
     * This polls every 10 ms and fails with the description once TIMEOUT passes. An interruption
     * fails the test rather than being swallowed.
     */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Presses and releases a key on the canvas that is shown. */
    void press(int key) {
        // Keys go straight to the handlers of the shown canvas, on the test's thread.
        if (shown() == game.gameCanvas) {
            game.gameCanvas.keyPressed(key);
            game.gameCanvas.keyReleased(key);
        } else {
            menu.keyPressed(key);
            menu.keyReleased(key);
        }
    }

    /** Presses the key every few frames until the condition holds. */
    void pressUntil(String what, int key, BooleanSupplier condition) {
        // The condition is checked only after each press and its three frames.
        await(what, () -> {
            press(key);
            awaitFrames(3);
            return condition.getAsBoolean();
        });
    }

    /** Waits for the fight to run the given frames, or to leave the display. */
    void awaitFrames(int frames) {
        int end = game.gameCanvas.frameCounter + frames;
        // Leaving the display also ends the wait, so a switch to the menu doesn't run the wait to
        // the timeout.
        await(frames + " frames", () -> game.gameCanvas.frameCounter >= end || shown() != game.gameCanvas);
    }

    Displayable shown() {
        return game.display.getCurrent();
    }

    void awaitShown(Displayable screen) {
        await(screen + " on the display", () -> shown() == screen);
    }

    /**
     * Only StringItems count, and a form without any gives an empty string.
     */
    static String text(Form form) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem) {
                all.append(((StringItem) form.get(i)).getText());
            }
        }
        return all.toString();
    }

    /** From the intro, picks START GAME (or PLAY AGAIN) and waits for the fight of the given level. */
    void startFight(int level) {
        // The intro takes one press to reach the menu. After a game over the menu is already up.
        if (menu.state.equals("intro")) {
            press(53);
        }
        // Index 0 is the first item, whether it reads START GAME or PLAY AGAIN.
        menu.selectedIndex = 0;
        press(53);
        game.gameCanvas.level = level;
        await("the level's images", () -> menu.loadComplete);
        press(53);
        awaitShown(game.gameCanvas);
        // One frame has run before a test touches the fight.
        awaitFrames(1);
    }

    /** Lets the next opponent who walks in fall as a punch would fell him. */
    void knockOutNextOpponent() {
        FightCanvas fight = game.gameCanvas;
        int kills = fight.kills;
        await("an opponent", () -> game.thug.done || game.bottleThrower.done);
        // The thug is taken when both opponents are in.
        Enemy enemy = game.thug.done ? game.thug : game.bottleThrower;
        enemy.frame = 0;
        enemy.stopped = false;
        enemy.dead = true;
        await("the opponent to fall", () -> fight.kills > kills);
    }

    /** Leaves one opponent of the round's total and knocks him out. */
    void beatRemainingOpponents() {
        FightCanvas fight = game.gameCanvas;
        // The test waits for an empty screen, so the next opponent to come in is the last one.
        await("no opponent on screen", () -> !game.thug.done && !game.bottleThrower.done);
        // Both counters are set one short of the total, for example 39 of 40 on level 1.
        fight.kills = fight.enemyTotal - 1;
        fight.spawnCount = fight.enemyTotal - 1;
        knockOutNextOpponent();
        await("the health pickup or the boss", () -> fight.winning || fight.isFighting);
    }
}
