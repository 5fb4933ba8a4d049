/**
 * Loops forever, repainting whichever of the menu and fight canvases is current, then sleeping 50
 * ms; any exception is swallowed so the loop keeps running.
 */
final class RepaintThread extends Thread {
    DemolitionMan_N40_128_160 game;

    RepaintThread(DemolitionMan_N40_128_160 parent) {
    game = parent;
  }

  public final void run() {
    while (true) {
      try {
        if (game.display.getCurrent()==game.menuScreen) {
          game.menuScreen.repaint();
        }
        else if (game.display.getCurrent()==game.gameCanvas) {
          game.gameCanvas.repaint();
        }
        sleep(50);
      } catch(Exception e) {}
    }
  }

}
