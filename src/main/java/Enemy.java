/*
 * Runs one opponent whose behaviour is chosen by its type code. Types 1, 3 and 4 walk in from the
 * right, stop at the player and drain the health bar. Type 2 throws bottles, which the player can
 * knock back or must take, and it fights up close once he is near. run must load the images for
 * the type before update or draw is used. After that, update advances one animation step per call,
 * and the collision checks set the dead, hitting, kicked and attacking flags that update and draw
 * then act on. Positions are level coordinates, with the canvas's scrollOffset added whenever
 * something is drawn or tested against the player, and score, kills, health bar and the hand-over
 * to the next opponent are written straight into the shared canvas.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Enemy
implements Runnable {
	/**
	 * Owner whose gameCanvas holds the shared state read and written here: scroll offset, player
	 * boxes, score, kills, health bar and level.
	 */
	DemolitionMan_N40_128_160 game;
	int x;
	int y;
	/**
	 * Horizontal shift added to x only in the hit tests; draw places the image at x without it.
	 */
	int offsetX;
	int hitboxWidth;
	int hitboxHeight;
	int speed;
	int type;
	/**
	 * Animation step counter: it runs 0 to 5 while walking and 0 to 16 while falling, and for type
	 * 2 it counts the throw, fight and thrown-off steps.
	 */
	int frame;
	/**
	 * Value from 0 to 9 rolled each step while type 2 waits; a 0 starts a throw.
	 */
	int randomRoll;
	/**
	 * Counts drawBottleBreak calls; update runs the type 2 pose logic only while it is 0.
	 */
	int animState;
	/**
	 * 0 or 1, picked at the start of a throw; at release 1 puts the bottle at y 96 and 0 at y 85.
	 */
	int direction;
	boolean stopped;
	boolean dead;
	boolean done;
	/**
	 * Bottle position: x is in level coordinates, y is on screen.
	 */
	int attackX;
	int attackY;
	/**
	 * Height of the strip that checkBottleHitsSelf tests against the enemy's own hitbox.
	 */
	int bottleHeight;
	/**
	 * 1 means throwing from a distance and 2 means fighting up close; drawBottleBreak sets it back
	 * to 1.
	 */
	int phase;
	/**
	 * Holds the latest bottle-versus-player test from checkBottleCollision, not a test against the
	 * enemy.
	 */
	boolean playerHitsEnemy;
	/**
	 * True while type 2 waits for its random roll; frame does not advance during that wait.
	 */
	boolean ready;
	/**
	 * Set when the player's kick or punch meets the bottle; it stops the bottle's leftward flight
	 * and the end-of-throw reset.
	 */
	boolean kicked;
	/**
	 * Set when the bottle's strip lies inside the enemy's own hitbox; update then plays the same
	 * thrown-off animation as for dead.
	 */
	boolean hitting;
	/**
	 * Set when the bottle reaches the player's body; drawBottleBreak then runs until it clears the
	 * flag.
	 */
	boolean attacking;
      	Image currentImage;
	Image walkImage1;
	Image walkImage2;
	Image pushupImage;
	Image fallImage;
	Image standImage;
	Image hitImage;
	Image bottle2Image;
	Image bottle3Image;
	Image deadImage;
	Image bottleImage;
	Image bottleIntact;
	Image bottleBreak;
	int screenWidth;
	Random random = new Random();

	Enemy(DemolitionMan_N40_128_160 g, int t) {
		this.game = g;
		this.type = t;
		this.screenWidth = 128;
		// Walkers start 50 pixels past the right edge (x 178). The walk itself moves a fixed 8
		// pixels, and speed only widens the stopping test; reset sets it to 10, which selects the
		// first fall push.
		if (t == 1) {
				this.x = this.screenWidth + 50;
			this.y = 71;
			this.offsetX = 0;
			this.speed = 2;
			return;
		}
		if (t == 3) {
				this.x = this.screenWidth + 50;
			this.y = 71;
			this.offsetX = 0;
			this.speed = 1;
			return;
		}
		if (t == 4) {
				this.x = this.screenWidth + 50;
			this.y = 71;
			this.offsetX = 0;
			this.speed = 0;
			return;
		}
		// Type 2 keeps x at 0 and starts waiting, with the bottle at (100, 111).
		if (t == 2) {
			this.attackX = 100;
			this.attackY = 111;
			this.bottleHeight = 4;
			this.hitboxWidth = 35;
			this.hitboxHeight = 50;
			this.phase = 1;
			this.ready = true;
		}
	}

	/**
	 * Loads the image set for the type. Any load failure is swallowed, so a missing resource
	 * leaves that image null.
	 */
	public final void run() {
	  try {

	    if ((this.type == 1) || (this.type == 3) || (this.type == 4)) {
	      this.pushupImage = Image.createImage("/level1/op1/op1pushup.png");
	      this.fallImage = Image.createImage("/level1/op1/op1fall2.png");
	      this.walkImage1 = Image.createImage("/level1/op1/op1walk1.png");
	      this.walkImage2 = Image.createImage("/level1/op1/op1walk2.png");
	      this.currentImage = this.walkImage1;
	    } else if (this.type == 2) {
	      this.standImage = Image.createImage("/level1/op2/op2stand.png");
	      this.hitImage = Image.createImage("/level1/op2/op2hit.png");
	      this.bottle2Image = Image.createImage("/level1/op2/op2bottle2.png");
	      this.bottle3Image = Image.createImage("/level1/op2/op2bottle3.png");
	      this.deadImage = Image.createImage("/level1/op2/op2dead.png");
	      this.bottleIntact = Image.createImage("/level1/op2/bottle2.png");
	      this.bottleBreak = Image.createImage("/level1/op2/bottlebreak1.png");
	      this.currentImage = this.standImage;
	      this.bottleImage = this.bottleIntact;
	    }
	  } catch (Exception e) {
	  }

	}

	public final void update() {
    if (((this.type == 1)) || ((this.type == 3)) || ((this.type == 4)))
    {
      if (!this.dead)
      {
        // The walker stops once its screen x plus speed reaches the player's right edge. For
        // example, with scroll 0, playerX 20, hitWidth 30 and speed 2, it stops at x 48 or less.
        if (this.x + this.game.gameCanvas.scrollOffset + this.speed <= this.game.gameCanvas.playerX + this.game.gameCanvas.hitWidth) {
          this.stopped = true;
        } else {
          // Frame is checked before it is incremented, so the walker moves at frames 0 and 3: 16
          // pixels left per six-step cycle.
          if (this.frame % 3 == 0)
          {
            this.x -= 8;
          }

          this.stopped = false;
        }

        if (!this.stopped)
        {
          // The walk cycle is image 1 for frames 0 to 2, with a 2-pixel drop at frame 0, and image
          // 2 for frames 3 to 5, lifted back at frame 3, so y returns to its start every cycle.
          if (this.frame < 3)
          {
            this.currentImage = this.walkImage1;

            if (this.frame == 0)
            {
              this.y += 2;
            }
          } else if (this.frame < 6) {
            this.currentImage = this.walkImage2;

            if (this.frame == 3)
            {
              this.y -= 2;
            }
          }

          ++this.frame;

          if (this.frame >= 6)
          {
            this.frame = 0;
          }

          this.hitboxWidth = 20;
          this.hitboxHeight = 35;
        }
        else {
          // Pressed against the player, x jitters by one pixel each canvas frame for no net drift.
          // Every tenth canvas frame takes one unit off the health bar, and reaching 0 sets
          // timeUp.
          this.currentImage = this.pushupImage;
          this.hitboxWidth = 22;
          this.hitboxHeight = 34;

          if (this.game.gameCanvas.frameCounter % 2 == 0)
          {
            --this.x;
          }
          else
          {
            ++this.x;
          }

          if (this.game.gameCanvas.frameCounter % 10 == 0) {
            --this.game.gameCanvas.healthBarWidth;

            if (this.game.gameCanvas.healthBarWidth <= 0) {
              this.game.gameCanvas.timeUp = true;
            }
          }

    }

      }
      else
      {
        // The fall takes 17 steps across four bands at y 74, 84, 94 and 104. Only the first band's
        // push depends on speed (10, -5 or -15). With speed 10 the body travels 4·10 + 4·8 + 4·9 +
        // 5·9 = 153 pixels right.
        if (this.frame < 4) {
          this.currentImage = this.fallImage;

          if (this.speed == 10) {
            this.x += 10;
          } else if (this.speed == -5) {
            this.x += 12;
          } else if (this.speed == -15) {
            this.x += 15;
          }

          this.y = 74;
        } else if (this.frame < 8) {
          this.currentImage = this.fallImage;
          this.x += 8;
          this.y = 84;
        } else if (this.frame < 12) {
          this.currentImage = this.fallImage;
          this.x += 9;
          this.y = 94;
        } else if (this.frame < 17) {
          this.currentImage = this.fallImage;
          this.x += 9;
          this.y = 104;
        }

        ++this.frame;

        // After step 17 the fall scores 50 points and one kill. Once kills reaches enemyTotal, the
        // level decides what follows, and levels other than 1 to 3 do nothing more.
        if (this.frame >= 17)
        {
          this.frame = 0;
          this.game.gameCanvas.score += 50;
          this.game.gameCanvas.kills += 1;

          if (this.game.gameCanvas.kills >= this.game.gameCanvas.enemyTotal) {
            // Level 1 ends the fight as a win. Level 2 switches to opponent type 2, creating the
            // samurai if absent and placing it two screen widths (256) out. Level 3 places
            // whichever opponent type the canvas already holds.
            switch (this.game.gameCanvas.level) {
            case 1:
              this.game.gameCanvas.isFighting = false;
              this.game.gameCanvas.winning = true;
              break;
            case 2:
              this.game.gameCanvas.state = 1;
              this.game.gameCanvas.action = "";

              if (this.game.samurai == null) {
                this.game.samurai = new SamuraiSprite(this.game);
              }

              this.game.samurai.samX = (2 * this.screenWidth);
              this.game.gameCanvas.opponentType = 2;
              this.game.gameCanvas.isFighting = true;
              break;
            case 3:
              this.game.gameCanvas.state = 1;
              this.game.gameCanvas.action = "";

              switch (this.game.gameCanvas.opponentType) {
              case 2:
                if (this.game.samurai == null) {
                  this.game.samurai = new SamuraiSprite(this.game);
                }

                this.game.samurai.samX = (2 * this.screenWidth);
                break;
              case 3:
                if (this.game.ironBall == null) {
                  this.game.ironBall = new IronBallSprite(this.game);
                }

                this.game.ironBall.ironX = (2 * this.screenWidth);
              }

              this.game.gameCanvas.isFighting = true;
            }

          }
          this.done = false;
        }

      }
    }
	    else if (this.type == 2) {
	      if ((this.ready) && (!this.dead)) {
	        // The remainder of nextInt() by 10 lies in -9..9, so abs gives 0 to 9, and each
	        // waiting step has a one in ten chance to start a throw.
	        this.randomRoll = Math.abs(this.random.nextInt() % 10);

	        if (this.randomRoll == 0) {
	          this.ready = false;
	          this.direction = Math.abs(this.random.nextInt() % 2);
	        }
	      } else if ((this.x + this.game.gameCanvas.scrollOffset >= 0) && (this.x + this.game.gameCanvas.scrollOffset < this.screenWidth - 30)) {
	        ++this.frame;
	      }

	      if (this.animState == 0) {
	        // The first step throws the body 23 right and 36 up, then every even frame below 22
	        // adds 15 right and 18 up: from frame 0 to 21 that is 173 right and 216 up.
	        if ((this.dead) || (this.hitting)) {
	          this.currentImage = this.deadImage;

	          if (this.frame == 0) {
	            this.x += 23;
	            this.y -= 36;
	          }
	          else if ((this.frame % 2 == 0) && (this.frame < 22)) {
	            this.x += 15;
	            this.y -= 18;
	          }

	          // The animation ends after 22 steps or when the body passes the right edge. The
	          // enemy then returns to waiting, and the kill, the 100 points and the level
	          // hand-over are handled as for the walkers.
	          if ((this.frame >= 22) || (this.x + this.game.gameCanvas.scrollOffset > this.screenWidth)) {
	            this.frame = 0;
	            this.done = false;
	            this.dead = false;
	            this.ready = true;
	            this.kicked = false;
	            this.playerHitsEnemy = false;
	            this.hitting = false;
	            this.game.gameCanvas.score += 100;
	            this.game.gameCanvas.kills += 1;

	            if (this.game.gameCanvas.kills >= this.game.gameCanvas.enemyTotal) {
	              switch (this.game.gameCanvas.level) {
	              case 1:
	                this.game.gameCanvas.isFighting = false;
	                this.game.gameCanvas.winning = true;
	                break;
	              case 2:
	                this.game.gameCanvas.state = 1;
	                this.game.gameCanvas.action = "";

	                if (this.game.samurai == null) {
	                  this.game.samurai = new SamuraiSprite(this.game);
	                }

	                this.game.samurai.samX = (2 * this.screenWidth);
	                this.game.gameCanvas.opponentType = 2;
	                this.game.gameCanvas.isFighting = true;
	                break;
	              case 3:
	                this.game.gameCanvas.state = 1;
	                this.game.gameCanvas.action = "";

	                switch (this.game.gameCanvas.opponentType) {
	                case 2:
	                  if (this.game.samurai == null) {
	                    this.game.samurai = new SamuraiSprite(this.game);
	                  }

	                  this.game.samurai.samX = (2 * this.screenWidth);
	                  break;
	                case 3:
	                  if (this.game.ironBall == null) {
	                    this.game.ironBall = new IronBallSprite(this.game);
	                  }

	                  this.game.ironBall.ironX = (2 * this.screenWidth);
	                }

	                this.game.gameCanvas.isFighting = true;
	              }
	            }

	          }

	        }
	        else {
	          // When the bottle reached the player unkicked, or left the screen on the left, it
	          // goes back into the hand at (x + 7, 101) and the enemy waits to throw again.
	          if (((this.attacking) && (!this.kicked)) || (this.attackX + this.game.gameCanvas.scrollOffset < 0)) {
	            this.frame = 0;
	            this.attackX = (this.x + 7);
	            this.attackY = 101;
	            this.playerHitsEnemy = false;
	            this.ready = true;
	          }

	          if (this.phase != 2) {
	            // Phase 2 starts when the screen x is less than 10 past playerX during phase 1,
	            // which includes the player being to the right. After that it stays until
	            // drawBottleBreak sets phase 1.
	            if ((this.x + this.game.gameCanvas.scrollOffset - this.game.gameCanvas.playerX < 10) && (this.phase == 1)) {
	              this.phase = 2;
	              this.frame = 0;
	              this.y = 65;
	              this.hitboxHeight = 35;
	              this.x += 7;
	              this.stopped = true;
	            }
	            else {
	              this.phase = 1;
	            }
	          }

	          if (this.phase == 1) {
	            // Frames 0 to 7 are the wind-up, drawn with a 10-pixel hitbox shift.
	            if (this.frame < 5)
	            {
	              this.currentImage = this.bottle2Image;
	              this.offsetX = 10;
	              this.hitboxWidth = 32;
	            } else {
	              if (this.frame < 8)
	              {
	                this.currentImage = this.bottle2Image;
	                this.offsetX = 10;
	                this.hitboxWidth = 32;
	                return;
	              }

	              // Frame 8 releases the bottle at the height picked by direction. Each later step
	              // flies it 7 pixels left until it is kicked.
	              if (this.frame == 8) {
	                if (this.direction == 1) {
	                  this.currentImage = this.bottle3Image;
	                  this.attackY = 96;
	                } else {
	                  this.currentImage = this.bottle3Image;
	                  this.attackY = 85;
	                }

	                this.offsetX = 0;
	                this.hitboxWidth = 32;
	              } else if (!this.kicked) {
	                this.attackX -= 7;
	              }

	            }

	          }
	          else if (this.phase == 2) {
	            // The close fight cycles through 8 steps. The 8-pixel step left at frame 4 is
	            // undone by the 8 right at the wrap. A kicked bottle blocks the wrap, so frames
	            // past 7 leave the pose unchanged.
	            if ((this.frame >= 8) && (!this.kicked)) {
	              this.frame = 0;
	              this.x += 8;
	              this.y -= 2;
	              this.hitboxHeight = 40;
	            }

	            if (this.frame < 4) {
	              this.currentImage = this.standImage;
	              this.offsetX = 0;
	              this.y = 76;
	              this.hitboxWidth = 37;
	            } else if (this.frame < 8) {
	              this.currentImage = this.hitImage;

	              // While the hit pose shows, every fourth canvas frame takes one unit off the
	              // health bar.
	              if (this.game.gameCanvas.frameCounter % 4 == 0) {
	                --this.game.gameCanvas.healthBarWidth;
	              }

	              if (this.game.gameCanvas.healthBarWidth <= 0) {
	                this.game.gameCanvas.timeUp = true;
	              }

	              if (this.frame == 4) {
	                this.x -= 8;
	                this.y = 78;
	                this.hitboxHeight = 35;
	                this.offsetX = 0;
	                this.hitboxWidth = 27;
	              }

	            }

	          }
	        }

	      }

	    }

	}

	/**
	 * Plays the bottle break on the player: animState 0 and 1 swap in the broken image, and it
	 * stays for the later calls. The image is drawn anchored at its right edge and vertical
	 * centre.
	 */
	public final void drawBottleBreak(Graphics g)
	{
	  switch (this.animState) {
	  case 0:
	  case 1:
	    this.bottleImage = this.bottleBreak;
	  }

	  g.drawImage(this.bottleImage, this.attackX + this.game.gameCanvas.scrollOffset, this.attackY, Graphics.VCENTER | Graphics.RIGHT);
	  ++this.animState;

	  if (this.game.gameCanvas.frameCounter % 4 == 0) {
	    --this.game.gameCanvas.healthBarWidth;
	  }

	  if (this.game.gameCanvas.healthBarWidth <= 0) {
	    this.game.gameCanvas.timeUp = true;
	  }

	  // The fourth call (animState 4) ends the break. It restores the intact bottle, sets the
	  // canvas state to 1, puts the bottle at (x + 7, 154) and restarts phase 1 from frame 0.
	  if (this.animState > 3) {
	    this.animState = 0;
	    this.attacking = false;
	    this.bottleImage = this.bottleIntact;
	    this.game.gameCanvas.state = 1;
	    this.attackX = (this.x + 7);
	    this.attackY = 154;
	    this.playerHitsEnemy = false;
	    this.ready = true;
	    this.phase = 1;
	    this.frame = 0;
	  }

	}

	/**
	 * Once dead is set it is not retested. Every call while dead rewinds frame to 0 and clears
	 * stopped.
	 */
	public final void checkPlayerHit(Graphics g) {
	  if (!this.dead) {
	    // The enemy dies when the player's attack box lies wholly inside its hitbox, including the
	    // offsetX shift.
	    this.dead = overlaps(g, this.x + this.game.gameCanvas.scrollOffset + this.offsetX, this.y, this.hitboxWidth, this.hitboxHeight, this.game.gameCanvas.attackX, this.game.gameCanvas.attackY, this.game.gameCanvas.attackWidth, this.game.gameCanvas.attackHeight);
	  }

	  if (this.dead) {
	    this.frame = 0;
	    this.stopped = false;
	  }

	}

	public final void pushBottleBack()
	{
	  // Moves the bottle 8 pixels right in level coordinates.
	  this.attackX += 8;
	}

	public final void checkBottleHitsSelf(Graphics g) {
	  // Tests a 1-pixel strip just left of the bottle's x, bottleHeight tall, against the enemy's
	  // own hitbox.
	  this.hitting = overlaps(g, this.x + this.game.gameCanvas.scrollOffset + this.offsetX, this.y, this.hitboxWidth, this.hitboxHeight, this.attackX + this.game.gameCanvas.scrollOffset - 1, this.attackY, 1, this.bottleHeight);
	  }

	public final void checkBottleCollision(Graphics g)
	{
	  // First tests the bottle's single point against the player's attack box.
	  this.playerHitsEnemy = overlaps(g, this.game.gameCanvas.attackX, this.game.gameCanvas.attackY, this.game.gameCanvas.attackWidth, this.game.gameCanvas.attackHeight, this.attackX + this.game.gameCanvas.scrollOffset, this.attackY, 1, 1);

	  if (this.playerHitsEnemy)
	  {
	    // The hit only counts in the strike's active steps: kick at stateFrame 6 to 9, punch at 6
	    // to 13. Forcing frame to 8 holds phase 1 in its release branch, so attackX stays put.
	    if (((this.game.gameCanvas.action == "kick") && (this.game.gameCanvas.stateFrame >= 6) && (this.game.gameCanvas.stateFrame < 10)) || ((this.game.gameCanvas.action == "punch")
	      && (this.game.gameCanvas.stateFrame >= 6) && (this.game.gameCanvas.stateFrame < 14))) {
	      this.kicked = true;
	      this.frame = 8;
	    }
	  }
	  else
	  {
	    // Otherwise the bottle's point is tested against the player's body box. A hit moves the
	    // canvas to state 4 and clears the player's action.
	    this.playerHitsEnemy = overlaps(g, this.game.gameCanvas.playerX, this.game.gameCanvas.playerY, this.game.gameCanvas.hitWidth, this.game.gameCanvas.hitHeight, this.attackX + this.game.gameCanvas.scrollOffset, this.attackY, 1, 1);

	    if (this.playerHitsEnemy) {
	      this.attacking = true;
	      this.game.gameCanvas.state = 4;
	      this.game.gameCanvas.action = "";
	    }
	  }
	}

	public final void draw(Graphics g) {
	  // The bottle shows only while type 2 is in flight (phase 1, frame 8 or more) and not during
	  // death, self-hit or break. It is anchored by its top-right corner.
	  if ((this.type == 2) && (this.phase == 1) && (!this.dead) && (!this.hitting) && (!this.attacking) && (this.frame >= 8)) {
	    g.drawImage(this.bottleImage, this.attackX + this.game.gameCanvas.scrollOffset, this.attackY, Graphics.TOP | Graphics.RIGHT);
	  }

	  g.drawImage(this.currentImage, this.x + this.game.gameCanvas.scrollOffset, this.y, Graphics.TOP | Graphics.LEFT);
	  }

	// True when the second rectangle lies entirely inside the first.
	public final boolean overlaps(Graphics g, int rx1, int ry1, int rw1, int rh1, int rx2, int ry2, int rw2, int rh2)
	{
	  // Edges may coincide. For example, (5,10,1,1) lies inside (0,0,20,35), but (15,0,10,5) does
	  // not, since 25 > 20.
	  boolean b = false;

	  if (((rx2 >= rx1) && (rx2 + rw2 <= rx1 + rw1))
	    && ((ry2 >= ry1) && (ry2 + rh2 <= ry1 + rh1)))
	  {
	    b = true;
	  }

	  return b;
	}

	/**
	 * Type 1 goes back to x 178 but at y 121 with speed 10, which selects the 10-pixel first fall
	 * push. Types 3 and 4 keep their position and speed. Type 2 gets its flags cleared and the
	 * bottle placed at (100, 139).
	 */
	public final void reset() {
		this.screenWidth = 128;
		this.frame = 0;
		this.randomRoll = 0;
		this.animState = 0;
		this.direction = 0;
		this.stopped = false;
		this.dead = false;
		this.done = false;
		if (this.type == 1) {
				this.x = this.screenWidth + 50;
			this.y = 121;
			this.offsetX = 0;
			this.speed = 10;
		}
		if (this.type == 2) {
			this.attackX = 100;
			this.attackY = 139;
			this.bottleHeight = 4;
			this.hitboxWidth = 35;
			this.hitboxHeight = 50;
			this.phase = 1;
			this.ready = true;
			this.playerHitsEnemy = false;
			this.kicked = false;
			this.hitting = false;
			this.attacking = false;
			this.bottleImage = this.bottleIntact;
		}
	}
}
