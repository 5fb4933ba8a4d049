/*
 * Plays the game through its real screens and keys to check the fight: starting a game through the
 * story screen, walking, jumping and striking, running out of time, the in-game menu and exiting.
 * Each test gets a running game from GameDriver and reaches a fight with startFight or the menu
 * keys. It then polls fields of the menu and fight canvases with await, since the game changes
 * them between frames.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class FightTest extends GameDriver {

    @Test
    public void startGameScrollsTheStoryThenFightsWithTheRoundReset() {
        // The first 53 leaves the intro and the second picks the first menu item, START GAME.
        press(53);
        press(53);
        await("the level-load screen", () -> menu.state == "levelload");
        // Holding 56 on the load screen scrolls the story; the key stays held until the offset
        // goes below zero.
        menu.keyPressed(56);
        await("the story to scroll", () -> menu.scrollOffset < 0);
        menu.keyReleased(56);
        await("PRESS '5'", () -> menu.loadComplete && game.gameCanvas.loaded);
        press(53);
        awaitShown(game.gameCanvas);
        FightCanvas fight = game.gameCanvas;
        assertEquals(120, fight.timeLeft);
        assertEquals(70, fight.healthBarWidth);
        assertEquals(40, fight.enemyTotal);
        assertEquals(0, fight.score);
    }

    @Test
    public void walkJumpPunchAndKickAThugWhoDrainsHealth() {
        startFight(1);
        FightCanvas fight = game.gameCanvas;
        // The waits below bear out the states: 3 while 54 walks, 1 when standing, and 0 in a jump
        // started by 50 until the landing.
        fight.keyPressed(54);
        assertEquals(3, fight.state);
        await("walking right", () -> fight.scrollOffset <= -10);
        fight.keyReleased(54);
        assertEquals(1, fight.state);
        press(50);
        assertEquals(0, fight.state);
        await("landing", () -> fight.state == 1);
        // With 54 still held, 50 still jumps: state 0, not 3.
        fight.keyPressed(54);
        fight.keyPressed(50);
        assertEquals(0, fight.state);
        await("landing from a jump while walking", () -> fight.state == 1);
        fight.keyReleased(54);
        press(53);
        assertEquals("punch", fight.action);
        await("the punch to end", () -> fight.action == "");

        // The thug must stop and drain the player's health before 55 is pressed again every three
        // frames until he is dead; the kill is worth 50 and leaves 39 of the 40.
        await("a thug doing push-ups", () -> game.thug.stopped);
        await("health to drain", () -> fight.healthBarWidth < 70);
        pressUntil("a kick to fell the thug", 55, () -> game.thug.dead);
        await("the thug to fall", () -> fight.kills == 1);
        assertEquals(50, fight.score);
        assertEquals(39, fight.enemyTotal - fight.kills);
    }

    @Test
    public void timeOutEndsInGameOver() {
        startFight(1);
        // A clock of 1 runs out within the wait. gameOver 1 with defeated false marks a time-out,
        // while LevelTest sees defeated set when the last boss falls.
        game.gameCanvas.timeLeft = 1;
        await("GAME OVER", () -> menu.state == "gameover" && shown() == menu);
        assertFalse(game.gameCanvas.defeated);
        assertEquals(1, game.gameCanvas.gameOver);
    }

    @Test
    public void inGameMenuContinuesPausesAndStartsANewGame() {
        startFight(1);
        FightCanvas fight = game.gameCanvas;
        // While paused, a paint call must leave frameCounter where it was; the second -7 resumes,
        // and two frames must then pass.
        press(-7);
        assertTrue(fight.paused);
        int frame = fight.frameCounter;
        fight.paint(Image.createImage(128, 160).getGraphics());
        assertEquals(frame, fight.frameCounter);
        press(-7);
        awaitFrames(2);

        // -6 opens the in-game submenu, and 53 on its first item goes back to the same fight.
        press(-6);
        assertEquals("submenu", menu.state);
        awaitShown(menu);
        press(53);
        awaitShown(fight);

        // Kills are set to 3 so that picking the second submenu item, reached by one 56, shows a
        // new game clearing them while the level stays 1.
        fight.kills = 3;
        press(-6);
        awaitShown(menu);
        press(56);
        press(53);
        await("the level-load screen", () -> menu.state == "levelload");
        assertEquals(1, fight.level);
        await("PRESS '5'", () -> menu.loadComplete);
        press(53);
        assertEquals(0, fight.kills);
        awaitShown(fight);

        // The third item leaves for the main menu, whose first item then reads CONTINUE and
        // resumes the same fight canvas.
        press(-6);
        awaitShown(menu);
        press(56);
        press(56);
        press(53);
        assertEquals("menu", menu.state);
        await("CONTINUE", () -> "CONTINUE".equals(menu.menuItems[0]));
        press(53);
        awaitShown(fight);
    }

    @Test
    public void exitFromTheInGameMenuEndsTheMidlet() {
        startFight(1);
        press(-6);
        awaitShown(menu);
        // -1 from the first submenu item wraps to the last one, EXIT.
        press(-1);
        assertEquals("EXIT", menu.submenuItems[menu.selectedIndex]);
        press(53);
        await("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);
    }

}
