/*
 * Runs one fight round on a full-screen canvas, where each call to paint both advances the game by
 * one frame and draws it. The constructor loads the player's pose images, run() loads the images
 * for the current level, and resetRound() must set up the per-round fields and set roundActive
 * before updatePlayer is allowed to run. Key handlers only set the action and state fields.
 * updatePlayer turns these into a pose, a body box and an attack box. paint then tests those boxes
 * against the thug, the bottle thrower and the boss held on game, scrolls three background tiles
 * through scrollOffset, and switches game.display to the menu when the round ends.
 */
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implementing Runnable gives run(), which only loads level images and uses the loaded flag to
 * report when it has finished.
 */
public final class FightCanvas extends FullCanvas implements Runnable
{
    
    /**
     * The owner whose display, menu screen, score form, repaint thread and opponent objects this
     * canvas reads and changes each frame.
     */
    DemolitionMan_N40_128_160 
    			game              ;

    // main constructor
    FightCanvas(DemolitionMan_N40_128_160 game)
    {
	this.game = game;
	
	screenWidth = 128;
	// screenHeight covers only the play field. The bottom info bar is drawn below it, between
	// screenHeight + 16 and screenHeight + 32, which is rows 144 to 160.
	screenHeight = 128;
	scrollOffset = 0;
	frameCounter = 0;
	timeLeft = 0;
	playerX = 10;
	playerY = 88;
	bgX0 = 0;
	// These starting tile positions last only until resetRound replaces them with 0, screenWidth
	// and 2 * screenWidth.
	bgX1 = 528;
	bgX2 = 1056;
	state = 0;
	roundActive = false;
	healthBarWidth = 70;
	// With 30 here, trySpawnOpponent counts down on 31 calls and rolls for a spawn on the 32nd
	// call, when the value has reached -1.
	spawnCooldown = 30;
	kills = 0;
	
        // A failed load jumps straight to the empty catch, so every image after the failing one
        // stays null.
        try
        {
            standImage = Image.createImage("/rajani/stand1.png");
	    jumpImage = Image.createImage("/rajani/jump2.png");
	    punchImage = Image.createImage("/rajani/punch2.png");
	    punchImage2 = Image.createImage("/rajani/punch3.png");
	    kickImage = Image.createImage("/rajani/kick2.png");
	    kickImage2 = Image.createImage("/rajani/kick3.png");
            kickImage3 = Image.createImage("/rajani/kick4.png");
            jumpPunchImage = Image.createImage("/rajani/jumppunch.png");
            jumpKickImage = Image.createImage("/rajani/jumpkick.png");
	    hitImage = Image.createImage("/rajani/hit2.png");
	    walkImage1 = Image.createImage("/rajani/walk1.png");
	    walkImage2 = Image.createImage("/rajani/walk2.png");
	    walkImage3 = Image.createImage("/rajani/walk3.png");
	    
            // Starting on the standing pose gives paint an image to draw before updatePlayer first
            // picks one.
            frameImage = standImage;
        }
        catch(Exception e)
        {
        }
    }
    
    
    // yield the repaint thread when hidden
    protected final void hideNotify()
    {
	try
        {
	    RepaintThread.sleep(0);
        }
        catch(Exception e)
        {
        }
    }

    // restart thread when visible again
    protected final void showNotify()
    {
        try
        {
            // This runs each time the canvas becomes visible, and any exception thrown by start is
            // ignored.
            game.repaintThread.start();
        }
        catch(Exception exception)
        {
        }
    }

   
    // loads the level images
    public final void run()
    {
	// The flag is cleared before loading and set again afterwards, even when a load fails, so code
	// polling it can tell only whether loading is still in progress.
	loaded = false;
	
	try 
	{
		background = Image.createImage("/factorybg.png");
		
		// The null checks skip images that are already loaded. releaseImages clears the shot and
		// samurai frames but not powerImage, so only the cleared ones are loaded again.
		if (level == 2)
		{
			if (powerImage == null) powerImage = Image.createImage("/rajani/sp1/power2.png");
			if (specialPowerImage1 == null) specialPowerImage1 = Image.createImage("/rajani/sp1/sppower1.png");
			if (specialPowerImage2 == null) specialPowerImage2 = Image.createImage("/rajani/sp1/sppower2.png");
			// The shot image starts as the first shot frame, and fireShot alternates it between
			// the two frames while the shot flies.
			if (shotImage == null) shotImage = specialPowerImage1;
		}
		
		if (level >= 3)	
		{
			if (samuraiImage1 == null) samuraiImage1 = Image.createImage("/rajani/sp2/samurairajani1.png");
			if (samuraiImage2 == null) samuraiImage2 = Image.createImage("/rajani/sp2/samurairajani2.png");
			if (samuraiImage3 == null) samuraiImage3 = Image.createImage("/rajani/sp2/samurairajani4.png");
                }
	}
	
	catch (Exception e) {}
	
	loaded = true;
    }
    
    /**
     * Drops the background and the level's special images so that the garbage collector can
     * reclaim them. A later call to run() loads them again.
     */
    public final void releaseImages()
    {
    	// destroy level specific images for memory optimization
    	if(background != null) background = null;
    	
    	if(specialPowerImage1 != null) specialPowerImage1 = null;
    	if(specialPowerImage2 != null) specialPowerImage2 = null;

		if(samuraiImage1 != null) samuraiImage1 = null;
		if(samuraiImage2 != null) samuraiImage2 = null;
		if(samuraiImage3 != null) samuraiImage3 = null;
		
		System.gc();
    }
    
    
    // draw during the game
    public final void paint(Graphics g)
    {
	 DirectUtils.getDirectGraphics(g);
	  	
	 // While paused, no timer, spawn or player state advances, and only the notice band below is
	 // drawn.
	 if (!paused)
	 {
	     // check for level completion or time out
	     if (defeated == true)
	     {
	     	// reset and go to level change
	     	if (level < 3)
		     {
			game.menuScreen.state = "levelchange";
			score += timeLeft*10; 
		     }
		     
		     // reset and go to game over
		     else 
		     {
			game.menuScreen.state = "gameover";
			score += timeLeft*10; 
			gameOver = 1;
		     }
		     
		     game.display.setCurrent(game.menuScreen);
		     // Returning here skips the rest of the frame, so nothing more is drawn once the menu
		     // screen takes over.
		     return;
	     }

	     // A timeout goes to game over without the time bonus. timeUp is set further down, so this
	     // check acts on the frame after time runs out.
	     if (timeUp == true)
	     {
		     game.menuScreen.state = "gameover";
		     gameOver = 1;
		     game.display.setCurrent(game.menuScreen);
		     return;
	     }
	 	
	 	
	 	     // loop game frame rate and update time
	     frameCounter++;
	     // One unit of timeLeft lasts 45 painted frames, and the clock stops while the health
	     // pickup sequence runs.
	     if ((frameCounter % 45 == 0) && (winning == false)) timeLeft--;
	     
	     if ((timeLeft <= 0) && (defeated == false)) timeUp = true; 
	     
	        // spawn opponents until the total for the round is reached,
	        // then walk in once no opponent is left
	        
	     if (winning == false)
	     {
	     // The else branch runs once every opponent for the round has spawned, or while a boss
	     // fight is on. If there is no power bar yet and no thug or bottle thrower is active, the
	     // player is made to walk in (state 3). When it reaches the boss, the walking code sets
	     // hasPower and clears pendingAttack.
	     if ((isFighting == false) && (spawnCount != enemyTotal))	trySpawnOpponent();
	     
	     else if (!hasPower &&  !game.thug.done && 
	     				!game.bottleThrower.done) 
	     			{
	     				pendingAttack = true;
	     				state = 3;
	     			}
	     }
	     
	     // The opponent's done flag is set true when trySpawnOpponent brings it on, so these
	     // updates run only while that opponent is active.
	     if (game.thug.done) game.thug.update();
	     if (game.bottleThrower.done) game.bottleThrower.update();
	     
	     // update the opponent which is being fought
	     
	     if (isFighting)
	     {
	     	// opponentType 2 is the samurai and 3 is the iron ball. Any other value updates no
	     	// boss.
	     	switch (opponentType)
	     	{	     			     			     			     	
	     		case 2:	game.samurai.update(); break;
	     		case 3: game.ironBall.update(); break;     				     				     			     			
	     	} 
	     }
             
             // continuous update of player state
             if (roundActive) updatePlayer();
			 
			 // fire the special power or charge the power bar
			 
			 if (isFighting && level != 1)
			 {
			 	// While a special attack is running, every frame goes to fireShot. Otherwise, on
			 	// level 2 or with the sword mode on, the bar grows by one per frame and caps at
			 	// 70, so it fills from empty in 70 frames. In all other cases it is held at 0.
			 	if (specialActive) fireShot();
			 	else if (hasPower)
				{	
					// the power bar charges on level 2 or with the special weapon
				    if (level == 2 || specialMode)
				    {
						specialCharge++;					
						if (specialCharge >= 70) specialCharge = 70;
					// Ends a shot sequence that reached 12 frames if specialActive has already
					// been cleared before fireShot could reset it.
					if (specialFrame >= 12)
				 {
	     			    specialFrame = 0; 
	     			    fxOffset = 20;
				    specialActive = false; 
				    attackTag = "";
				 }
					    }
							
					else specialCharge = 0;						
				}	     			
			}
        
     	   // check the player's attacks against the thug and the bottle thrower
     	   if (game.thug.done && (attackTag == "fire")) game.thug.checkPlayerHit(g);
     	   if (game.bottleThrower.done && (attackTag == "fire")) game.bottleThrower.checkPlayerHit(g);
     	   
	     // a bottle sent back flies at the bottle thrower until it hits him
	     if (game.bottleThrower.kicked == true && game.bottleThrower.hitting == false)
	     {
	     	game.bottleThrower.pushBottleBack(); game.bottleThrower.checkBottleHitsSelf(g);
		} 
		
		else if (game.bottleThrower.done && game.bottleThrower.phase == 1 && 
			(game.bottleThrower.kicked != true) && (game.bottleThrower.frame >= 8))
		game.bottleThrower.checkBottleCollision(g);
		
		
		// player's attacks against the opponent being fought
	     if (isFighting && attackTag == "fire")
	     {
	     	switch (opponentType)
	     	{	     			     			     			     	
	     		case 2: game.samurai.checkPlayerHit(g); break;
			case 3: game.ironBall.checkPlayerHit(g); break;
		} 
		}	
			
	     // Bosses strike only in their attack states (samurai sState 5 to 7; iron ball sState 6,
	     // 7, 9 or 10) and not while they are recoiling from a hit.
	     if (isFighting)
	     {
	     	switch (opponentType)
	     	{	     			     	
	     		case 2:	if ( !game.samurai.gotHit && game.samurai.sState >= 5 && game.samurai.sState < 8) game.samurai.attackPlayer(g); break;
	     		case 3: if (!game.ironBall.gotHit && (game.ironBall.sState == 6 || game.ironBall.sState == 7 ||
	     			game.ironBall.sState == 9 || game.ironBall.sState == 10) ) game.ironBall.attackPlayer(g); break;		     
	     	} 
	     }
			
		// draw the scrolling background
		 drawBackground(g);
		 
		 
		 // move the player below the health and weapon bars
		 g.translate(0, 25);
	       
	        // paint the thug behind the player
		 
		 if (game.thug.done) game.thug.draw(g);  
		
		 // playerX and playerY are fixed for each pose, and playerOffset adds the walking and
		 // knockback shift.
		 g.drawImage(frameImage, playerX + playerOffset, playerY, Graphics.TOP | Graphics.LEFT);
		 
		  // paint the bottle thrower in front of the player
		  
                 if (game.bottleThrower.done) game.bottleThrower.draw(g);  
		 
		 if (game.bottleThrower.done && game.bottleThrower.attacking && (game.bottleThrower.dead != true) && 
		 			(game.bottleThrower.hitting != true))
			 game.bottleThrower.drawBottleBreak(g);
			 
	         // The shot is drawn at a fixed height, fxOffset pixels ahead of the player. fireShot
	         // moves it from 20 to 60 as the shot flies.
	         if (level == 2 && specialActive)
	         {
                     g.drawImage(shotImage, playerX + playerOffset + fxOffset, 73, Graphics.TOP | Graphics.LEFT);
                 }
                 
                 if (isFighting)
	         {
	    	     switch (opponentType)
	     	     {	     			     			     			     			     			     			     				     			    	
	    	 	     // A samurai that has been hit is drawn only on even frames while hitT is
	    	 	     // non-zero, which makes it flicker. It is always drawn once samTime reaches
	    	 	     // 50.
	    	 	     case 2: if (!game.samurai.gotHit || ((game.samurai.hitT != 0) && (frameCounter % 2 == 0)) ||
                    			(game.samurai.samTime >= 50) )	game.samurai.render(g);
                    		     break;
                 	    		     			
                 	     // The iron ball is drawn only while alive, and it flickers on alternate
                 	     // frames in the same way after a hit.
                 	     case 3: if (game.ironBall.alive && (!game.ironBall.gotHit || 
                 	     		((game.ironBall.hitT != 0) && (frameCounter % 2 == 0) ) ))
                 	     		game.ironBall.render(g);     				     				     	     				     			
	     	    } 
	         }                			
		 
		 // restore the origin and draw the status bar
		 
		 g.translate(0, -25);
		 g.setColor(61, 61, 61);
		 g.fillRect(0, 0, screenWidth, 25);
		
		 // display health and power status bars
		 
		 g.setColor(0, 0, 0);
		 g.drawRect(0, 0, screenWidth, 25);

                 g.setColor(255, 255, 255);
                
                 g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                 g.drawString("Health", 2, 1, Graphics.TOP | Graphics.LEFT);
                 g.drawString("Power", 2, 16, Graphics.TOP | Graphics.LEFT);
                
                
		// after the round is won, a bobbing health pickup is shown;
		// once collected, health refills with a blinking border

		  if (winning)
		  {
			  if (!finishAnimDone)
			  {
	                      // bobOffset moves one step every second frame between -6 and 1. From 0
	                      // it falls to -6, where bobDown turns true, then climbs to 1, where it
	                      // turns false again.
	                      if ((game.gameCanvas.frameCounter % 2 == 0))
	                      {
	                     	  if (bobDown == false)  bobOffset--;
	                     	  else bobOffset++;
	                      }
	                      
	                      if (bobOffset < -5) bobDown = true;
	                      else if (bobOffset > 0) bobDown = false;
			      
	                      // Two dark and two bright rectangles form a cross about 10 pixels wide,
	                      // centred near x 99 and y 105 plus bobOffset.
	                      g.setColor(81, 0, 0);
	                      g.fillRect(screenWidth/2 + 34, 100 + bobOffset, 4, 10);
	                      g.fillRect(screenWidth/2 +31, 103 + bobOffset, 10, 5);		
			      g.setColor(249, 8, 0);
			      g.fillRect(screenWidth/2 + 30, 104 + bobOffset, 10, 4);
			      g.fillRect(screenWidth/2 +33, 101 + bobOffset, 4, 10);			      
			      		      			
			  // The pickup counts as touched when the point (screenWidth/2 + 36, 105), which is
			  // (100, 105), falls inside the player's body box. With playerX 20, playerOffset 60
			  // and hitWidth 20, that box covers x 80 to 100, so the point is inside.
			  finishAnimDone =  isInside(g, playerX + playerOffset, playerY, hitWidth, hitHeight,
	 			  			       screenWidth/2 +36 , 105, 1, 1);	
	 			  			       // At full health there is nothing to refill, so the player
	 			  			       // starts walking right at once.
	 			  			       if (finishAnimDone && healthBarWidth == 70){ state = 3; stateFrame = 0; action = "right"; }
	 		  }		
	 		  
	 		else if (healthBarWidth < 70)
	 		{
	 			// Health grows by one pixel per frame with a blinking red border, so refilling
	 			// from 40 takes 30 frames. At 70, the walk right begins.
	 			healthBarWidth++;
	 			if ((game.gameCanvas.frameCounter % 2 == 0))
	 			{
	 				g.setColor(255, 0, 0);
	 				g.drawRect(51, 3, 74, 6);	 				
	 			}
	 			
	 			if (healthBarWidth == 70) { state = 3; stateFrame = 0; action = "right";}
	 		}
	 		  
	 		else {	if (playerOffset >= screenWidth) { winning = false; defeated = true; finishAnimDone = false; }
  		 	else action = "right"; }
		  } 
		  
		 // draw power bar for the main man
		 
		  if (hasPower)
		 {
			 g.setColor(255, 0, 0);
			 // The bar is specialCharge pixels wide (0 to 70), inside a 72-pixel outline.
			 g.fillRect(52, 18, specialCharge,3);
		 }			
		  
		
		  g.setColor(0, 0, 0);
		  g.drawRect(51, 17, 72, 4);
		  
                  // draw info bar at the bottom of the screen
                  
                  g.setColor(0, 0, 0);

                  g.fillRect(0, screenHeight + 20, screenWidth, 12);
                
     		  g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
     		  
     		  // weapon indicator
     
			  if (isFighting)
	
 			 {
 			 	// Weapon -1 shows an empty bar. Weapon 0 shows a sword bar that shrinks by 10 per
 			 	// use, so after 2 uses it is 30 wide, and after 5 uses updatePlayer sets the
 			 	// weapon back to -1.
 			 	switch (weapon)			
 				{
 					case -1: 	g.setColor(255, 255, 255);
 						  	g.fillRect(0, screenHeight + 16, 52, 4); 
 							g.setColor(0, 0, 0);
 					
 						  	g.fillRect(1, screenHeight + 17, 50, 2);
 						  	g.setColor(255, 255, 255);
 						  	g.drawString("Weapon", 1, screenHeight + 31, Graphics.BOTTOM | Graphics.LEFT);
 							break;
	
 					case 0: 	g.setColor(255, 255, 255);
 							g.fillRect(0, screenHeight + 16, 52, 4); 
 							g.setColor(0, 244, 217);
 							g.fillRect(0, screenHeight + 17, 50 - specialHits * 10, 2); 
 							g.setColor(255, 0, 0);
 							g.drawString("Samurai", 1, screenHeight + 31, Graphics.BOTTOM | Graphics.LEFT);	
 							break;
 				}
 			 }
			 
			  else
			  {	
				g.setColor(255, 255, 255);
				g.fillRect(0, screenHeight + 16, 52, 4); 
				
				g.setColor(0, 0, 0);
				g.fillRect(1, screenHeight + 17, 50, 2);

				g.setColor(255, 255, 255);
				g.drawString("Weapon", 1, screenHeight + 31, Graphics.BOTTOM | Graphics.LEFT);
			  }
	  
			g.setColor(255, 255, 0);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    
			g.drawString("" + timeLeft, screenWidth/2, screenHeight + 31, Graphics.BOTTOM | Graphics.HCENTER);
    
    // show number of remaining opponents
    
    		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    	        g.setColor(255, 255, 255);

		g.drawString("Opp.", screenWidth - 1, screenHeight + 31, Graphics.BOTTOM | Graphics.RIGHT);
		
		// The count of opponents left (enemyTotal minus kills) is hidden during a boss fight.
		if (!isFighting)
		{
			g.setColor(255, 255, 0);
			g.drawString("" + (enemyTotal - kills), screenWidth - 5,
			 screenHeight + 17, Graphics.BOTTOM | Graphics.RIGHT);
		}
				
	       // draw health bar for main character
	       
	       g.setColor(25, 172, 15);
	       // healthBarWidth runs up to 70 pixels inside a 72-pixel outline.
	       g.fillRect(53, 5, healthBarWidth,3);
	
	       g.setColor(0, 0, 0);
	       g.drawRect(52, 4, 72, 4);
	 }
	 
    	 // display pause notice
	 	
    	if (paused) 
    	{  		 
    		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    		g.setColor(0, 0, 0);
		g.fillRect(0, 70, screenWidth, 20);
		g.setColor(133, 130, 121);
		g.drawString("PAUSED", screenWidth/2, 77, Graphics.TOP | Graphics.HCENTER);
	} 
  }
    
    
    // checks whether rectangle b lies completely inside rectangle a
    
    public final boolean isInside(Graphics g, int ax, int ay, int aWidth, int aHeight,
    				int bx, int by, int bWidth, int bHeight)
    {
    	// Edges count as inside. For example, b at (30, 70) with size 1x1 lies inside a at (10,
    	// 68) with size 25x40, because 30 >= 10, 31 <= 35, 70 >= 68 and 71 <= 108.
    	boolean in = false;
    	if ((bx >= ax && bx + bWidth <= ax + aWidth) && (by >= ay && by + bHeight <= ay + aHeight))
	    in = true;		
    	return in;
    }
    
    /**
     * Tries to bring on the thug or the bottle thrower, once the cooldown has gone below zero.
     */
    public final void trySpawnOpponent()
    {
        if(spawnCooldown < 0)
        {
            // nextInt() % 2 is -1, 0 or 1, so its absolute value gives a 0 or 1 coin flip. If the
            // chosen opponent is already active, nothing spawns, but the cooldown still restarts.
            randomRoll = Math.abs(random.nextInt() % 2);

            if(randomRoll == 1 && !game.thug.done)
            {
                    game.thug.done = true;
                    game.thug.stopped = false;
                    game.thug.dead = false;
                    // scrollOffset is subtracted from the spawn x. With scrollOffset at -100, x is
                    // 128 + 50 + 100 = 278.
                    game.thug.x = screenWidth + 50 - scrollOffset;
                    game.thug.y = 71;
                    
                    spawnCount++;
                    
                    // Only when opponentType is 3 are the samurai's images released and the
                    // samurai dropped. resetRound sets the type to 2.
                    switch (opponentType)
		{				 	
		  	 case 3:	if (game.samurai != null) game.samurai.releaseImages();
		  	 if (game.samurai != null) game.samurai = null;
		  	 break;	        			  	 
                }
                
                System.gc();
            } 
            
            else if(randomRoll == 0 && !game.bottleThrower.done)
            {
            		game.bottleThrower.done = true;
                    game.bottleThrower.stopped = false;
                    game.bottleThrower.ready = true;
                    // The bottle thrower starts 100 pixels further right than the thug would. Its
                    // attack point starts 2 pixels to its right, and phase 1 is the phase in which
                    // paint tests its bottle against the player.
                    game.bottleThrower.x = 100 - scrollOffset + screenWidth;
                    game.bottleThrower.y = 70;
                    game.bottleThrower.hitboxHeight = 41;
                    game.bottleThrower.attackX = game.bottleThrower.x + 2;
                    game.bottleThrower.attackY = 111;
                    game.bottleThrower.phase = 1;
                    
                    spawnCount++;
                    
                    // clean unused objects for memory management
                    
                    switch (opponentType)
		{				 	
		  	 case 3:	if (game.samurai != null) game.samurai.releaseImages();
		  	 if (game.samurai != null) game.samurai = null;
		  	 break;	        			  	 
                }
                
                System.gc();
            }
            
                // This runs after every roll, whether or not anything spawned, so rolls are 32
                // calls apart.
                spawnCooldown = 30;
        }
        
        else
        {
                spawnCooldown--;
        }
    }
    
    // player control and animation for various keys
    public final void updatePlayer()
    {
        // state selects the animation: 0 is jump, 1 is standing (with punch, kick, special or the
        // right-key idle), 3 is walking and 4 is hit recoil. No case handles 2. stateFrame
        // advances once per call and picks the pose inside each state.
        switch(state)
        {        	        case 0: // jump
        			if(stateFrame < 2)
        		{
            		frameImage = jumpImage;
            		playerX = 9;
                	playerY = 58;
                	hitWidth = 30;
                	hitHeight = 50;
                	attackTag = "";
                	
        		} 
        		else if(stateFrame < 6)
        		{
        			playerX = 9;
        			playerY = 53;
            		frameImage = jumpImage;
            		hitWidth = 30;
            		hitHeight = 40;
            		attackTag = "";
            	
        		} 
        		
        		else if(stateFrame < 14)
        		{
        			if (action == "punch") {
        			frameImage = jumpPunchImage;
        			playerX = 9; playerY = 56;
        			hitWidth = 30; hitHeight = 30;
        			
        			attackX = 25 + playerX; attackY = 20 + playerY;
        			attackWidth = 5;
        			attackHeight = 1;
        			if (stateFrame == 6) attackTag = "fire";
        			else attackTag = "";
        		  }
        		  
        		  else if (action == "kick") {
        		  frameImage = jumpKickImage;
        			playerX = 9; playerY = 50;
        			hitWidth = 39; hitHeight = 30;
        			
        			attackX = 38 + playerX; attackY = 22 + playerY;
				attackWidth = 1;
				attackHeight = 1;
        			if (stateFrame == 6) attackTag = "fire";
        			else attackTag = "";        			        			
        		  }	
        		  	 	            	
				else { playerX = 9;
        	// A plain jump with no attack drops from y 58 to 63 at frame 10.
        	if (stateFrame < 10)    playerY = 58;
        	else playerY = 63;
        	frameImage = jumpImage;    
        	hitWidth = 30;
        	hitHeight = 40;
        	attackTag = "";       
            	}
            	
        	}        			
        		 	
        		 
        	else if (stateFrame < 16)
        	{
        		playerX = 10;
        	playerY = 68;
        	frameImage = standImage;
        	hitWidth = 25;
        	hitHeight = 40;
        	attackTag = "";
        	// Clearing the action on landing keeps a jump punch or kick from carrying over into
        	// the standing state.
        	action = "";
        }
      
            	
        		stateFrame++;
           if(stateFrame >= 16)
            {
        		// When the thug has stopped, the jump ends in the recoil state instead of
        		// standing.
        		if (game.thug.stopped) state = 4;
                else state = 1;
                stateFrame = 0;
            }
            
            
       break;
       
              
            case 1: // standing, punching, kicking and special power
            		
            
            // A punch takes 16 frames and strikes on frame 6 only. playerX is set to 6 at the end
            // of each call, so on frame 6 attackX is 43, or 36 when an opponent has stopped.
            // attackX does not include playerOffset.
            if (action == "punch")
            {
            	if(stateFrame < 4)
        	{
                frameImage = standImage;
                hitWidth = 25;
                hitHeight = 40;           		
            	attackTag = "";
        	}
        	
        	else if(stateFrame < 6)
        	{
                frameImage = punchImage;
                hitWidth = 30;
                hitHeight = 35;
                attackTag = "";
            	
        	} 
        	
        	else if(stateFrame < 14)
        	{
        	frameImage = punchImage2;
        	hitWidth = 42;
        	hitHeight = 30;
        	
        	attackX = 37 + playerX; attackY = 10 + playerY;
        	attackWidth = 5;
        	attackHeight = 7;
        	if (stateFrame == 6) { attackTag = "fire";
        	// shorter punch reach when an opponent is stopped
        	if (game.thug.stopped || game.bottleThrower.stopped)
        		attackX = 30 + playerX;        	
        	}
        	else attackTag = "";

        	}
        	
        	else if (stateFrame < 16)
        	{
        		frameImage = punchImage;
        		hitWidth = 30;
        		hitHeight = 35;
        		attackTag = "";
        	
        		        		
        	}
        	
            	stateFrame++;

            // When the move ends and an opponent has stopped, the player goes into recoil.
            if(stateFrame >= 16)
            {
                    stateFrame = 0;
                    action = "";
                    
                    if (game.thug.stopped || game.bottleThrower.stopped)   state = 4;
            }
            	
            	playerX = 6;
            	playerY = 73;
            	
            	
            }
            
            else if (action == "kick")
            {
            	if (stateFrame < 4)
           	{
             	frameImage = standImage;
             	hitWidth = 25;
             	hitHeight = 40;
             	 attackTag = "";
            	
            	}
            	
            	else if (stateFrame < 6)
         	{
           		frameImage = kickImage;
           	 	hitWidth = 25;
           	 	hitHeight = 40;
           	 	attackTag = "";
           	 	

         	} 
         	
         	else if (stateFrame < 10)
         	{
			frameImage = kickImage2;

		        hitWidth = 30;
		        hitHeight = 40;           		
		        
		        attackX = 24 + playerX; attackY = 13 + playerY;
		        attackWidth = 1;
		        attackHeight = 10;
		        		        
		        if (stateFrame == 6)  attackTag = "fire";
		        else attackTag = "";
               }
               
               else if (stateFrame < 16)
               {
               	frameImage = kickImage3;
               	hitWidth = 46;
               	hitHeight = 40;
               	
               	attackX = 40 + playerX; attackY = 10 + playerY;
             		attackWidth = 2;
             		attackHeight = 1;
             		
             		if (stateFrame == 10)  attackTag = "fire";
		        	else attackTag = "";
               	
     			}
            
			else if (stateFrame < 18)
			{
				frameImage = kickImage2;
				hitWidth = 30;
				hitHeight = 40;
				attackTag = "";
            	
			}
                        	
                        	stateFrame++;
			

			if(stateFrame >= 18)
			{
				stateFrame = 0;
				action = "";
				if (game.thug.stopped   || game.bottleThrower.stopped) state = 4;
			}
            					
				playerX = 11;
             	playerY = 68;
             			
             		
            }
            
            else if (action == "specialpower")
            {
            // On level 2, the 10-frame power pose sets specialActive on frames 4 to 7. From then
            // on, paint calls fireShot until the shot finishes its 12 frames.
            if (level == 2)
            {
		if(stateFrame < 2)
			{
                frameImage = standImage;
                hitWidth = 25;
                hitHeight = 40;
                playerY = 68;
                           		
			}
        	
		        else if(stateFrame < 4)
		        {
			frameImage = powerImage;
                playerY = 70;
		        	
		        } 
        	
			else if(stateFrame < 8)
			{
			frameImage = powerImage;
			specialActive = true; 
                playerY = 70;
			}
        	
        	
			else if (stateFrame < 10)
			{
			frameImage = standImage;
			hitWidth = 25;
			hitHeight = 40;
                playerY = 68;
			}
			
			stateFrame++;
			
			if(stateFrame >= 10)
			{
				stateFrame = 0;
				action = "";
			}
			
			playerX = 6;
		}
		
		else
		{
		
		// Only weapon 0 has a swing. It lasts 16 frames, with the attack box live and
		// specialActive set on frames 8 to 13. Each finished swing counts one use, and after 5
		// uses the sword mode ends.
		switch (weapon)
            {
		   case 0:
        		   if(stateFrame < 4)
			{
                frameImage = samuraiImage1;
                hitWidth = 50;
                hitHeight = 55;           		
			attackTag = "";
			}
        	
			else if(stateFrame < 8)
			{
                frameImage = samuraiImage2;
                hitWidth = 50;
                hitHeight = 60;
                attackTag = "";
            	
			} 
        	
			else if(stateFrame < 14)
			{
			frameImage = samuraiImage3;
			hitWidth = 45;
			hitHeight = 50;

			attackX = 65 + playerX; attackY = 30 + playerY;
			attackWidth = 5;
			attackHeight = 2;

			attackTag = "fire";	specialActive = true; 
			
			}
			
			else if (stateFrame < 16)
			{
				frameImage = samuraiImage2;
				hitWidth = 50;
				hitHeight = 60;
                attackTag = "";
                specialActive = false;
            	
			}
			
			stateFrame++;
			
			if(stateFrame >= 16)
			{
				stateFrame = 0;
				action = "";
				specialHits++;
				
				if (specialHits >= 5)	{specialMode = false; weapon = -1; }
			}
            	
			playerX = 6;
			playerY = 60;    break;
			
		}    
			
		}
            }
            
            else // right
            {	
            	// Holding right while standing keeps the idle pose. stateFrame cycles from 1 to 7
            	// and checks for a stopped opponent each time it wraps.
            	frameImage = standImage;
            	
            	
            	// while knocked back, the player moves left and the background scrolls
            	
				if (knockback == true)
				{
					// Knockback moves the player 4 pixels left per frame and scrolls the
					// background the same amount until playerOffset is back to 0. The tile that is
					// on screen then gets the tile before it placed directly to its left.
					playerOffset-=4;
					if (playerOffset <= 0) { playerOffset = 0;	knockback = false;} 
					else scrollOffset += 4;
					
					if (bgX0 + scrollOffset >= 0 && bgX0 + scrollOffset < screenWidth) 
					{	bgX2 = bgX0 - screenWidth;}
					
					else if(bgX1 + scrollOffset >= 0 && bgX1 + scrollOffset < screenWidth)
					{	bgX0 = bgX1 - screenWidth; }
					
					else if(bgX2 + scrollOffset >= 0 && bgX2 + scrollOffset < screenWidth)
					{	bgX1 = bgX2 - screenWidth; }
				}
				
				stateFrame++;
						
				if (stateFrame > 7)
				{
					stateFrame = 1;
					if (game.thug.stopped || game.bottleThrower.stopped) state = 4; 
				}
					
					playerX = 10;
					playerY = 68;
					hitWidth = 25;
					hitHeight = 40;
					attackTag = "";
					
	     }
            
         break;       
            // Walking cycles three images, 3 frames each, over 9 frames.
            case 3: // walking
            
            if (!game.thug.stopped && !game.bottleThrower.stopped)
            {
	    
	  if(stateFrame < 3)
	  {
	      		frameImage = walkImage1;
	      		playerX = 20;
	      		playerY = 70;
	      		hitWidth = 20;
	      		hitHeight = 39;  		
	  }
	  
	  else if(stateFrame < 6)
	  {
	     	frameImage = walkImage2;
	    	playerX = 20;
	    	playerY = 70;
	    	hitWidth = 20;
	    	hitHeight = 39;       		
	   } 
	   
	   else if(stateFrame < 9)
	   {
	    	frameImage = walkImage3;
	    	playerX = 20;
	    	playerY = 70;
	    	hitWidth = 20;
	    	hitHeight = 39;
	    			
			  }
				
				  
	    stateFrame++;
	
	    if(stateFrame >= 9)
	    {
	      	stateFrame = 0;
	      	if (game.thug.stopped) state = 4;
	    }
	   
		   
                attackTag = "";
		   
               
                // During a boss fight, the player steps forward 2 pixels per frame once the boss's
                // right edge plus a 30-pixel margin is on screen. The first approach stops at
                // offset 15 and grants the power bar; later approaches stop at 20. Until then, the
                // background and the boss scroll together by 2 pixels per frame.
                if (isFighting == true)
                {
                	switch (opponentType)
                        {	
                	case 2:
			if ( ( (game.samurai.samX + game.samurai.sX + game.samurai.samImage.getWidth() + 30 < screenWidth) &&
					 (game.samurai.samX + game.samurai.sX + game.samurai.samImage.getWidth() + 30 > 0)) )
			 {	
			 	playerOffset+=2;
				if (hasPower == false && playerOffset >= 15) 
				{
					playerOffset = 15; 
					hasPower = true; 
					state = 1; 
					pendingAttack = false;
				}
				
				else if (hasPower == true && playerOffset >= 20) { playerOffset = 20; state = 1; }
			}
			
			else{ scrollOffset -= 2;
				game.samurai.sX -= 2;
				}
				
				break;
				
              // Same approach as for the samurai, with a 40-pixel margin.
              case 3:
		     if ( ((game.ironBall.ironX + game.ironBall.sX + game.ironBall.ironImage.getWidth() + 40 < screenWidth) &&
				    (game.ironBall.ironX + game.ironBall.sX + game.ironBall.ironImage.getWidth() + 40 > 0)) )
		     {	
			 	playerOffset+=2;
				if (hasPower == false && playerOffset >= 15) 
				{
					playerOffset = 15; 
					hasPower = true; 
					state = 1; 
				pendingAttack = false;
				}
				
				else if (hasPower == true && playerOffset >= 20) { playerOffset = 20; state = 1; }
			}
			
			else{ scrollOffset -= 2;
					game.ironBall.sX -= 2;
				}
				
                        	 break;
                        	
		 }
	             }
		   else if (winning) playerOffset+=2; 
		 
		  else scrollOffset -= 2;
				  
		// Whichever tile is on screen gets the tile after it placed directly to its right, so the
		// three tiles keep leapfrogging as scrollOffset falls.
		if(bgX0 + scrollOffset >= 0 && bgX0 + scrollOffset < screenWidth) bgX1 = bgX0 + screenWidth;
		else	if(bgX1 + scrollOffset >= 0 && bgX1 + scrollOffset < screenWidth) bgX2 = bgX1 + screenWidth;
		else if(bgX2 + scrollOffset >= 0 && bgX2 + scrollOffset < screenWidth) bgX0 = bgX2 + screenWidth;
		break;
		}
	else
		{
			// An opponent that has stopped ends the walk.
			state = 1;
		}
		break;
            
        // Recoil lasts 6 frames. In the first 3, a player who has the power bar is pushed back one
        // pixel per frame, but not below offset 0.
        case 4: // recoiling from a hit
        	if (stateFrame < 3)
        	{
			frameImage = hitImage;
			action = "";
			hitWidth = 30;
			hitHeight = 37;
			
			if (hasPower == true) { playerOffset--; if (playerOffset <= 0) playerOffset = 0; }
        } 
        else if (stateFrame < 6)
        {
		    frameImage = hitImage;	
		    hitWidth = 30;
			hitHeight = 37;
        } 
       
       stateFrame++;
		
		if (stateFrame >= 6) { state = 1; stateFrame = 0; action = "";}
		
		playerX = 10;
		playerY = 71;
			
			break;
		}
    }
    
    /**
     * Runs one frame of a special attack. Each call marks the attack as live and drains the
     * charge: 20 with the sword, which empties 70 in 4 calls, or 7 otherwise. The charge never
     * goes below 0.
     */
    public final void fireShot()
    {
    	attackTag = "fire";
	    if (weapon == 0) specialCharge -= 20;
    	else specialCharge -= 7;
    	if (specialCharge <= 0) specialCharge = 0;
	        // On level 2, odd frames 1 to 11 alternate the two shot images and move the shot
	        // forward (fxOffset 20, 30, 40, 50, 55, 60). Each time, a 17x16 box is placed a
	        // quarter of the image width past that point. Even frames keep the previous box.
	        if (level == 2)
	        {
               switch (specialFrame)
               {
	            	case 1: 
	      			shotImage = specialPowerImage1; 
					fxOffset = 20;
					attackX = playerX + fxOffset + shotImage.getWidth()/4;    attackY = 73; 
					attackWidth = 17; attackHeight = 16;			
					break;
					
	            			case 3:  
	      			shotImage = specialPowerImage2; 
					fxOffset = 30;
					attackX = playerX + fxOffset + shotImage.getWidth()/4;    attackY = 73; 
					attackWidth = 17; attackHeight = 16;
					break;
					
	            			case 5:  
	      			shotImage = specialPowerImage1; 
					fxOffset = 40;
					attackX = playerX + fxOffset + shotImage.getWidth()/4;  attackY = 73; 
					attackWidth = 17; attackHeight = 16;
					break;
					
	            			case 7:  
					shotImage = specialPowerImage2;
					fxOffset = 50;
					attackX = playerX + fxOffset + shotImage.getWidth()/4;    attackY = 73; 
					attackWidth = 17; attackHeight = 16;
					break;
					
	            			case 9:  
					shotImage = specialPowerImage1;
					fxOffset = 55;
					attackX = playerX + fxOffset + shotImage.getWidth()/4;   attackY = 73; 
					attackWidth = 17; attackHeight = 16;
					break;
					
					case 11:  
					shotImage = specialPowerImage2;
					fxOffset = 60;
					attackX = playerX + fxOffset + shotImage.getWidth()/4;    attackY = 73; 
					attackWidth = 17; attackHeight = 16;
					break;
                }
            }
            
            specialFrame++;	

		// After 12 calls the sequence ends, and the shot is moved back to its start.
		if (specialFrame >= 12)
	{
		    specialFrame = 0; 
		    fxOffset = 20;
		    specialActive = false; 
		    attackTag = "";  
	}
    }
    
    public final void drawBackground(Graphics g)
    {
        // Clearing the whole field removes leftover tile pixels. The status bar is painted over
        // the top rows afterwards.
        g.setColor(0, 0, 0);
	g.fillRect(0, 0, screenWidth, screenHeight);
	
	
	// draw each background tile whose position falls on screen
	
	if ( (bgX0 + scrollOffset >= 0 && bgX0 + scrollOffset < screenWidth) ||
	 (bgX0 + scrollOffset + screenWidth >= 0 && bgX0 + scrollOffset + screenWidth < screenWidth) ||
	 (bgX0 + scrollOffset + 2 * screenWidth >= 0 && bgX0 + scrollOffset + 2 * screenWidth < screenWidth) ||
	 (bgX0 + scrollOffset + 3 * screenWidth >= 0 && bgX0 + scrollOffset + 3 * screenWidth < screenWidth) )
	g.drawImage(background, bgX0 + scrollOffset, 25, Graphics.TOP | Graphics.LEFT);
	
	if ( (bgX1 + scrollOffset >= 0 && bgX1 + scrollOffset < screenWidth) ||
	 (bgX1 + scrollOffset + screenWidth >= 0 && bgX1 + scrollOffset + screenWidth < screenWidth) ||
	 (bgX1 + scrollOffset + 2 * screenWidth >= 0 && bgX1 + scrollOffset + 2 * screenWidth < screenWidth)   ||
	 (bgX1 + scrollOffset + 3 * screenWidth >= 0 && bgX1 + scrollOffset + 3 * screenWidth < screenWidth) )
	g.drawImage(background, bgX1 + scrollOffset, 25, Graphics.TOP | Graphics.LEFT);
	
	if ( (bgX2 + scrollOffset >= 0 && bgX2 + scrollOffset < screenWidth) ||
	 (bgX2 + scrollOffset + screenWidth >= 0 && bgX2 + scrollOffset + screenWidth < screenWidth) ||
	 (bgX2 + scrollOffset + 2 * screenWidth >= 0 && bgX2 + scrollOffset + 2 * screenWidth < screenWidth) ||
	 (bgX2 + scrollOffset + 3 * screenWidth >= 0 && bgX2 + scrollOffset + 3 * screenWidth < screenWidth) )
	g.drawImage(background, bgX2 + scrollOffset, 25, Graphics.TOP | Graphics.LEFT);
	
    }
    
    /**
     * Restores every per-round field, puts the player in the standing state and enables
     * updatePlayer. On level 1 it also resets the whole game (score, weapon and sword uses) with
     * 40 opponents. Later levels get 5 opponents and keep the score.
     */
    public final void resetRound()
    {
	   scrollOffset = 0;
       frameCounter = 0;
       healthBarWidth = 70;
       playerX = 10;
       playerOffset = 0;
       playerY = 68;
       state = 1;
       spawnCooldown = 30;
       specialCharge = 0;
       fxOffset = 20;
       stateFrame = 0;
       opponentType = 2;
       
       hitWidth = 0; hitHeight = 0;
       attackX = 0; attackY = 0;
       attackWidth = 0;
       attackHeight = 0;
       randomRoll = 0;
       bobOffset = 0;
       bossKills = 0;
       
       // The tiles start one screen width apart, and the walking and knockback code keeps them
       // that way as they leapfrog.
       bgX0 = 0; bgX1 = screenWidth; bgX2 = 2 * screenWidth;
       
       roundActive = true;
       defeated = false;
       timeUp = false;
       isFighting = false;
       pendingAttack = false;
       hasPower = false;
       specialActive = false;
       knockback = false;
       winning = false;
       finishAnimDone = false;
       bobDown = false;
       
       
       action = ""; attackTag = "";
              
       if(level == 1)
       {
	        	enemyTotal = 40;
	       	spawnCount = 0;
	   	kills = 0;
          	weapon = -1;
             	score = 0;
              	ready = 1;
               	gameOver = 0;
        specialHits = 0;
        	      	specialMode = false;
	} 
	
	else
	{
		enemyTotal = 5;
	  	spawnCount = 0;
	   	kills = 0;
    	}
    }
    
    /**
     * Reloads the five stored top scores. If the score beats any of them, the name entry form is
     * shown; otherwise the menu opens in its "wannacompete" state.
     */
    public final void finishRound()
    {
    	gameOver = 1;
    	ScoreStore.loadScores(ScoreStore.topNames, ScoreStore.topScores);
	      
    	if (score > ScoreStore.topScores[0] || score > ScoreStore.topScores[1] || score > ScoreStore.topScores[2] || 
	      			score > ScoreStore.topScores[3] || score > ScoreStore.topScores[4])
	      			{
	     				game.topScoreForm = new TopScoreForm(game);
	     				game.display.setCurrent(game.topScoreForm);
	     				game.menuScreen.highlightEnabled = true;
	            }
	     else
	      		{
		   			game.menuScreen.state = "wannacompete";
		   			game.display.setCurrent(game.menuScreen);
	       }
    }

    // keyboard actions and assigning different flags for keys
    
    public final void keyPressed(int i)
    {
        // Each move key is ignored while another move, a recoil, a knockback, a walk-in or the
        // finish sequence is running, so a move always plays to its last frame.
        switch(i)
        {
            case 55: // '7' key for kick
            
            if (!paused && roundActive == true && defeated != true && pendingAttack != true && (action != "punch")  && 
		  	(action != "specialpower") && (state != 4) && knockback != true && finishAnimDone != true)
		    	action = "kick";
		    	
		    break;
            
            case 53: // '5' key for punch
            
            if (!paused && roundActive == true && defeated != true && pendingAttack != true && (action != "punch")  && 
		  	(action != "kick") && (action != "specialpower") && (state != 4)
		   	 && knockback != true && finishAnimDone != true)
		    	action = "punch";
		    	
		    	break;
             	

            case 50: // '2' key for jump

            if (!paused && action != "punch" &&  action != "kick"  && action != "specialpower" && roundActive == true && defeated != true && pendingAttack != true &&
            knockback != true && finishAnimDone != true)
            {
                // From standing, state 1 drops to 0 and the jump starts at frame 0. During a jump,
                // state would drop to -1, so it is clamped to 0 and the switch exits without
                // resetting stateFrame, which lets the current jump continue. From recoil, the
                // jump begins without resetting stateFrame.
                if (state == 3) state = 1; // a jump from walking starts as one from standing
                if (state == 4)  state = 0;
                else { --state;
                if(state < 0)  { state = 0; break;}
                stateFrame = 0; }
            }
            
            break;  
           
            case -1: // UP key for jump
	    	
		    if (!paused && action != "punch" && action != "kick" && action != "specialpower" && roundActive == true && defeated != true && pendingAttack != true && knockback != true && finishAnimDone != true)
		    {
		        if (state == 3) state = 1; // a jump from walking starts as one from standing
		        if (state == 4)
		        {
		        	state = 0; break;
			}
			
		        -- state;
		        
		        if (state < 0)
		        {
		                        state = 0; break;
		        }
		
		        stateFrame = 0;
		    }
		    
		    break;

            case -4: case 54: // right soft key or '6' key for right
            
            	if (!paused && defeated != true) 
            	{
            		// Outside an active round, this sets the standing state with stateFrame 80.
            		// updatePlayer does not run until roundActive is set.
            		if (roundActive == false)  {  stateFrame = 80; state = 1; }
            		
            		if((action != "right") && (action != "punch") && 
            		 (action != "kick") && (action != "specialpower") && pendingAttack != true && knockback != true && finishAnimDone != true) 
            	{
                // Walking starts from frame 0. Releasing the key ends it in keyReleased.
                state = 3;
                stateFrame = 0;
                action = "right"; 
                break;
            } 
                break;
            } 
            break;
            
            case 51: // '3' key for special power

            // Special power needs the bar full at 70 and the player standing.
            if (!paused && hasPower && pendingAttack != true && specialCharge == 70 && action != "punch" && 
		  	 action != "kick" && state == 1 && finishAnimDone != true)
		    
		    action = "specialpower";
		    
		    break;
		    
	    case -5: //fire key
	    
	    if (!paused && roundActive == true && defeated != true && pendingAttack != true && action != "punch" &&  
		  	action != "kick" && action != "specialpower" && state != 4 && knockback != true && finishAnimDone != true)
		    	action = "punch";
		 		 	
		   break;

           case -6: // soft key for the menu
           
           if (!paused)
        	{	        		
        		game.menuScreen.selectedIndex = 0;
        		game.menuScreen.state = "submenu";
        		game.display.setCurrent(game.menuScreen);
        	}
        	   
        	   break;
            
                
            case -7: // soft key for pause

		    // Because paint skips all game logic while paused, this toggle freezes and resumes the
		    // round.
		    if (paused) { paused = false; }
		    
		    else if (!paused)  paused = true;
		    
		    break;
       	       
       }
    }

	// stop walking when the right key is released
    public final void keyReleased(int i)
    {
	    switch(i)
	    {
		    case -4: case 54:   // right key
		    
		    // Releasing right returns to standing, unless a move, a walk-in or the finish sequence
		    // is running. In those cases the walk is left to end by itself.
		    if (!paused && action != "punch" &&  action != "kick" && action != "specialpower" && action != "weaponselection" && roundActive == true && 
		   	pendingAttack != true && finishAnimDone != true)
		    {
				state = 1;
				stateFrame = 0;
				action = "";
				break;
			}
			
	    }
    }
    
    // screen dimensions
   
    int screenWidth;
    
    int screenHeight;
    
    int frameCounter;
    
    int level; // current level
    
    int score;
    
    int ready = 0;
    
    int gameOver = 0;
    
    int timeLeft; // decreases with time
    
    int playerOffset; // relative position of player
    
    /**
     * specialCharge also sets the width, in pixels, of the power bar.
     */
    int specialCharge; // special power charge, full at 70
    
    int specialHits;
    
    int enemyTotal;
    
    int hitWidth, hitHeight; // player hit box size
    
    int playerX, playerY;
    
    /**
     * 0 is jump, 1 is standing, 3 is walking and 4 is recoil.
     */
    int state;
    
    int stateFrame;
    
    int spawnCooldown; // countdown until the next opponent spawn
    
    /**
     * Screen-independent x positions of the three background tiles. Adding scrollOffset gives
     * their screen x.
     */
    int bgX0, bgX1, bgX2;
    
    int scrollOffset; // background scroll position
    
    /**
     * The player's strike box for the current frame. It is tested only while attackTag is "fire".
     */
    int attackX, attackY, attackWidth, attackHeight;
    
    /**
     * Health in pixels, full at 70.
     */
    int healthBarWidth;
    
    int kills;
    
    /**
     * The last spawn coin flip, 0 or 1.
     */
    int randomRoll;
    
    int fxOffset; // offset of the special power shot image
    
    int specialFrame; // animation for fire shots
    
    int weapon; // -1 means no weapon, 0 is the samurai sword
    
    int spawnCount; // number of opponents spawned
    
    /**
     * 2 is the samurai and 3 is the iron ball.
     */
    int opponentType;
    
    /**
     * Vertical bob of the health pickup, from -6 to 1.
     */
    int bobOffset;
    
    int bossKills;

    
    boolean paused = false; // is game paused
    
    boolean roundActive; // player animation runs
    
    boolean defeated; // level completed
    
    boolean timeUp;
    
    boolean isFighting; // fighting a opponent
    
    boolean hasPower; // power bar is enabled
    
    boolean pendingAttack; // walking in towards the next opponent
    
    boolean specialActive; // special attack in progress
    
    boolean specialMode; // power bar charges outside level 2
    
    boolean knockback; // player is being knocked back
    
    boolean winning;  // round won, health pickup shown
    
    boolean finishAnimDone; // health pickup collected
    
    boolean bobDown; // bobbing direction of the health pickup
     
    boolean loaded = false;
    
    
    // element images for various animation sequence
    
    Image background, frameImage, standImage, jumpImage, walkImage3, punchImage, punchImage2, kickImage, kickImage2, kickImage3,
    
    jumpPunchImage, jumpKickImage, hitImage, walkImage1, walkImage2, powerImage,
    
    shotImage, specialPowerImage1, specialPowerImage2, samuraiImage1, samuraiImage2, samuraiImage3;
    
    /**
     * action holds the requested move ("", "punch", "kick", "specialpower" or "right"). attackTag
     * is "fire" only on frames where the attack box is live.
     */
    String action = "", attackTag = "";    	

    Random random = new Random();

}
