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
  TextField nameField, emailField, cnumField;
  Command ok,back;
  Thread OBTHread;
  HttpConnection h;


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
  cnumField=new TextField("* Enter your Country:","",30,
                          TextField.ANY);
  ok=new Command("OK",Command.OK,1);
  back=new Command("Cancel",Command.CANCEL,2);
  append(nameField);
  append(emailField);
  append(cnumField);
  addCommand(ok);
  addCommand(back);
  setCommandListener(this);
  }

  public final void commandAction(Command c,Displayable s) {
    if (c==ok) {
      if ( nameField.getString().equals("") || cnumField.getString().equals("") ) {
        game.display.setCurrent(alert,this);
      }
      else {
        String ngName, emEmail;
        ngName = nameField.getString();
        emEmail = emailField.getString();
        ngName = cnumField.getString();
        OBTHread = new Thread(this);
        OBTHread.start();
        removeCommand(ok);
      }
    }
    else if(c==back) {
      ok=null;
      back=null;
      nameField=null;
      emailField=null;
      cnumField=null;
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
    String msg = "";
    try {
      System.out.println( this.size() );
      while( this.size() > 0) delete( this.size() - 1);
      append("\nsubmitting your score...");
      append("\nNick "+nameField.getString()+"\nScore "+game.gameCanvas.score+
             "\ne-mail Address "+emailField.getString()+
             "\nCountry "+cnumField.getString()+"\n");
      msg = "http://www.scores.example/backend/scoresubmission.asp?game=DemolitionMan&name="+encode(nameField.getString().replace(' ','_'))+"&score="+game.gameCanvas.score+"&series=N40&email="+encode(emailField.getString())+
            "&country="+encode(cnumField.getString());
      h = (HttpConnection)Connector.open(msg);
      System.out.println("Connection accepted "+h);
      h.getResponseCode(); // sends the request; throws when the server can't be reached
      int length = (int)h.getLength();
      if (back == null) return; // cancelled while submitting: the menu is shown
      while(this.size() > 0) delete( this.size() - 1);
      this.removeCommand(ok);
      ok = null;
      back = null;
      nameField = null;
      emailField = null;
      cnumField = null;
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
            if( h!= null ) try { h.close(); } catch( Exception ex ) {};
    }

  }
}
