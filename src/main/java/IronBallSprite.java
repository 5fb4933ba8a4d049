/*
 * Drives the iron-ball boss in a fight: update advances its state machine once per frame, and
 * render draws it with a shrinking health bar. checkPlayerHit and attackPlayer test collisions
 * against the attack and hit boxes held by the fight canvas. The canvas supplies the player's
 * position and the frame counter, and receives health, score and defeat results written back here.
 * sState picks the frame, position and hit box that render and the collision tests then use. sX is
 * a horizontal offset added to every draw and test.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IronBallSprite {
  DemolitionMan_N40_128_160 game;
  int ironX,ironY,yBase,xBase,ironHitW,ironHitH;
  int sState,waitTime,ironTime,hitT,sX,barX;
  boolean ironComeIn,gotHit,lightHit,alive;

  Image ironImage,ironFrame1,ironFrame3,ironFrame5,ironFrame7,ironFrame9,
  ironFrame10;
  Random randomState=new Random();

  IronBallSprite(DemolitionMan_N40_128_160 p) {
    game=p;
    xBase=128;
    yBase=128;
    ironX=3*xBase/4-20;
    ironY=75;
    waitTime=5;
    barX=xBase-55;
    alive = true;
    try {
        ironFrame1=Image.createImage("/ironball/ir1.png");
        ironFrame3=Image.createImage("/ironball/ir3.png");
        ironFrame5=Image.createImage("/ironball/ir5.png");
        ironFrame7=Image.createImage("/ironball/ir7.png");
        ironFrame9=Image.createImage("/ironball/ir9.png");
        ironFrame10=Image.createImage("/ironball/ir10.png");
        ironImage=ironFrame1;
    }
    catch(Exception e){}
  }

  public final void update() {
    // While hit, ironTime counts hit frames (the bar empties at 50) and hitT times the reaction. A
    // normal hit clears after 6 frames. Once sState is 12, gotHit stays set until hitT passes 20,
    // and then the ball dies and scores 400.
    if (gotHit) {
      ironTime++;
      hitT++;
      if (ironTime>=50) {
        sState=12;
      }
      // Pushes the ball one pixel right per hit frame while its right edge, taken as 94 pixels
      // past its x, stays on screen.
      if (ironX+sX+94<game.gameCanvas.screenWidth) {
        sX++;
      }
      if (sState==12 && hitT>20) {
        alive=false;
        gotHit=false;
        hitT=0;
        if (game.gameCanvas.level == 3) {
          game.gameCanvas.defeated = true;
        }
        game.gameCanvas.specialCharge=0;
        game.gameCanvas.bossKills++;
        game.gameCanvas.score+=400;
      }
      else if (sState!=12 && hitT>5) {
        gotHit=false;
        hitT=0;
      }
    }
    if (ironComeIn==false) {
    // Starts fighting once its left edge is within 50 pixels of the player's right edge and the
    // player has no pending attack.
    if ((game.gameCanvas.pendingAttack==false) &&
            ironX+sX-game.gameCanvas.playerX-game.gameCanvas.playerOffset-game.gameCanvas.frameImage.getWidth()<=50) {
        ironComeIn=true;
      }
    }
    else if (sState==0) {
      // In idle, a 5-frame countdown runs and waits while the action is a keypress. Then
      // Math.abs(nextInt()%2) picks 0 to stay idle or 1 to start an attack run.
      if (waitTime<=0&&game.gameCanvas.action!="keypress") {
        sState=Math.abs(randomState.nextInt()%2);
        waitTime=5;
      }
      else {
        waitTime--;
      }
    }
    else if ((game.gameCanvas.frameCounter%2)==0) {
      sState++;
      if(ironTime>=50 && sState>=12) {
        sState=12;
      }
    }
    switch (sState) {
      case 0: //Idle
        ironImage=ironFrame1;
        ironX=2*xBase-20;
        ironY=73;
        ironHitW=26;
        ironHitH=36;
        break;
      case 2:
        ironImage=ironFrame3;
        ironX=2*xBase-16;
        ironY=68;
        ironHitW=24;
        ironHitH=41;
        break;
      case 4:
        ironImage=ironFrame5;
        ironX=2*xBase-29;
        ironY=66;
        ironHitW=38;
        ironHitH=43;
        break;
      case 6:
        ironImage=ironFrame7;
        ironX=2*xBase-50;
        ironY=78;
        ironHitW=60;
        ironHitH=31;
        // During the swing the ball slides left one pixel per frame while on screen, until its
        // left edge is 5 pixels inside the player's right edge.
        if (ironX+sX>0 &&
        ironX+sX-game.gameCanvas.playerX-game.gameCanvas.playerOffset-game.gameCanvas.frameImage.getWidth()>-5) {
          sX--;
        }
        break;
      case 7:
        ironImage=ironFrame9;
        ironX=2*xBase-23;
        ironY=70;
        ironHitW=34;
        ironHitH=39;
        break;
      case 9:
        ironImage=ironFrame10;
        ironX=2*xBase-50;
        ironY=83;
        ironHitW=60;
        ironHitH=27;
        break;
      case 10:
        if (ironX+sX>0&&ironX+sX-game.gameCanvas.playerX-game.gameCanvas.playerOffset-game.gameCanvas.frameImage.getWidth()>-5) {
          sX--;
        }
        break;
      case 11:
        // The attack run ends: back to idle with a fresh 5-frame wait.
        sState=0;
        waitTime=5;
        break;
      case 12:
        ironImage=ironFrame1;
        ironX=2*xBase-20;
        ironY=73;
        ironHitW=26;
        ironHitH=36;
    }
  }

  public final void render(Graphics g) {
    g.drawImage(ironImage,ironX+sX,ironY,
                Graphics.TOP | Graphics.LEFT);
    // The bar is 50-ironTime wide (for example 30 after 20 hit frames) and disappears once
    // ironTime reaches 50.
    if (game.gameCanvas.hasPower && ironTime<50) {
      g.setColor(255,0,0);
      g.fillRect(barX,yBase-15,50-ironTime,3);
      g.setColor(0,0,0);
      g.drawRect(barX,yBase-16,50,4);
    }
  }
  public final void checkPlayerHit(Graphics g) {
    if (gotHit==false) {
      // A hit registers only when the player's whole attack box lies inside the ball's current
      // box. gotHit then stays set until update clears it.
      gotHit=overlaps(g,ironX+sX,ironY,ironHitW,ironHitH,game.gameCanvas.attackX+game.gameCanvas.playerOffset,
                      game.gameCanvas.attackY,game.gameCanvas.attackWidth,game.gameCanvas.attackHeight);
    }
  }
  public final void attackPlayer(Graphics g) {
    if (lightHit==false) {
      // The ball's strike is a single 1x1 point at its left edge, 10 pixels above the bottom of
      // its box. It lands when that point is inside the player's hit box.
      lightHit=overlaps(g,game.gameCanvas.playerX+game.gameCanvas.playerOffset,game.gameCanvas.playerY,
                        game.gameCanvas.hitWidth,game.gameCanvas.hitHeight,ironX+sX,
                        ironY+ironHitH-10,1,1);
    }

    if (lightHit) {
      // Contact costs one unit of health every fourth frame, and timeUp is set once health is
      // gone.
      if (game.gameCanvas.frameCounter%4 ==0) {
        game.gameCanvas.healthBarWidth--;
      }
      if (game.gameCanvas.healthBarWidth<=0) {
        game.gameCanvas.timeUp=true;
      }
      // stateFrame restarts only on entering the hit state, so continued contact doesn't restart
      // the player's hit animation every frame.
      if (game.gameCanvas.state!=4) { //If state not already hit.
        game.gameCanvas.stateFrame=0;
      }
      game.gameCanvas.state=4;
      // Cleared at once so contact is re-tested on every call.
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
   * Drops the references to every frame so their memory can be reclaimed; render must not run
   * afterwards.
   */
  public final void releaseImages() {
    if(ironImage!=null) {
      ironImage=null;
    }
    if(ironFrame1!=null) {
      ironFrame1=null;
    }
    if(ironFrame3!=null) {
      ironFrame3=null;
    }
    if(ironFrame5!=null) {
      ironFrame5=null;
    }
    if(ironFrame7!=null) {
      ironFrame7=null;
    }
    if(ironFrame9!=null) {
      ironFrame9=null;
    }
    if(ironFrame10!=null) {
      ironFrame10=null;
    }
  }
}
