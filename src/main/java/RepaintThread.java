final class RepaintThread extends Thread {
    DemolitionMan_N40_128_160 demoIteM34S;

    RepaintThread(DemolitionMan_N40_128_160 parent) {
    demoIteM34S = parent;
  }

  public final void run() {
    while (true) {
      try {
        if (demoIteM34S.display.getCurrent()==demoIteM34S.menuScreen) {
          demoIteM34S.menuScreen.repaint();
        }
        else if (demoIteM34S.display.getCurrent()==demoIteM34S.gameCanvas) {
          demoIteM34S.gameCanvas.repaint();
        }
        this.sleep(50);
      } catch(Exception e) {}
    }
  }

}
