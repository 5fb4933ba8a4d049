/*
 * Plays through the levels with GameDriver's shortcuts: the round's opponents are counted down by
 * hand, and the bosses are fought with real key presses while the player's health is kept full.
 * Key 53 walks through the level change screens. beatBoss, fightUntil and finishLevel chain these
 * steps. The tests check the health pickup, the bonuses for bosses and for time left, and the
 * order of levels up to the iron ball that ends the game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Test;

public class LevelTest extends GameDriver {

    @Test
    public void healthPickupThenLevelCompletedThenNextLevel() {
        startFight(1);
        FightCanvas fight = game.gameCanvas;
        beatRemainingOpponents();
        assertTrue(fight.winning);
        // Health is lowered to 30 so that the pickup's refill to the full 70 shows.
        fight.healthBarWidth = 30;
        // 54 stays held from here until the level change screen is up.
        fight.keyPressed(54);
        await("the health pickup", () -> fight.finishAnimDone);
        await("health refilled", () -> fight.healthBarWidth == 70);
        int score = fight.score;
        await("LEVEL 1 COMPLETED", () -> menu.state == "levelchange" && shown() == menu);
        fight.keyReleased(54);
        int total = fight.score;
        // The level end adds 10 points per unit of time left: with 80 left, 800.
        assertEquals(score + fight.timeLeft * 10, total);
        assertEquals(1, fight.level);
        // 53 raises the level to 2 at once, before the images load.
        press(53);
        assertEquals(2, fight.level);
        await("level 2's images", () -> menu.loadComplete);
        press(53);
        // Level 2 has 5 opponents, starts with no kills and keeps the score.
        assertEquals(5, fight.enemyTotal);
        assertEquals(0, fight.kills);
        assertEquals(total, fight.score);
    }

    @Test
    public void levelTwoSamuraiFallsToTheSpecialPower() {
        startFight(1);
        finishLevel();
        FightCanvas fight = game.gameCanvas;
        beatRemainingOpponents();
        // Once the round is over, the player walks up to the samurai; with a full bar, 51 is
        // pressed every three frames until the power fires and starts to drain.
        await("walking up to the samurai", () -> fight.hasPower && fight.state == 1);
        await("a full power bar", () -> fight.specialCharge == 70);
        pressUntil("the special power's shot", 51, () -> fight.specialActive);
        await("the power to drain", () -> fight.specialCharge < 70);
        // The samurai counts as hit once samTime is above zero, and as beaten when the round is
        // won.
        beatBoss(() -> game.samurai.samTime > 0, () -> game.samurai.samTime = 49, () -> fight.winning);
        assertEquals(1, fight.bossKills);
        finishLevel();
        assertEquals(3, fight.level);
    }

    @Test
    public void levelThreeSamuraiTenOpponentsThenIronBallCompletesTheGame() {
        startFight(1);
        finishLevel();
        FightCanvas fight = game.gameCanvas;
        beatRemainingOpponents();
        beatBoss(() -> game.samurai.samTime > 0, () -> game.samurai.samTime = 49, () -> fight.winning);
        finishLevel();
        beatRemainingOpponents();
        // On level 3 the samurai's fall shows as opponentType 3 rather than a won round, followed
        // by 10 more opponents and no weapon.
        beatBoss(() -> game.samurai.samTime > 0, () -> game.samurai.samTime = 49, () -> fight.opponentType == 3);
        assertEquals(10, fight.enemyTotal);
        assertEquals(0, fight.weapon);
        beatRemainingOpponents();
        assertTrue(game.ironBall.alive);
        await("walking up to the iron ball", () -> fight.hasPower);
        beatBoss(() -> fight.specialHits > 0 && game.ironBall.ironTime > 0, () -> game.ironBall.ironTime = 49,
                () -> menu.state == "gameover");
        // defeated marks the game completed, unlike the time-out in FightTest.
        assertTrue(fight.defeated);
        assertEquals(2, fight.bossKills);
    }

    /** Fights until the boss is hit, lets the next hits be his last, and fights on until he is beaten. */
    private void beatBoss(BooleanSupplier hit, Runnable nearlyBeaten, BooleanSupplier beaten) {
        FightCanvas fight = game.gameCanvas;
        fightUntil("a hit on the boss", hit);
        nearlyBeaten.run();
        int score = fight.score;
        // A boss is worth 400 when opponentType is 3 and 200 otherwise, and a completed game adds
        // the time bonus too: a score of 1000 with 30 time left ends at 1000 + 400 + 300 = 1700.
        int bonus = fight.opponentType == 3 ? 400 : 200;
        fightUntil("the boss beaten", beaten);
        // The exact check first waits until the score has caught up with the bonus.
        await("the score", () -> fight.score >= score + bonus);
        assertEquals(score + bonus + (fight.defeated ? fight.timeLeft * 10 : 0), fight.score);
    }

    /** Uses the special power when it is full, else kicks, keeping the player alive through a random fight. */
    private void fightUntil(String what, BooleanSupplier done) {
        FightCanvas fight = game.gameCanvas;
        await(what, () -> {
            // Health is refilled before each press so that random hits never end the fight;
            // presses are made only while the fight is shown, so none reach the menu once the boss
            // falls.
            if (shown() == fight) {
                fight.healthBarWidth = 70;
                press(fight.specialCharge == 70 ? 51 : 55);
                awaitFrames(3);
            }
            return done.getAsBoolean();
        });
    }

    /** Walks off to the right once the round is won, then loads and starts the next level. */
    private void finishLevel() {
        FightCanvas fight = game.gameCanvas;
        // A round that is already won skips straight to walking off.
        if (!fight.winning) {
            beatRemainingOpponents();
        }
        await("LEVEL COMPLETED", () -> {
            fight.keyPressed(54); // held down: presses during a kick are ignored
            awaitFrames(1);
            return menu.state == "levelchange" && shown() == menu;
        });
        fight.keyReleased(54);
        // One 53 leaves LEVEL COMPLETED, and a second starts the fight once the images are loaded.
        press(53);
        await("the next level's images", () -> menu.loadComplete);
        press(53);
        awaitShown(fight);
    }
}
