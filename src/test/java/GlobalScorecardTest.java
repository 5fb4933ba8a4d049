/*
 * Checks the global scorecard: submitting a score through the game's form and reading the top ten
 * back in the game's view. It also checks the form's alert on empty mandatory fields, and both
 * screens when the server is gone, drops the connection or is still busy when the player cancels.
 * Each test starts a ScoresServer on a free loopback port and points the JVM's http.proxyHost and
 * http.proxyPort at it, so the game's backend requests reach it. Tests that need a silent server
 * repoint the proxy port at a bare ServerSocket.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;

import javax.microedition.lcdui.Alert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 12 and 13 against the score server stand-in, which the game reaches as its HTTP proxy. */
public class GlobalScorecardTest extends GameDriver {
    private static final String BACKEND = "http://www.scores.example/backend/";

    private ScoresServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which port() then reports for the proxy
        // setting.
        server = new ScoresServer(0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Sends a score with Java's own HTTP client through the same proxy, so the list holds entries
     * the game did not send; reading the whole body waits for the reply before the test goes on.
     */
    private void submitElsewhere(String name, int score) throws IOException {
        URL url = new URL(BACKEND + "scoresubmission.asp?game=DemolitionMan&name=" + name + "&score=" + score
                + "&series=N40&email=&country=XX");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            in.readAllBytes();
        }
    }

    /** Opens the submit form the way the game does: compete screen, YES. */
    private GlobalScorecard openSubmitForm(int score) {
        // 53 only leaves the intro; the score and the state are then set by hand instead of
        // playing a game to its end.
        press(53);
        game.gameCanvas.score = score;
        menu.state = "wannacompete";
        press(-6);
        awaitShown(game.scorecard);
        return game.scorecard;
    }

    /** Opens the global scorecard view the way the player does: menu item, notice, CONTINUE. */
    private GlobalScoresForm openScoresView() {
        if (menu.state.equals("intro")) {
            press(53);
        }
        // Menu item 3 leads to state HOF, and -6 there goes on to the view.
        menu.selectedIndex = 3;
        press(53);
        assertEquals("HOF", menu.state);
        press(-6);
        awaitShown(game.globalScoresForm);
        return game.globalScoresForm;
    }

    @Test
    public void submittedScoreIsListedInOrderAmongOthers() throws IOException {
        submitElsewhere("Zed", 900);
        submitElsewhere("Amy", 100);
        GlobalScorecard form = openSubmitForm(350);
        // The expected list shows this name with an underscore in place of the space.
        form.nameField.setString("Big Al");
        form.emailField.setString("al@example.com");
        form.countryField.setString("France");
        form.commandAction(form.ok, form);
        await("back to the menu", () -> shown() == menu && menu.state.equals("menu"));

        GlobalScoresForm view = openScoresView();
        await("the top ten", () -> text(view).startsWith("Top 10 scores"));
        // The server orders by score, not by arrival: 900, then 350 from the game, then 100.
        assertEquals("Top 10 scores\n1. Zed - 900\n2. Big_Al - 350\n3. Amy - 100\n", text(view));
        view.commandAction(view.backCommand, view);
        awaitShown(menu);
        assertEquals("menu", menu.state);
    }

    @Test
    public void submitFormAlertsOnEmptyMandatoryFieldsAndCancelGoesToTheMenu() {
        GlobalScorecard form = openSubmitForm(10);
        // With name and country filled, the next test gets as far as connecting, so this alert
        // comes from the empty country and email is not needed. The form comes back by itself once
        // the alert closes.
        form.nameField.setString("Nick");
        form.commandAction(form.ok, form);
        await("the alert", () -> shown() instanceof Alert);
        assertEquals("Please enter mandatory fields marked with '*'.", ((Alert) shown()).getString());
        awaitShown(form);
        form.commandAction(form.back, form);
        awaitShown(menu);
        assertEquals("menu", menu.state);
    }

    @Test
    public void withNoServerTheSubmitFormAndTheViewFail() throws IOException {
        // With the server stopped, the connection fails and the form itself shows Connection
        // Failed instead of leaving.
        server.stop();
        GlobalScorecard form = openSubmitForm(10);
        form.nameField.setString("Nick");
        form.countryField.setString("XX");
        form.commandAction(form.ok, form);
        await("Connection Failed", () -> text(form).equals("Connection Failed\n"));
        form.commandAction(form.back, form);
        awaitShown(menu);

        // a server that takes the connection and drops it once the view is up
        try (ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(dropping.getLocalPort()));
            GlobalScoresForm view = openScoresView();
            // The socket never calls accept, so the view's request waits in its backlog until this
            // close ends it.
            dropping.close();
            await("the error alert", () -> shown() instanceof Alert);
            assertEquals("Couldn't retrieve data from the server.", ((Alert) shown()).getString());
            await("the alert to close", () -> shown() == view);
            assertEquals("Press \"Back\" to go back to the Main Menu.", text(view));
            view.commandAction(view.backCommand, view);
        }
        awaitShown(menu);
        assertTrue(menu.state.equals("menu"));
    }

    @Test
    public void cancelWhileTheScoresAreFetchedLeavesTheMenuToThePlayer() throws Exception {
        // The connection again stays pending while the player cancels and picks item 1, the
        // instructions. Closing then lets the worker's fetch fail, and the join waits for it, so
        // the last check sees that a late failure leaves the menu on the instruction screen.
        try (ServerSocket busy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(busy.getLocalPort()));
            GlobalScoresForm view = openScoresView();
            view.commandAction(view.cancelCommand, view);
            awaitShown(menu);
            menu.selectedIndex = 1;
            press(53);
            busy.close();
            view.worker.join(TIMEOUT);
        }
        assertTrue(shown() == menu && menu.state.equals("instruction"));
    }
}
