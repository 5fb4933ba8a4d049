/*
 * Serves as the MIDlet entry point, holding the display, the menu canvas and the repaint thread
 * that other classes reach through this object. The fight canvas, sprites and score forms are
 * fields left unset here. On first start it loads the logo, starts repainting and shows the menu.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class DemolitionMan_N40_128_160 extends MIDlet
{
    Display display=Display.getDisplay(this);
    GameScreenCanvas menuScreen=new GameScreenCanvas(this);
    RepaintThread repaintThread=new RepaintThread(this);
    FightCanvas gameCanvas;
    Enemy thug,bottleThrower;
    SamuraiSprite samurai;
    IronBallSprite ironBall;
    GlobalScorecard scorecard;
    GlobalScoresForm globalScoresForm;
    TopScoreForm topScoreForm;
    boolean started=false;
    Image logo;
    public DemolitionMan_N40_128_160()
    {

    }
    public final void startApp()
    {
        // startApp runs again after a pause. The flag keeps the repaint thread from being started
        // a second time, which Thread.start rejects.
        if(started==false)
        {
            try
            {
                logo=Image.createImage("/logo.png");
            }
            catch(Exception e){}
            repaintThread.start();
            display.setCurrent(menuScreen);
            started=true;
        }
    }
    public final void pauseApp()
    {
    }
    public final void destroyApp(boolean unconditional)
    {
    }
}
