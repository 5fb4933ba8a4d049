/*
 * Checks the main menu canvas from loading to exit: the loading bar, moving and wrapping the
 * selection, scrolling on the instruction and about screens, and EXIT ending the game. Waits on
 * frames count the menu canvas's own frameCount.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest extends GameDriver {

    @Test
    public void loadingBarRunsToTheLogosWidthThenIntroThenMenu() {
        // The start-up waits for the intro, so loading is complete here.
        assertEquals(100, menu.progress);
        assertNotNull(menu.introImage);
        assertNotNull(game.gameCanvas);
        press(53);
        assertEquals("menu", menu.state);
    }

    @Test
    public void menuMovesWrapsAndPicks() {
        // -5 leaves the intro just as 53 does.
        press(-5);
        await("START GAME", () -> "START GAME".equals(menu.menuItems[0]));
        // From the first item, 56 and -2 each move down one, to index 2. Then 50 moves up to 1,
        // the first -1 to 0, and the second wraps to the last item. Finally -2 wraps back to 0,
        // START GAME, whose pick sets state nullingimages.
        press(56);
        press(-2);
        assertEquals(2, menu.selectedIndex);
        press(50);
        press(-1);
        press(-1);
        assertEquals(menu.menuItems.length - 1, menu.selectedIndex);
        press(-2);
        press(53);
        assertEquals("nullingimages", menu.state);
    }

    @Test
    public void instructionsAndAboutScrollAndGoBack() {
        press(53);
        press(56);
        press(53);
        assertEquals("instruction", menu.state);
        scrollsDownAndUp();
        press(-7);
        assertEquals("menu", menu.state);
        menu.selectedIndex = 4;
        press(53);
        assertEquals("about", menu.state);
        scrollsDownAndUp();
        press(53);
        assertEquals("menu", menu.state);
    }

    private void scrollsDownAndUp() {
        menu.keyPressed(56);
        await("scrolling down", () -> menu.scrollOffset <= -10);
        menu.keyReleased(56);
        // Two frames let the scroll settle after the release; three more must not move it.
        awaitMenuFrames(2);
        int stopped = menu.scrollOffset;
        awaitMenuFrames(3);
        assertEquals(stopped, menu.scrollOffset);
        menu.keyPressed(50);
        await("scrolling back to the top", () -> menu.scrollOffset == 0);
        menu.keyReleased(50);
    }

    @Test
    public void exitFromTheMainMenuEndsTheMidlet() {
        press(53);
        // 50 from the first item wraps up to the last, EXIT.
        press(50);
        assertEquals("EXIT", menu.menuItems[menu.selectedIndex]);
        press(53);
        await("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);
    }

    private void awaitMenuFrames(int frames) {
        // Counts the menu canvas's own frames, since awaitFrames counts the fight's.
        int end = menu.frameCount + frames;
        await(frames + " frames", () -> menu.frameCount >= end);
    }
}
