/*
 * Checks the local top scores kept by ScoreStore, six names with their scores, and the screens
 * around them. At game over, a score above the fifth best opens the top score form, and any other
 * score goes to the compete screen. The form saves a name in its sorted place and highlights it,
 * and the top score screen reads the store back. Tests seed the store with saveScores and end
 * rounds by running the clock down through gameOverWith.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class ScoresTest extends GameDriver {

    /** Ends a fight with the given score by running out of time, then presses 5 on GAME OVER. */
    private void gameOverWith(int score) {
        startFight(1);
        game.gameCanvas.score = score;
        game.gameCanvas.timeLeft = 1;
        await("GAME OVER", () -> menu.state == "gameover" && shown() == menu);
        // The first 53 on GAME OVER comes too early and changes nothing; the second is taken once
        // gameOverTimer is at least 20.
        press(53);
        assertEquals("gameover", menu.state);
        await("the key to be taken", () -> menu.gameOverTimer >= 20);
        press(53);
    }

    @Test
    public void gameOverWithALowScoreGoesToTheCompeteScreenWhoseYesOpensTheSubmitForm() {
        gameOverWith(0);
        assertEquals("wannacompete", menu.state);
        // -6 on the compete screen opens the scorecard; its back command returns to the menu,
        // whose first item then reads PLAY AGAIN.
        press(-6);
        awaitShown(game.scorecard);
        assertEquals("Global Scorecard", game.scorecard.getTitle());
        game.scorecard.commandAction(game.scorecard.back, game.scorecard);
        awaitShown(menu);
        assertEquals("menu", menu.state);
        await("PLAY AGAIN", () -> "PLAY AGAIN".equals(menu.menuItems[0]));
    }

    @Test
    public void topScoreFormAlertsOnAnEmptyNameSavesAndShowsTheEntryBlinking() {
        // 600 ranks third among the seeded six, so it goes in at index 2 and the last entry, FI
        // with 0, drops out.
        ScoreStore.saveScores(new String[] {"AL", "BO", "CY", "DI", "ED", "FI"}, new int[] {900, 700, 500, 300, 100, 0});
        gameOverWith(600);
        TopScoreForm form = game.topScoreForm;
        awaitShown(form);
        // OK with an empty name alerts; once a name is given, the entry is saved, the state turns
        // to topscore and the new row is highlighted.
        form.commandAction(form.okCommand, form);
        await("the alert", () -> shown() instanceof Alert);
        assertEquals("Please enter your name.", ((Alert) shown()).getString());
        form.nameField.setString("ZED");
        form.commandAction(form.okCommand, form);
        assertEquals("topscore", menu.state);
        awaitShown(menu);
        assertTrue(menu.highlightEnabled);
        assertEquals(2, ScoreStore.highlight);
        String[] names = new String[6];
        int[] scores = new int[6];
        ScoreStore.loadScores(names, scores);
        assertArrayEquals(new String[] {"AL", "BO", "ZED", "CY", "DI", "ED"}, names);
        assertArrayEquals(new int[] {900, 700, 600, 500, 300, 100}, scores);
        // -7 leaves the list for the compete screen.
        press(-7);
        assertEquals("wannacompete", menu.state);
    }

    @Test
    public void topScoreFormCancelGoesToTheCompeteScreenWhoseNoGoesToTheMenu() {
        gameOverWith(5000);
        TopScoreForm form = game.topScoreForm;
        awaitShown(form);
        // Cancel goes to the compete screen, and -7 there returns to the menu.
        form.commandAction(form.back, form);
        awaitShown(menu);
        assertEquals("wannacompete", menu.state);
        press(-7);
        assertEquals("menu", menu.state);
    }

    @Test
    public void topScoreScreenListsTheRecordStoreAndGoesBack() {
        ScoreStore.saveScores(new String[] {"AL", "BO", "CY", "DI", "ED", "FI"}, new int[] {10, 90, 30, 70, 50, 20});
        // The first entry is overwritten so that the wait sees 90 only once the screen has read
        // the store again; the list then comes back sorted by score: 90, 70, 50, 30, 20, 10.
        ScoreStore.topNames[0] = "A";
        ScoreStore.topScores[0] = 0;
        press(53);
        menu.selectedIndex = 2;
        press(53);
        assertEquals("topscore", menu.state);
        await("the scores from the record store", () -> ScoreStore.topScores[0] == 90);
        assertArrayEquals(new String[] {"BO", "DI", "ED", "CY", "FI", "AL"}, ScoreStore.topNames);
        press(-7);
        assertEquals("menu", menu.state);
    }

    @Test
    public void finishRoundOffersTheFormOnlyAboveTheFifthBest() {
        ScoreStore.saveScores(new String[] {"AL", "BO", "CY", "DI", "ED", "FI"}, new int[] {500, 400, 300, 200, 100, 0});
        startFight(1);
        // The fifth best is 100: a score equal to it goes to the compete screen, and only 101
        // opens the form.
        game.gameCanvas.score = 100;
        game.gameCanvas.finishRound();
        assertEquals("wannacompete", menu.state);
        game.gameCanvas.score = 101;
        game.gameCanvas.finishRound();
        awaitShown(game.topScoreForm);
    }

    @Test
    public void sortScoresPutsTheNewEntryInPlaceAndHighlightsIt() {
        String[] names = {"A", "B", "C", "D", "E", "NEW"};
        int[] scores = {50, 40, 30, 20, 10, 35};
        // sortScores orders the six by score, high first, moves the names along, and sets
        // highlight to where the sixth entry lands: 35 falls between 40 and 30, at index 2.
        ScoreStore.sortScores(names, scores);
        assertArrayEquals(new int[] {50, 40, 35, 30, 20, 10}, scores);
        assertArrayEquals(new String[] {"A", "B", "NEW", "C", "D", "E"}, names);
        assertEquals(2, ScoreStore.highlight);

        // A new 60 above all the others goes to 0, and a new 5 below all of them stays last, at 5.
        int[] top = {50, 40, 30, 20, 10, 60};
        ScoreStore.sortScores(new String[6], top);
        assertEquals(0, ScoreStore.highlight);

        int[] last = {50, 40, 30, 20, 10, 5};
        ScoreStore.sortScores(new String[6], last);
        assertEquals(5, ScoreStore.highlight);
    }
}
