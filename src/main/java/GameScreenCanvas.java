/*
 * Runs the game's screens outside of play, such as loading, intro, menus, level loading, level
 * results, game over, help, scores and prompts, as a state machine keyed by the state string.
 * paint both draws the current state and advances it: loading steps, progress bars, scrolling and
 * blinking each move one notch per repaint, and frameCount drives the blinking. keyPressed changes
 * the state, the menu selection and the scroll direction, and keyReleased stops scrolling. The
 * class shares the game object with FightCanvas, the Enemy threads and the score forms, and reads
 * and writes their fields such as level, ready, gameOver and timeLeft.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreenCanvas extends FullCanvas implements Runnable {
    /**
     * Shared hub that holds the other screens, the display, the logo and the actor objects; this
     * class both reads and replaces its fields.
     */
    DemolitionMan_N40_128_160 game;
    int screenWidth;
    int screenHeight;
    /**
     * Index into menuItems or submenuItems, depending on the state; keyPressed wraps it at both
     * ends.
     */
    int selectedIndex = 0;
    /**
     * Counts up by 5 per paint in the loading states, and its current value picks which load step
     * runs. In "loading" it is capped at the logo width, and in "levelload" at 80.
     */
    int progress = 0;
    /**
     * Vertical offset, zero or negative, added to each text line's y in the scrolling screens; it
     * is reset to 0 on entering them.
     */
    int scrollOffset;
    /**
     * 0 means no scroll, 1 scrolls up (offset rises toward 0) and 2 scrolls down (offset falls).
     * keyPressed sets it, keyReleased clears it, and paint applies it at 5 px per frame.
     */
    int scrollDirection = 0;
    /**
     * Incremented on every paint; the test frameCount % 8 != 0 hides blinking items on one frame
     * in eight.
     */
    int frameCount = 0;
    /**
     * Counts frames spent on the game-over screen, capped at 20.
     */
    int gameOverTimer;
    /**
     * Decoded on the background thread in run and dropped once the menu is drawn.
     */
    Image introImage;
    /**
     * Name of the current screen; paint and keyPressed branch on it.
     */
    String state = "loading";
    /**
     * Entry 0 is rewritten by paint in the menu state, and keyPressed checks it for "CONTINUE" to
     * choose between resuming play and starting a new game.
     */
    String[] menuItems = {"START GAME", "INSTRUCTIONS", "TOP SCORE", "GLOBAL SCORECARD", "ABOUT ACMEGAMES", "EXIT"};
    String[] submenuItems = {"CONTINUE", "NEW GAME", "MENU", "EXIT"};
    /**
     * Drawn only in the levelload state, and only when the level is 1.
     */
    String[] storyLines = {"WHEN THE STREETS", "ARE MEAN", "AND THE HOODS", "ARE TOUGH,", "WHEN YOU TRY", "TO GET THINGS CLEAN,",
             "BUT THE GOING", "IS ROUGH.", "TO DO THE JOB,", "YOU NEED A NEW MAN,", "THE ONE", "THAT YOU NEED", "IS THE",
             "DEMOLITION MAN.", "HE IS A MAN OF IRON", "WITH FISTS OF STEEL,", "A ONE MAN ARMY", "WITH A",
             "TIME BOMB TICKING,", "HE'S OUT THERE", "TO GIVE THE GOONS", "A LICKING.", "GIVE HIM HIS SPACE,",
             "LET HIM WORK", "TO HIS PLAN,", "JUST MAKE SURE", "YOU DON'T MESS WITH", "THE DEMOLITION MAN."};
    public String[] aboutLines = {"DID YOU KNOW THAT", "FUGU IS A", "FATAL DELICACY?", "NOW EXPERIENCE THE",
             "SAME HEART POUNDING", "BUT YET", "DELICIOUSLY PREPARED,", "MENU OF GAMES @", "www.acmegames.example.",
             "WHAT R U", "WAITING FOR?", "GET HOOKED!"};
    public String[] hofLines = {"RETRIEVAL OF", "GLOBAL SCORECARD", "WILL DEPEND UPON", "CARRIER NETWORKS", "AND",
             "HANDSET CAPABILITY."};
    public String[] competeLines = {"SUBMIT YOUR SCORE TO", "COMPETE WITH GAMERS", "ALL ROUND THE GLOBE.", "(THIS FEATURE WILL",
             "DEPEND ON CARRIER", "NETWORKS & HANDSET", "COMPATIBILITY.)"};
    public String[] instructionLines = {"CONTROL THE", "DEMOLITION MAN", "AND CLEAR THE AREA", "OF ALL THE HOODS.",
             "TAKE ON THE BOSS", "AT THE END", "OF EACH LEVEL.", "PRESS 6", "TO MOVE FORWARD,", "2 TO JUMP,",
             "5 TO PUNCH,", "7 TO KICK", "AND 3 TO USE WEAPON.", "THE FURTHER", "YOU PROGRESS,", "THE MORE WEAPONS",
             "YOU COLLECT.", "PRESS 0 TO CHOOSE", "YOUR WEAPON,", "PICK THE RIGHT WEAPON", "TO TAKE ON THE BOSS."};
    /**
     * When set, the top score screen flashes the row at ScoreStore.highlight; it is cleared when
     * leaving that screen after a save.
     */
    boolean highlightEnabled;
    /**
     * Becomes true once a level load has reached 80 and the FightCanvas reports loaded. It gates
     * the key that starts play and is cleared when play starts.
     */
    boolean loadComplete;

    /**
     * Reads the screen size once; every layout below uses these cached values.
     */
    GameScreenCanvas(DemolitionMan_N40_128_160 demolitionMan) {
        game = demolitionMan;
        screenWidth = getWidth();
        screenHeight = getHeight();
    }

    /**
     * Started by the first loading frame so the intro image decodes off the paint path; a failure
     * is swallowed and leaves introImage null.
     */
    public final void run() {
        try {
            introImage = Image.createImage("/intro.png");
        } catch (Exception e) {
        }
    }

    /**
     * Clears to white and bumps frameCount, then draws the branch for the current state. Several
     * branches also change state or progress, so each repaint is a tick as well as a draw.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        frameCount++;
        if (state.equals("loading")) {
            // Each loading step runs on a different frame, driven by the progress bar value
            try {
                // progress is checked before it grows by 5, so these steps run once each on
                // consecutive frames: 0 starts run, 5 builds FightCanvas, 10 builds both Enemy
                // objects, and 15 starts their threads. FightCanvas therefore exists before the
                // enemies are made.
                if (progress == 0) {
                    new Thread(this).start();
                } else if (progress == 5) {
                    game.gameCanvas = new FightCanvas(game);
                } else if (progress == 10) {
                    game.thug = new Enemy(game, 1);
                    game.bottleThrower = new Enemy(game, 2);
                } else if (progress == 15) {
                    new Thread(game.thug).start();
                    new Thread(game.bottleThrower).start();
                } else if (progress >= game.logo.getWidth()) {
                    state = "intro";
                }
            } catch (Exception e) {
            }
            // The clamp keeps the red fill from growing wider than the black track drawn below the
            // logo.
            progress += 5;
            if (progress >= game.logo.getWidth()) {
                progress = game.logo.getWidth();
            }
            graphics.drawImage(game.logo, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.setColor(0, 0, 0);
            // A 5 px bar sits just under the logo's bottom edge: a black track as wide as the
            // logo, with the red fill growing by progress.
            graphics.fillRect((screenWidth / 2) - (game.logo.getWidth() / 2), (screenHeight / 2) + (game.logo.getHeight() / 2), game.logo.getWidth(), 5);
            graphics.setColor(255, 0, 0);
            graphics.fillRect((screenWidth / 2) - (game.logo.getWidth() / 2), (screenHeight / 2) + (game.logo.getHeight() / 2), progress, 5);
        } else if (state.equals("intro")) {
            // The logo is only drawn in the loading state, which this class never sets again, so
            // its image can be released here.
            if (game.logo != null) {
                game.logo = null;
            }
            graphics.drawImage(introImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        } else if (state.equals("submenu")) {
            // Pause submenu: the selected item is grey and the rest red, in rows 17 px apart
            // starting at y=51.
            int i = 0;
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            while (i < submenuItems.length) {
                if (i == selectedIndex) {
                    graphics.setColor(133, 130, 121);
                } else {
                    graphics.setColor(255, 0, 0);
                }
                graphics.drawString(submenuItems[i], screenWidth / 2, 51 + (i * 17), Graphics.TOP | Graphics.HCENTER);
                graphics.setClip(0,0,screenWidth, screenHeight);
                i++;
            }
        } else if (state.equals("menu")) {
            int i = 0;
            // The intro is not shown again after the menu, so its image is released.
            if (introImage != null) {
                introImage = null;
            }
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // The first label follows the FightCanvas flags: ready 1 with gameOver 0 gives
            // CONTINUE, and ready 1 with gameOver 1 gives PLAY AGAIN. Any other combination leaves
            // the previous label.
            if (game.gameCanvas.ready == 1 && game.gameCanvas.gameOver == 0) {
                menuItems[0] = "CONTINUE";
            } else if (game.gameCanvas.ready == 1 && game.gameCanvas.gameOver == 1) {
                menuItems[0] = "PLAY AGAIN";
            }
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            while (i < menuItems.length) {
                if (i == selectedIndex) {
                    graphics.setColor(133, 130, 121);
                } else {
                    graphics.setColor(255, 0, 0);
                }
                // Rows run at y=36+17i, so the sixth item lands at y=121.
                graphics.drawString(menuItems[i], screenWidth / 2, 36 + (i * 17), Graphics.TOP | Graphics.HCENTER);
                i++;
            }
        } else if (state == "levelload") {
            int i = 0;
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.setColor(251, 125, 1);
            if (game.gameCanvas.level == 1) {
                while (i < storyLines.length) {
                    if (15 + scrollOffset + (i * 15) > 10 && 15 + scrollOffset + (i * 15) < 127) {
                        graphics.drawString(storyLines[i], screenWidth / 2, 15 + scrollOffset + (i * 15), Graphics.TOP | Graphics.HCENTER);
                    }
                    i++;
                }
                // The 28 lines need 28*15+15 = 435 px, which is over 112, so this block runs for
                // the current text. The up arrow blinks while the offset is below 0, and the down
                // arrow blinks while text still extends past the window after a 20 px margin.
                if ((storyLines.length * 15) + 15 > 112) {
                    if (scrollOffset < 0 && frameCount % 8 != 0) {
                        graphics.setColor(255, 0, 0);
                        graphics.drawLine(screenWidth - 11, 10, screenWidth - 7, 5);
                        graphics.drawLine(screenWidth - 3, 10, screenWidth - 7, 5);
                    }
                    if ((storyLines.length * 15) + 15 + scrollOffset - 20 > 112 && frameCount % 8 != 0) {
                        graphics.setColor(255, 0, 0);
                        graphics.drawLine(screenWidth - 11, 137, screenWidth - 7, 142);
                        graphics.drawLine(screenWidth - 3, 137, screenWidth - 7, 142);
                    }
                    // Scrolling down stops once 435+offset-20 is no longer over 112. Stepping by 5
                    // from 0, offset -300 still passes (115 > 112), so the lowest offset reached
                    // is -305.
                    if (scrollDirection == 1) {
                        if (scrollOffset < 0) {
                            scrollOffset += 5;
                        }
                    } else if (scrollDirection == 2 && (storyLines.length * 15) + 15 + scrollOffset - 20 > 112) {
                        scrollOffset -= 5;
                    }
                }
            }
            // nullingimages resets progress to 0 before this state starts. So 10 starts the
            // FightCanvas thread, 15 resets the thug, and 20 resets the bottle thrower, on the
            // third, fourth and fifth frames. From 80 onward the screen waits for
            // gameCanvas.loaded.
            try {
                if (progress == 10) {
                    new Thread(game.gameCanvas).start();
                } else if (progress == 15) {
                    game.thug.reset();
                } else if (progress == 20) {
                    game.bottleThrower.reset();
                } else if (progress >= 80 && game.gameCanvas.loaded) {
                    loadComplete = true;
                    graphics.setColor(255, 215, 75);
                    if (frameCount % 8 != 0) {
                        graphics.drawString("PRESS '5'/JOYSTICK", screenWidth / 2, screenHeight - 20, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                // "PLEASE WAIT..." shows until loadComplete, which stays true until the start key
                // is pressed, so the press prompt replaces it.
                if (!loadComplete) {
                    graphics.setColor(255, 255, 255);
                    if (frameCount % 8 != 0) {
                        graphics.drawString("PLEASE WAIT...", screenWidth / 2, screenHeight - 20, Graphics.TOP | Graphics.HCENTER);
                    }
                }
            } catch (Exception e) {
            }
            progress += 5;
            // The 80 cap matches the 80 px white track, so the orange fill never overruns it.
            if (progress >= 80) {
                progress = 80;
            }
            graphics.setColor(255, 255, 255);
            graphics.fillRect((screenWidth / 2) - 40, screenHeight - 8, 80, 3);
            graphics.setColor(253, 120, 0);
            graphics.fillRect((screenWidth / 2) - 40, screenHeight - 8, progress, 3);
        } else if (state == "nullingimages") {
            // Frees the level images, then moves straight on to loading the next level
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // This branch runs for a single frame, because it switches to levelload at its end.
            // The bar it draws is shown once before progress is zeroed.
            game.gameCanvas.releaseImages();
            if (progress >= 80) {
                progress = 80;
            } else {
                progress += 5;
            }
            graphics.setColor(255, 255, 255);
            graphics.fillRect((screenWidth / 2) - 40, screenHeight - 8, 80, 3);
            graphics.setColor(2, 56, 247);
            graphics.fillRect((screenWidth / 2) - 40, screenHeight - 8, progress, 3);
            // Zeroing progress restarts the levelload steps from their first value.
            progress = 0;
            // Resets the selection on game.menuScreen, not on this object's field.
            game.menuScreen.selectedIndex = 0;
            state = "levelload";
        } else if (state == "levelchange") {
            // Level results screen: it frees the samurai actor, then shows the scorecard. Here
            // level is still the level just finished; the fire key increments it.
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            if (game.samurai != null) {
                game.samurai.releaseImages();
            }
            if (game.samurai != null) {
                game.samurai = null;
            }
            // Asks for collection right after the samurai references are dropped, so its images
            // can be reclaimed before the next level loads.
            System.gc();
            graphics.setColor(255, 0, 0);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString("LEVEL " + game.gameCanvas.level, screenWidth / 2, 21, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("COMPLETED", screenWidth / 2, 36, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("SUCCESSFULLY", screenWidth / 2, 51, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(255, 215, 75);
            graphics.drawString("SCORECARD", screenWidth / 2, 66, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(255, 255, 255);
            // The boss line is left out for level 1.
            if (game.gameCanvas.level != 1) {
                graphics.drawString("Boss Killed: " + game.gameCanvas.bossKills, screenWidth / 2, 81, Graphics.TOP | Graphics.HCENTER);
            }
            graphics.drawString("Kills: " + game.gameCanvas.kills, screenWidth / 2, 96, Graphics.TOP | Graphics.HCENTER);
            // The bonus shown is timeLeft times 10, so a timeLeft of 37 shows 370.
            graphics.drawString("Time Bonus: " + game.gameCanvas.timeLeft * 10, screenWidth / 2, 111, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("Total Score: " + game.gameCanvas.score, screenWidth / 2, 126, Graphics.TOP | Graphics.HCENTER);
            graphics.setClip(0,0,screenWidth, screenHeight);
        } else if (state == "gameover") {
            // Runs on every frame of this state. After the first frame the null checks skip
            // samurai and ironBall, while gameCanvas.releaseImages is called each time.
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            game.gameCanvas.releaseImages();
            if (game.samurai != null) {
                game.samurai.releaseImages();
            }
            if (game.samurai != null) {
                game.samurai = null;
            }
            if (game.ironBall != null) {
                game.ironBall.releaseImages();
            }
            if (game.ironBall != null) {
                game.ironBall = null;
            }
            System.gc();
            graphics.setColor(255, 0, 0);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString("GAME", screenWidth / 2, 21, Graphics.TOP | Graphics.HCENTER);
            // The defeated flag chooses "COMPLETED SUCCESSFULLY" or "OVER" under the "GAME"
            // heading.
            if (game.gameCanvas.defeated) {
                graphics.drawString("COMPLETED", screenWidth / 2, 36, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("SUCCESSFULLY", screenWidth / 2, 51, Graphics.TOP | Graphics.HCENTER);
            } else {
                graphics.drawString("OVER", screenWidth / 2, 36, Graphics.TOP | Graphics.HCENTER);
            }
            graphics.setColor(255, 215, 75);
            graphics.drawString("SCORECARD", screenWidth / 2, 66, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(255, 255, 255);
            if (game.gameCanvas.level != 1) {
                graphics.drawString("Boss Killed: " + game.gameCanvas.bossKills, screenWidth / 2, 81, Graphics.TOP | Graphics.HCENTER);
            }
            graphics.drawString("Kills: " + game.gameCanvas.kills, screenWidth / 2, 96, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("Time Bonus: " + game.gameCanvas.timeLeft * 10, screenWidth / 2, 111, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("Total Score: " + game.gameCanvas.score, screenWidth / 2, 126, Graphics.TOP | Graphics.HCENTER);
            // The screen only accepts a key press once this reaches 20 frames
            gameOverTimer++;
            if (gameOverTimer >= 20) {
                gameOverTimer = 20;
            }
        } else if (state.equals("instruction")) {
            // Help text starts at y=30 with a 15 px step, and only lines with y in [30,137) are
            // drawn. The 21 lines need 345 px, so this screen scrolls.
            int i = 0;
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.setColor(255, 0, 0);
            graphics.drawString("INSTRUCTIONS", screenWidth / 2, 5, Graphics.TOP | Graphics.HCENTER);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.setColor(255, 255, 255);
            while (i < instructionLines.length) {
                if (30 + (i * 15) + scrollOffset >= 30 && 30 + (i * 15) + scrollOffset < 137) {
                    graphics.drawString(instructionLines[i], screenWidth / 2, 30 + (i * 15) + scrollOffset, Graphics.TOP | Graphics.HCENTER);
                }
                i++;
            }
            // Arrows blink above and below the text while more remains that way. Scrolling down
            // stops once 345+offset is no longer over 137: from 0 in steps of 5, offset -205 still
            // gives 140, so the lowest offset is -210.
            if ((instructionLines.length * 15) + 30 > 137) {
                if (scrollOffset < 0 && frameCount % 8 != 0) {
                    graphics.setColor(255, 0, 0);
                    graphics.drawLine((screenWidth / 2) - 4, 23, screenWidth / 2, 18);
                    graphics.drawLine((screenWidth / 2) + 4, 23, screenWidth / 2, 18);
                }
                if ((instructionLines.length * 15) + 30 + scrollOffset > 137 && frameCount % 8 != 0) {
                    graphics.setColor(255, 0, 0);
                    graphics.drawLine((screenWidth / 2) - 4, 147, screenWidth / 2, 152);
                    graphics.drawLine((screenWidth / 2) + 4, 147, screenWidth / 2, 152);
                }
                if (scrollDirection == 1) {
                    if (scrollOffset < 0) {
                        scrollOffset += 5;
                    }
                } else if (scrollDirection == 2 && (instructionLines.length * 15) + 30 + scrollOffset > 137) {
                    scrollOffset -= 5;
                }
            }
            graphics.setColor(255, 215, 75);
            // Labels the right soft key, which keyPressed handles as a return to the menu.
            graphics.drawString("BACK", screenWidth - 5, screenHeight - 3, Graphics.BOTTOM | Graphics.RIGHT);
        } else if (state.equals("topscore")) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setColor(255, 0, 0);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString("TOP SCORE", screenWidth / 2, 5, Graphics.TOP | Graphics.HCENTER);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            // Reloads the stored names and scores into the ScoreStore arrays on every frame before
            // drawing them.
            ScoreStore.loadScores(ScoreStore.topNames, ScoreStore.topScores);
            // Each row sits at y=43+17i, with the name centred at a quarter of the width and the
            // score at three quarters.
            for (int i = 0; i < ScoreStore.topScores.length - 1; i++) {
                // When highlighting, the row at ScoreStore.highlight is drawn red on frames where
                // frameCount % 10 is not 0 and is skipped on the tenth, so it flickers. The other
                // rows are drawn white on every frame.
                if (highlightEnabled) {
                    if (ScoreStore.highlight != i || frameCount % 10 == 0) {
                        if (ScoreStore.highlight != i) {
                            graphics.setColor(255, 255, 255);
                            graphics.drawString("" + ScoreStore.topNames[i], screenWidth / 4, (i * 17) + 41 + 2, Graphics.TOP | Graphics.HCENTER);
                            graphics.drawString("" + ScoreStore.topScores[i], (screenWidth * 3) / 4, (i * 17) + 41 + 2, Graphics.TOP | Graphics.HCENTER);
                        }
                    } else {
                        graphics.setColor(255, 0, 0);
                        graphics.drawString("" + ScoreStore.topNames[i], screenWidth / 4, (i * 17) + 41 + 2, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + ScoreStore.topScores[i], (screenWidth * 3) / 4, (i * 17) + 41 + 2, Graphics.TOP | Graphics.HCENTER);
                    }
                } else if (!highlightEnabled) {
                    graphics.setColor(255, 255, 255);
                    graphics.drawString("" + ScoreStore.topNames[i], screenWidth / 4, (i * 17) + 41 + 2, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("" + ScoreStore.topScores[i], (screenWidth * 3) / 4, (i * 17) + 41 + 2, Graphics.TOP | Graphics.HCENTER);
                }
            }
            graphics.setColor(255, 215, 75);
            graphics.drawString("BACK", screenWidth - 5, screenHeight - 3, Graphics.BOTTOM | Graphics.RIGHT);
        } else if (state.equals("HOF")) {
            // Static notice about the global scorecard. The left soft key opens GlobalScoresForm
            // and the right one returns to the menu.
            int i = 0;
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setColor(255, 0, 0);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString("GLOBAL SCORECARD", screenWidth / 2, 5, Graphics.TOP | Graphics.HCENTER);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.setColor(255, 255, 255);
            while (i < hofLines.length) {
                graphics.drawString(hofLines[i], screenWidth / 2, 38 + (i * 15), Graphics.TOP | Graphics.HCENTER);
                i++;
            }
            graphics.setColor(255, 215, 75);
            graphics.drawString("BACK", screenWidth - 5, screenHeight - 3, Graphics.BOTTOM | Graphics.RIGHT);
            graphics.drawString("CONTINUE", 5, screenHeight - 3, Graphics.BOTTOM | Graphics.LEFT);
        } else if (state.equals("about")) {
            // Scrolls like the help screen, using the same window and step.
            int i = 0;
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setColor(255, 0, 0);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString("ABOUT ACMEGAMES", screenWidth / 2, 5, Graphics.TOP | Graphics.HCENTER);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.setColor(255, 255, 255);
            while (i < aboutLines.length) {
                if (30 + (i * 15) + scrollOffset >= 30 && 30 + (i * 15) + scrollOffset < 137) {
                    graphics.drawString(aboutLines[i], screenWidth / 2, 30 + (i * 15) + scrollOffset, Graphics.TOP | Graphics.HCENTER);
                }
                i++;
            }
            // The 12 lines need 210 px, which is over 137. Scrolling down stops once 210+offset is
            // no longer over 137, so -70 still passes (140) and the lowest offset is -75.
            if ((aboutLines.length * 15) + 30 > 137) {
                if (scrollOffset < 0 && frameCount % 8 != 0) {
                    graphics.setColor(255, 0, 0);
                    graphics.drawLine((screenWidth / 2) - 4, 23, screenWidth / 2, 18);
                    graphics.drawLine((screenWidth / 2) + 4, 23, screenWidth / 2, 18);
                }
                if ((aboutLines.length * 15) + 30 + scrollOffset > 137 && frameCount % 8 != 0) {
                    graphics.setColor(255, 0, 0);
                    graphics.drawLine((screenWidth / 2) - 4, 147, screenWidth / 2, 152);
                    graphics.drawLine((screenWidth / 2) + 4, 147, screenWidth / 2, 152);
                }
                if (scrollDirection == 1) {
                    if (scrollOffset < 0) {
                        scrollOffset += 5;
                    }
                } else if (scrollDirection == 2 && (aboutLines.length * 15) + 30 + scrollOffset > 137) {
                    scrollOffset -= 5;
                }
            }
            graphics.setColor(255, 215, 75);
            graphics.drawString("BACK", screenWidth - 5, screenHeight - 3, Graphics.BOTTOM | Graphics.RIGHT);
        } else if (state.equals("wannacompete")) {
            // Prompt shown after a saved top score. YES is the left soft key and opens
            // GlobalScorecard, while NO is the right soft key and falls through to the menu.
            int i = 0;
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            while (i < competeLines.length) {
                graphics.drawString(competeLines[i], screenWidth / 2, 21 + (i * 15), Graphics.TOP | Graphics.HCENTER);
                i++;
            }
            graphics.setColor(255, 215, 75);
            graphics.drawString("YES", 5, screenHeight - 3, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("NO", screenWidth - 5, screenHeight - 3, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Codes 50, 56 and 53 are the '2', '8' and '5' number keys. The negative codes are device key
     * codes, handled here as up, down, fire and the two soft keys according to the labels drawn in
     * paint.
     */
    public final void keyPressed(int i) {
        switch (i) {
            // Down moves the menu or submenu selection with wrap-around, or starts scrolling down
            // on the scrolling screens.
            case -2:
            case 56:
                if (state.equals("menu")) {
                    selectedIndex++;
                    if (selectedIndex > menuItems.length - 1) {
                        selectedIndex = 0;
                        return;
                    }
                    return;
                } else if (state.equals("submenu")) {
                    selectedIndex++;
                    if (selectedIndex > submenuItems.length - 1) {
                        selectedIndex = 0;
                        return;
                    }
                    return;
                } else if (state.equals("instruction") || state.equals("about") || state == "levelload") {
                    scrollDirection = 2;
                    return;
                } else {
                    return;
                }
            // Up mirrors down: the selection wraps from 0 to the last item, and on the scrolling
            // screens it scrolls toward the top.
            case -1:
            case 50:
                if (state.equals("menu")) {
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = menuItems.length - 1;
                        return;
                    }
                    return;
                } else if (state.equals("submenu")) {
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = submenuItems.length - 1;
                        return;
                    }
                    return;
                } else if (state.equals("instruction") || state.equals("about") || state == "levelload") {
                    scrollDirection = 1;
                    return;
                } else {
                    return;
                }
            // Right soft key. On the top score screen after a save, it clears the saved flag and
            // the highlight and moves to the compete prompt; otherwise it returns to the menu. The
            // states listed in the second test ignore it.
            case -7:
                if (state == "topscore") {
                    if (TopScoreForm.saved) {
                        state = "wannacompete";
                        TopScoreForm.saved = false;
                        highlightEnabled = false;
                        return;
                    }
                    state = "menu";
                    return;
                } else if (state != "loading" && state != "levelload" && state != "submenu" && state != "levelchange" && state != "gameover") {
                    state = "menu";
                    return;
                } else {
                    return;
                }
            // Left soft key: hands the display to a newly built form, leaving this canvas's state
            // unchanged.
            case -6:
                if (state.equals("HOF")) {
                    game.globalScoresForm = new GlobalScoresForm(game);
                    game.display.setCurrent(game.globalScoresForm);
                    return;
                } else if (state.equals("wannacompete")) {
                    game.scorecard = new GlobalScorecard(game);
                    game.display.setCurrent(game.scorecard);
                    return;
                } else {
                    return;
                }
            // Fire or '5': the effect depends on the state, from leaving the intro to choosing
            // menu items and advancing past load and results screens.
            case -5:
            case 53:
                if (state.equals("intro")) {
                    state = "menu";
                    return;
                } else if (state.equals("menu")) {
                    if (selectedIndex == 0) {
                        // CONTINUE resumes the existing FightCanvas. Any other first label starts
                        // again from level 1, through nullingimages and then levelload.
                        if (menuItems[0] == "CONTINUE") {
                            game.display.setCurrent(game.gameCanvas);
                            return;
                        }
                        state = "nullingimages";
                        scrollOffset = 0;
                        game.gameCanvas.level = 1;
                        progress = 0;
                        return;
                    } else if (selectedIndex == 1) {
                        scrollOffset = 0;
                        state = "instruction";
                        return;
                    } else if (selectedIndex == 2) {
                        state = "topscore";
                        return;
                    } else if (selectedIndex == 3) {
                        state = "HOF";
                        return;
                    } else if (selectedIndex == 4) {
                        scrollOffset = 0;
                        state = "about";
                        return;
                    } else if (selectedIndex == 5) {
                        exitApp();
                        return;
                    } else {
                        return;
                    }
                } else if (state == "levelload") {
                    // Ignored until the load is complete. Starting play resets the round, sets
                    // timeLeft to 120, switches to FightCanvas, and clears loadComplete and the
                    // scroll so the next load starts fresh.
                    if (loadComplete) {
                        game.menuScreen.selectedIndex = 0;
                        game.gameCanvas.resetRound();
                        game.gameCanvas.timeLeft = 120;
                        game.display.setCurrent(game.gameCanvas);
                        loadComplete = false;
                        scrollOffset = 0;
                        return;
                    }
                    return;
                } else if (state == "levelchange") {
                    // Advances to the next level and reuses the same free-then-load path as a new
                    // game.
                    System.gc();
                    state = "nullingimages";
                    scrollOffset = 0;
                    progress = 0;
                    game.gameCanvas.level++;
                    return;
                } else if (state == "gameover") {
                    // Ignored until 20 game-over frames have passed. It then sets ready and
                    // gameOver to 1 so the menu shows PLAY AGAIN, and calls finishRound.
                    if (gameOverTimer >= 20) {
                        state = "menu";
                        game.gameCanvas.ready = 1;
                        game.gameCanvas.gameOver = 1;
                        selectedIndex = 0;
                        gameOverTimer = 0;
                        game.gameCanvas.finishRound();
                        return;
                    }
                    return;
                } else if (state.equals("submenu")) {
                    // Submenu choices: 0 resumes play, 1 starts a new game at level 1, 2 returns
                    // to the menu, and 3 exits.
                    if (selectedIndex == 0) {
                        game.display.setCurrent(game.gameCanvas);
                        return;
                    } else if (selectedIndex == 1) {
                        state = "nullingimages";
                        scrollOffset = 0;
                        game.gameCanvas.level = 1;
                        progress = 0;
                        selectedIndex = 0;
                        return;
                    } else if (selectedIndex == 2) {
                        state = "menu";
                        selectedIndex = 0;
                        return;
                    } else if (selectedIndex == 3) {
                        exitApp();
                        return;
                    } else {
                        return;
                    }
                } else if (state == "topscore") {
                    if (TopScoreForm.saved) {
                        state = "wannacompete";
                        TopScoreForm.saved = false;
                        highlightEnabled = false;
                        return;
                    }
                    state = "menu";
                    return;
                } else if (state != "loading" && state != "levelload" && state != "submenu" && state != "gameover") {
                    state = "menu";
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Releasing either scroll key stops scrolling on the scrolling screens. Releases in other
     * states leave scrollDirection as it is.
     */
    public final void keyReleased(int i) {
        switch (i) {
            case -2:
            case 56:
                if (state.equals("instruction") || state.equals("about") || state == "levelload") {
                    scrollDirection = 0;
                    return;
                }
                return;
            case -1:
            case 50:
                if (!state.equals("instruction") && !state.equals("about") && state != "levelload") {
                    return;
                } else {
                    scrollDirection = 0;
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Ends the application by calling notifyDestroyed on the game object.
     */
    final void exitApp() {
        game.notifyDestroyed();
    }
}
