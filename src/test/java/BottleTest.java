/*
 * Drives one fight frame by frame to check the two ways a bottle throw can end: a punch that sends
 * the bottle back and knocks the thrower out, and an unpunched bottle that reaches the player and
 * costs health. Another screen is put on the display, so only the test's own paint calls advance
 * the fight. Before each throw, throwBottle sets the fight and the thrower by hand.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The bottle thrower's bottle, frame by frame through FightCanvas.paint. */
public class BottleTest extends GameDriver {

    private FightCanvas fight;
    private Enemy thrower;
    private Graphics graphics;

    @Test
    public void aPunchedBottleKnocksTheThrowerOutAndAnUnpunchedOneHurts() {
        startFight(1);
        fight = game.gameCanvas;
        thrower = game.bottleThrower;
        // The frames are drawn into an off-screen 128 by 160 image instead of the display.
        graphics = Image.createImage(128, 160).getGraphics();
        Form elsewhere = new Form("frames by hand");
        game.display.setCurrent(elsewhere); // the repaint thread leaves the fight alone
        awaitShown(elsewhere);
        fight.spawnCooldown = 10_000;

        throwBottle();
        fight.action = "punch";
        paint(8);
        assertTrue("the punch sends the bottle back", thrower.kicked);
        int score = fight.score;
        // Up to 60 frames run while the returned bottle is still in play; the knockout must then
        // have added exactly 100 points and one kill.
        for (int i = 0; i < 60 && thrower.done; i++) {
            paint(1);
        }
        assertFalse(thrower.done);
        assertEquals(score + 100, fight.score);
        assertEquals(1, fight.kills);
        // Health is still the full 70, so the punched bottle did the player no harm.
        assertEquals(70, fight.healthBarWidth);

        throwBottle();
        // Without a punch, up to 20 frames pass before the bottle reaches the player, and the
        // fight is then expected in state 4.
        for (int i = 0; i < 20 && !thrower.attacking; i++) {
            paint(1);
        }
        assertTrue("the bottle reaches the player", thrower.attacking);
        assertEquals(4, fight.state);
        // Four more frames end the hit: health falls below 70, the thrower is not knocked out and
        // the kill count stays at 1.
        paint(4);
        assertFalse(thrower.attacking);
        assertTrue(fight.healthBarWidth < 70);
        assertFalse(thrower.kicked);
        assertEquals(1, fight.kills);
    }

    /** The thrower stands on screen, his bottle about to leave his hand, high enough to punch. */
    private void throwBottle() {
        // Puts the fight back in state 1 on its first frame with no action or scroll, then resets
        // the thrower before setting his fields, so each throw starts from the same values
        // whatever the last one left.
        fight.state = 1;
        fight.stateFrame = 0;
        fight.action = "";
        fight.scrollOffset = 0;
        thrower.reset();
        thrower.done = true;
        thrower.ready = false;
        thrower.x = 90;
        thrower.y = 70;
        thrower.hitboxHeight = 41;
        // attackX follows x by 2, here 92.
        thrower.attackX = thrower.x + 2;
        thrower.direction = 0;
        thrower.frame = 7;
    }

    private void paint(int frames) {
        for (int i = 0; i < frames; i++) {
            fight.paint(graphics);
        }
    }
}
