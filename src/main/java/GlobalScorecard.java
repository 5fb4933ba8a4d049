/*
 * Collects a nick, an optional e-mail and a country, then submits them with the current score as
 * an HTTP GET on a worker thread. commandAction checks the two starred fields, starts run and
 * removes OK. run replaces the form's items with a summary and sends the percent-encoded query. It
 * returns to the menu on success or shows a failure line. Cancel nulls the commands and fields,
 * and run reads back == null as the sign that the user left while the request was in flight.
 */
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class GlobalScorecard extends Form implements CommandListener, Runnable {
  DemolitionMan_N40_128_160 game;
  TextField nameField, emailField, countryField;
  Command ok,back;
  Thread worker;
  HttpConnection httpConn;


  Alert alert;

  GlobalScorecard(DemolitionMan_N40_128_160 parent) {
  super("Global Scorecard");
  game=parent;
  alert=new Alert("Global Scorecard");
  alert.setString("Please enter mandatory fields marked with '*'.");
  alert.setType(AlertType.ERROR);
  alert.setTimeout(1000);
  nameField=new TextField("* Enter your nick:","",10,
                          TextField.ANY);
  emailField=new TextField("Enter your e-mail address:","",50,
                          TextField.EMAILADDR);
  countryField=new TextField("* Enter your Country:","",30,
                          TextField.ANY);
  ok=new Command("OK",Command.OK,1);
  back=new Command("Cancel",Command.CANCEL,2);
  append(nameField);
  append(emailField);
  append(countryField);
  addCommand(ok);
  addCommand(back);
  setCommandListener(this);
  }

  public final void commandAction(Command c,Displayable s) {
    if (c==ok) {
      // Only nick and country are required; the e-mail may be empty.
      if ( nameField.getString().equals("") || countryField.getString().equals("") ) {
        game.display.setCurrent(alert,this);
      }
      else {
        // Network I/O blocks, so it runs on its own thread. OK is removed so it can't start a
        // second submission, while Cancel stays available.
        worker = new Thread(this);
        worker.start();
        removeCommand(ok);
      }
    }
    else if(c==back) {
      // A null back is what run checks after the response to tell that the user cancelled.
      ok=null;
      back=null;
      nameField=null;
      emailField=null;
      countryField=null;
      game.menuScreen.state="menu";
      game.menuScreen.selectedIndex=0;
      game.display.setCurrent(game.menuScreen);
    }
  }

  // Percent-encodes a value for use in the query string.
  private static String encode(String value) throws UnsupportedEncodingException {
    String hex = "0123456789ABCDEF";
    byte[] bytes = value.getBytes("UTF-8");
    StringBuffer sb = new StringBuffer();
    for (int n = 0; n < bytes.length; n++) {
      // Masks the signed byte to 0-255. For example, the UTF-8 bytes of 'é' are 0xC3 0xA9, and
      // 0xC3 gives hex[12] and hex[3], so the output is "%C3" then "%A9". A space becomes "%20".
      int ch = bytes[n] & 0xff;
      if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
          || ch == '_' || ch == '-' || ch == '.') {
        sb.append((char) ch);
      }
      else {
        sb.append('%');
        sb.append(hex.charAt(ch >> 4));
        sb.append(hex.charAt(ch & 0x0f));
      }
    }
    return sb.toString();
  }

  public final void run() {
    String url = "";
    try {
      System.out.println( this.size() );
      while( this.size() > 0) delete( this.size() - 1);
      append("\nsubmitting your score...");
      append("\nNick "+nameField.getString()+"\nScore "+game.gameCanvas.score+
             "\ne-mail Address "+emailField.getString()+
             "\nCountry "+countryField.getString()+"\n");
      // Spaces in the nick become underscores before encoding, so they reach the server as '_'
      // rather than '%20'. The score is appended unencoded.
      url = "http://www.scores.example/backend/scoresubmission.asp?game=DemolitionMan&name="+encode(nameField.getString().replace(' ','_'))+"&score="+game.gameCanvas.score+"&series=N40&email="+encode(emailField.getString())+
            "&country="+encode(countryField.getString());
      httpConn = (HttpConnection)Connector.open(url);
      System.out.println("Connection accepted "+httpConn);
      httpConn.getResponseCode(); // sends the request; throws when the server can't be reached
      if (back == null) return; // cancelled while submitting: the menu is shown
      while(this.size() > 0) delete( this.size() - 1);
      this.removeCommand(ok);
      ok = null;
      back = null;
      nameField = null;
      emailField = null;
      countryField = null;
      game.menuScreen.state = "menu";
      game.display.setCurrent(game.menuScreen);

    }
    catch( Exception ex) {
        System.out.println( "Exception caught "+ex);
        ex.printStackTrace();
        while( this.size() >= 1 ) this.delete( this.size()-1);
        this.append("Connection Failed\n");
    }
    finally  {
            if( httpConn!= null ) try { httpConn.close(); } catch( Exception ex ) {};
    }

  }
}
