/*
 * Drives the samurai boss: update runs its state machine from the fight canvas's player position
 * and frame counter, and render draws it with a health bar. checkPlayerHit and attackPlayer test
 * the two collision directions. sState selects frame, position and hit box, and sX is a horizontal
 * offset added to all drawing and tests. When beaten, it writes results back to the canvas. On
 * level 2 that ends the fight; otherwise it sets opponent type 3, ten enemies and special mode.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SamuraiSprite {
  DemolitionMan_N40_128_160 game;
  int samX,samY,yBase,xBase,samHitW,samHitH;
  int sState,waitTime,samTime,hitT,sX,barX;
  boolean samComeIn,gotHit,lightHit;
  Image samImage,samStand,samWalk,samAtt,samKick,samLight,samDead,samDead2;
  Random randomState=new Random();

  SamuraiSprite(DemolitionMan_N40_128_160 p) {
    game=p;
    xBase=128;
    yBase=128;
    samX=xBase*2;
    samY=68;
    waitTime=5;
    barX=xBase-50;
    try {
      samStand=Image.createImage("/samurai/sam1.png");
      samWalk=Image.createImage("/samurai/sam2.png");
      samAtt=Image.createImage("/samurai/sam4.png");
      samKick=Image.createImage("/samurai/sam7.png");
      samLight=Image.createImage("/samurai/samlight2.png");
      samDead=Image.createImage("/samurai/samdead2.png");
      samDead2=Image.createImage("/samurai/samdead3.png");
      samImage=samStand;
    }
    catch(Exception e){}
  }

  public final void update() {
    //samTime counts the frames the samurai has been hit; at 50 it is beaten.
    if (gotHit) {
      samTime++;
      hitT++;
      // Each hit frame pushes the samurai one pixel right while its right edge, taken as 60 pixels
      // past x, is on screen.
      if (samX+sX+60<game.gameCanvas.screenWidth) {
        sX++;
      }
      // At 50 hit frames it falls. States 8 to 20 form the death sequence and are left alone.
      // Otherwise a hit during the player's special shows the lightning frame of state 21.
      if (samTime>=50 && (sState<8||sState>20)) {
        sState=9;
      }
      else if(gotHit && game.gameCanvas.specialActive) {
        sState=21;
      }
      // A hit clears after 6 frames, which lets checkPlayerHit register the next one.
      if (hitT>5) {
        gotHit=false;
        hitT=0;
      }
    }
    if (samComeIn==false) {
      // Starts walking (state 1) once its left edge is within 35 pixels of the player's right
      // edge.
      if (samX+sX-game.gameCanvas.playerX-game.gameCanvas.playerOffset-game.gameCanvas.frameImage.getWidth()<=35) {
        sState=1;
        samComeIn=true;
      }
    }
    else if (sState==1) {
      // While walking it waits out a 5-frame countdown, held while the action is a keypress.
      // Math.abs(nextInt()%2)+1 then yields 1 to keep walking or 2 to attack.
      if (waitTime<=0 && game.gameCanvas.action!="keypress") {
        sState=Math.abs(randomState.nextInt()%2)+1;
        waitTime=5;
      }
      else {
        waitTime--;
      }
    }
    else if ((game.gameCanvas.frameCounter%2)==0) {
      sState++;
      // The death run goes from 9 (down) through 13 (lower) to 20, where the win is recorded.
      // specialHits drops by 3 and is clamped, so 2 becomes -1 and then 0.
      if (samTime>=50 && sState==20) {
        sState=20;
        if(game.gameCanvas.level==2) {
          game.gameCanvas.isFighting=false;
          game.gameCanvas.winning=true;
        }
        else {
          game.gameCanvas.enemyTotal=10;
          game.gameCanvas.isFighting=false;
          game.gameCanvas.hasPower=false;
          game.gameCanvas.opponentType=3;
          game.gameCanvas.knockback=true;
        }
        game.gameCanvas.weapon=0;
        game.gameCanvas.specialCharge=0;
        game.gameCanvas.specialHits-=3;
        if (game.gameCanvas.specialHits<=0) {
          game.gameCanvas.specialHits=0;
        }
        game.gameCanvas.bossKills++;
        game.gameCanvas.score+=200;
        game.gameCanvas.specialMode=true;
      }
    }
    switch (sState) {
      case 0: //Idle
        samImage=samStand;
        samX=xBase*2-20;
        samY=68;
        samHitW=24;
        samHitH=39;
        break;
      case 1: //Walking
        samImage=samWalk;
        samX=xBase*2-20;
        samY=70;
        samHitW=30;
        samHitH=37;
        break;
      // Case 2 has no break and falls into case 3, which sets the same frame plus its position and
      // box.
      case 2:
        samImage=samAtt;
      case 3:
        samImage=samAtt;
        samX=xBase*2-21;
        samY=62;
        samHitW=25;
        samHitH=45;
        break;
      case 4:
        // Steps left one pixel per frame while on screen and more than 5 pixels right of the
        // player's right edge.
        if (samX+sX>0&&samX+sX-game.gameCanvas.playerX-game.gameCanvas.playerOffset-game.gameCanvas.frameImage.getWidth()>5) {
          sX--;
        }
        break;
      case 5:
        samImage=samKick;
        samX=xBase*2-52;
        samY=73;
        samHitW=42;
        samHitH=34;
        if (samX+sX>0&&samX+sX-game.gameCanvas.playerX-game.gameCanvas.playerOffset-game.gameCanvas.frameImage.getWidth()>5) {
          sX--;
        }
        break;
      case 8:
        sState=0;
        // Clearing samComeIn makes the next update run the distance check again before another
        // walk.
        samComeIn=false;
        waitTime=5;
        break;
      case 9:
        samImage=samDead;
        samX=xBase*2-49;
        samY=82;
        break;
      case 13:
        samImage=samDead2;
        samX=xBase*2-60;
        samY=99;
        break;
      case 21:
        samImage=samLight;
        samX=xBase*2-30;
        samY=62;
        break;
      case 22:
        // After the lightning frame it returns to idle, and with samComeIn still set the next even
        // frame moves it on to walking.
        sState=0;
    }
  }

  public final void render(Graphics g) {
    g.drawImage(samImage,samX+sX,samY,
                Graphics.TOP | Graphics.LEFT);
    // Same bar as the hit count drives it: 50-samTime wide, hidden from 50 hit frames on.
    if (game.gameCanvas.hasPower && samTime<50) {
      g.setColor(255,0,0);
      g.fillRect(barX,yBase-15,50-samTime,3);
      g.setColor(0,0,0);
      g.drawRect(barX,yBase-16,50,4);
    }
  }
  public final void checkPlayerHit(Graphics g) {
    if (gotHit==false) {
      gotHit=overlaps(g,samX+sX,samY,samHitW,samHitH,game.gameCanvas.attackX+game.gameCanvas.playerOffset,
                      game.gameCanvas.attackY,game.gameCanvas.attackWidth,game.gameCanvas.attackHeight);
    }
  }
  public final void attackPlayer(Graphics g) {
    if (lightHit==false) {
      // The strike point sits 7 pixels into the frame and 25 down. Contact drains health every
      // fourth frame, and state 4 marks the player as hit.
      lightHit=overlaps(g,game.gameCanvas.playerX+game.gameCanvas.playerOffset,game.gameCanvas.playerY,
                        game.gameCanvas.hitWidth,game.gameCanvas.hitHeight,samX+7+sX,
                        samY+25,1,1);
    }

    if (lightHit) {
      if (game.gameCanvas.frameCounter%4 ==0) {
        game.gameCanvas.healthBarWidth--;
      }
      if (game.gameCanvas.healthBarWidth<=0) {
        game.gameCanvas.timeUp=true;
      }
      if (game.gameCanvas.state!=4) {
        game.gameCanvas.stateFrame=0;
      }
      game.gameCanvas.state=4;
      lightHit=false;
    }
  }
  public final boolean overlaps(Graphics g,int X,int Y,int w,int h,int x,int y,int w1,
                                int h1) {
  //(X,Y,w,h) is the target box, (x,y,w1,h1) the damage box; true when the damage box lies inside the target.
    boolean overlap = false;
    if(x>=X && (x+w1)<=(X+w) && y>=Y && (y+h1)<=(Y+h)) {
      overlap = true;
    }
    return overlap;
  }

  /**
   * Drops every frame reference so the images can be reclaimed; render must not run afterwards.
   */
  public final void releaseImages() {
    if(samImage!=null) {
      samImage=null;
    }
    if(samStand!=null) {
      samStand=null;
    }
    if(samWalk!=null) {
      samWalk=null;
    }
    if(samAtt!=null) {
      samAtt=null;
    }
    if(samKick!=null) {
      samKick=null;
    }
    if(samLight!=null) {
      samLight=null;
    }
    if(samDead!=null) {
      samDead=null;
    }
    if(samDead2!=null) {
      samDead2=null;
    }
  }
}
