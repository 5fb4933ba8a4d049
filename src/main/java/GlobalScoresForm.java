/*
 * Fetches a top-ten score list over HTTP and shows it in a form. The constructor shows a waiting
 * line and starts a worker thread that reads the whole response, parses it and replaces the line
 * with the list. On failure the worker shows an error alert and leaves a Back prompt. Cancel or
 * Back return to the menu screen. commandAction nulls the command and alert fields, and the worker
 * reads a null alert as a sign that the fetch was cancelled.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class GlobalScoresForm extends Form implements CommandListener, Runnable {
     Command cancelCommand;

     Command backCommand;
     Thread worker;
     private Alert errorAlert;
     private String[][] scores;

     private String response;
     HttpConnection httpConn;
     DemolitionMan_N40_128_160 game;

     GlobalScoresForm(DemolitionMan_N40_128_160 g) {
     super("Global Scorecard");
     this.game = g;
     this.cancelCommand = new Command("Cancel", Command.CANCEL, 2);
     this.backCommand = new Command("Back", Command.BACK, 2);
     this.append("Retrieving top 10 scores ... ");
     this.addCommand(this.cancelCommand);
     this.setCommandListener(this);
     this.errorAlert = new Alert("Connection Error");
     this.errorAlert.setString("Couldn't retrieve data from the server.");
     this.errorAlert.setType(AlertType.ERROR);
     this.errorAlert.setTimeout(1000);
     // Starting the worker here lets the form appear while the request is still in progress.
     this.worker = new Thread(this);
     this.worker.start();
   }

  public final void commandAction(Command c, Displayable s) {
     if (c == this.cancelCommand || c == this.backCommand) {
       // Nulling errorAlert marks the cancellation for the worker's catch block.
       this.cancelCommand = null;
       this.errorAlert = null;
       this.backCommand = null;
       this.game.menuScreen.state = "menu";
       this.game.menuScreen.selectedIndex = 0;
       this.game.display.setCurrent(this.game.menuScreen);
     }
   }

  public final void run() {
     try {
         try {

           // The eleventh row takes the move to a new row after the tenth pair. A longer response
           // overflows the array and parsing stops in showScores' catch.
           this.scores = new String[11][2];
           this.response = "";
           this.httpConn = (HttpConnection)Connector.open("http://www.scores.example/backend/globalhighscore.asp?game=DemolitionMan&series=N40&top=10");
           InputStream is = this.httpConn.openInputStream();
           this.httpConn.getType();
           int len = (int)this.httpConn.getLength();
           this.httpConn.getResponseCode();
           // When the length is known, exactly that many bytes are read in chunks of up to 256;
           // otherwise reading runs to end of stream. Each byte becomes one char, so only
           // single-byte characters arrive unchanged.
           if (len > 0) {
             byte[] buf = new byte[256];
             // a single read() may return fewer bytes than requested
             int off = 0;
             while (off < len) {
               int n = is.read(buf, 0, Math.min(buf.length, len - off));
               if (n < 0) {
                 break;
               }
               for (int i = 0; i < n; ++i) {
                 this.response = this.response + (char)buf[i];
               }
               off += n;
             }
           } else {
             int ch;
             while ((ch = is.read()) != -1) {
               this.response = this.response + (char)ch;
             }
           }

           this.showScores();
           this.removeCommand(this.cancelCommand);
           this.addCommand(this.backCommand);
         } catch (Exception e) {
           if (this.errorAlert == null) {
             return; // cancelled: a late answer fails on the nulled commands too; the menu is shown
           }
           this.game.menuScreen.state = "menu";
           // The alert shows first, then the form returns emptied, holding only the Back prompt.
           this.game.display.setCurrent(this.errorAlert, this);

           while (this.size() > 0) {
             this.delete(this.size() - 1);
           }

           e.printStackTrace();
           this.removeCommand(this.cancelCommand);
           this.addCommand(this.backCommand);
           this.append("Press \"Back\" to go back to the Main Menu.");
         }
     } finally {
       // The connection is closed on success, on failure and on the cancelled return alike.
       if (this.httpConn != null) {
         try {
           this.httpConn.close();
         } catch (Exception ignored) {
         }
       }

     }

   }

  // The response lists name and score fields separated by "~~".
  private final void showScores() {
     try {

       // Removes the waiting line; the second clear further down is left to tolerate an already
       // empty form.
       this.delete(0);
       int p = 0;
       int f = 0;
       this.scores[0][0] = "";

       // f alternates between 0 (name) and 1 (score), and every second separator moves on to the
       // next row. For example, "Ann~~900~~Bob~~850" gives [Ann, 900] and [Bob, 850]. A lone '~'
       // as the last char reads past the end, and the outer catch stops parsing.
       for (int i = 0; i < this.response.length(); ++i) {
         if (this.response.charAt(i) == '~' && this.response.charAt(i + 1) == '~') {
           if (f == 1) {
             ++p;
             f = 0;
           } else {
             ++f;
           }

           this.scores[p][f] = "";
           ++i;
   } else {
     this.scores[p][f] = this.scores[p][f] + this.response.charAt(i);
   }
   }

     try {

       while (this.size() > 0) {
         this.delete(this.size() - 1);
       }
     } catch (Exception ignored) {
     }

     this.append("Top 10 scores\n");

     for (int i = 0; i < 10; ++i) {
       // Empty rows, unfilled rows and rows reading "null" are skipped, but numbering follows the
       // row index, so the shown ranks keep their gaps.
       if (this.scores[i][0] != null && this.scores[i][0].length() != 0 && !this.scores[i][0].equals("null")) {
         this.append("" + (i +1) + ". " + this.scores[i][0] + " - " + this.scores[i][1] + "\n");
       }
     }

   } catch (Exception ignored) {
   }
 }
}
