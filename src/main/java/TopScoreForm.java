/*
 * Asks for a name, stores it with the current score in the local table and returns to the menu. OK
 * requires a non-empty name and writes the name and score into slot 5 of ScoreStore's arrays. It
 * then sets the saved flag, saves both arrays and shows the menu in state "topscore". Cancel
 * returns to the menu in state "wannacompete".
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class TopScoreForm extends Form implements CommandListener {
  DemolitionMan_N40_128_160 game;
  TextField nameField;
  Command okCommand,back;
  Alert alert;
  /**
   * Static, so the flag belongs to the class and outlives this form.
   */
  static boolean saved;

  TopScoreForm(DemolitionMan_N40_128_160 parent) {
  super("Top Score");
  game=parent;
  alert=new Alert("Top Score");
  alert.setString("Please enter your name.");
  alert.setType(AlertType.ERROR);
  alert.setTimeout(1000);
  nameField=new TextField("Enter your name","",8,
                          TextField.ANY);
  okCommand=new Command("OK",Command.OK,1);
  back=new Command("Cancel",Command.CANCEL,1);
  append(nameField);
  addCommand(okCommand);
  addCommand(back);
  setCommandListener(this);
  }

  public final void commandAction(Command c,Displayable s) {
    if (c==okCommand) {
      if (nameField.getString().equals("") ) {
        game.display.setCurrent(alert,this);
      }
      else {
        // Slot 5 receives the new entry, and saveScores is then handed both arrays.
        ScoreStore.topScores[5]=game.gameCanvas.score;
        ScoreStore.topNames[5]=nameField.getString();
        saved=true;
        ScoreStore.saveScores(ScoreStore.topNames,ScoreStore.topScores);
        nameField=null;
        okCommand=null;
        game.display.setCurrent(game.menuScreen);
        game.menuScreen.state="topscore";
        game.menuScreen.selectedIndex=0;
      }
    }
    else if(c==back) {
      okCommand=null;
      back=null;
      nameField=null;
      game.menuScreen.state="wannacompete";
      game.menuScreen.selectedIndex=0;
      game.display.setCurrent(game.menuScreen);
    }
  }
}
