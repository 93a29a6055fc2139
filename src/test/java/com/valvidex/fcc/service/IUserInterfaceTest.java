/*
 * Tests the behaviour IUserInterface provides beyond the callbacks, using a RecordingScreen that
 * queues guidance strings and keeps inventories. The status test starts stubs/FccMachine as a
 * separate JVM on a free port. It sets fcc.url and fcc.log before FCCClient and LogToFile read
 * them, polls through an error code and then a waiting code, stops the machine and checks the
 * lost-communication guidance and the logged ConnectException. The other tests parse inventory
 * events built from strings, map status codes to text, and look for the NotifyWindow shown on a
 * communication error.
 */
package com.valvidex.fcc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.openbravo.pos.notify.NotifyWindow;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JLabel;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class IUserInterfaceTest {

    /**
     * Only guidance and inventory are recorded; every other callback ignores its input.
     */
    private static class RecordingScreen implements IUserInterface {

        /**
         * A blocking queue, because status guidance may arrive on another thread and the test
         * waits on it with take.
         */
        final BlockingQueue<String> guidances = new LinkedBlockingQueue<>();
        final List<BrueBoxServiceStub.InventoryResponseType> inventories = new ArrayList<>();

        @Override
        public void setGuidance(String txtguidance, int txttype) {
            // Stores text and type as one string so assertions can compare both at once, for
            // example "Erreur (13)".
            guidances.add(txtguidance + " (" + txttype + ")");
        }

        @Override
        public String getGuidance() {
            return null;
        }

        @Override
        public void setDeposit(String deposit) {
        }

        @Override
        public void setStatus(int status, String amount) {
        }

        @Override
        public void showRecoveryScreen(String title, String msg) {
        }

        @Override
        public void setWarningLabel(int code, String title, String desc) {
        }

        @Override
        public void startRepFC() {
        }

        @Override
        public boolean getRepFCState() {
            return false;
        }

        @Override
        public void setReplenishCounting(List<Element> nodeListDenomi) {
        }

        @Override
        public void setInventory(BrueBoxServiceStub.InventoryResponseType response) {
            inventories.add(response);
        }
    }

    /**
     * Checks every open window up to 50 times, 100 ms apart, which gives about five seconds, for a
     * showing NotifyWindow whose label text matches exactly. The casts rely on NotifyWindow adding
     * its label as the first component. A notice whose timer disposes it sooner can be missed.
     */
    private static NotifyWindow shownNotice(String message) throws InterruptedException {
        for (int tries = 0; tries < 50; tries++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof NotifyWindow && window.isShowing()
                        && ((JLabel) ((NotifyWindow) window).getContentPane().getComponent(0)).getText().equals(message)) {
                    return (NotifyWindow) window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No notice shows " + message);
    }

    private static Element event(String content) throws Exception {
        return new SAXBuilder().build(new StringReader(
                "<Event><Id>FCC01</Id><SeqNo>7</SeqNo><User>op</User>" + content + "</Event>")).getRootElement();
    }

    /**
     * piece is inserted as raw XML, so passing an empty string leaves out the Piece element, as
     * the broken-event test needs.
     */
    private static String denomination(int fv, String piece) {
        return "<Denomination cc='EUR' fv='" + fv + "' rev='1' devid='2'>" + piece + "<Status>0</Status></Denomination>";
    }

    /**
     * The timeout also stops the test if a take or takeControl blocks forever.
     */
    @Test(timeout = 60000)
    public void statusPollsShowTheMachineUntilItIsLost() throws Exception {
        File log = File.createTempFile("fcc", ".log");
        System.setProperty("fcc.log", log.getPath());
        int port;
        // Binding port 0 yields a free port, and closing the socket lets FccMachine bind to it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("fcc.url", "http://localhost:" + port + "/");
        // The arguments are the port and then the codes 13 and 3. FccMachine's counter starts at
        // 1, so the first request gets args[1]=13, the second gets args[2]=3, and later requests
        // repeat args[2] through Math.min.
        Process machine = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/FccMachine.java", String.valueOf(port), "13", "3").redirectErrorStream(true).start();
        RecordingScreen screen = new RecordingScreen();
        try {
            // Waits for FccMachine's "listening" line so that the first poll finds the server up.
            // Null would mean the process ended without printing anything.
            assertNotNull(new BufferedReader(new InputStreamReader(machine.getInputStream())).readLine());
            screen.getGloryStatus();
            assertEquals("Erreur (13)", screen.guidances.take());
            // Waits for the control that the first poll released
            screen.getGloryStatus();
            assertEquals("En attente de dépôt (3)", screen.guidances.take());
            // The error seen before still requires a reset
            shownNotice("Le monnayeur est en attente de dépot.");
        } finally {
            // waitFor makes sure the process is gone, so the next poll finds nothing listening.
            machine.destroy();
            machine.waitFor();
        }
        // With the port closed, the poll fails to connect and the guidance type becomes -1.
        screen.getGloryStatus();
        assertEquals("Pas de communication (-1)", screen.guidances.take());
        // This would block forever if the failed poll had kept control; getting control back shows
        // it was released.
        FCCClient.getFccInstance().takeControl();
        FCCClient.getFccInstance().releaseControl();
        // The connection failure must have been written through LogToFile to the temporary fcc.log
        // file.
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("ConnectException"));
    }

    @Test
    public void inventoryEventReachesTheScreenInItsOrder() throws Exception {
        RecordingScreen screen = new RecordingScreen();
        // Covers Cash type 3 with two denominations, an empty Cash type 4, and device 2 with two
        // units, where only unit 4043 holds a denomination.
        screen.setEventInventory(event("<Cash type='3'>" + denomination(1000, "<Piece>12</Piece>")
                + denomination(200, "<Piece>30</Piece>") + "</Cash><Cash type='4'/><CashUnits devid='2'>"
                + "<CashUnit unitno='4043' st='1' nf='2' ne='3' max='100'>" + denomination(500, "<Piece>5</Piece>")
                + "</CashUnit><CashUnit unitno='4084' st='0' nf='0' ne='0' max='50'/></CashUnits>"));
        // setEventInventory has already passed the inventory on by the time it returns, so no
        // waiting is needed.
        BrueBoxServiceStub.InventoryResponseType inventory = screen.inventories.get(0);
        assertEquals("FCC01 7 op", inventory.getId() + " " + inventory.getSeqNo() + " " + inventory.getUser());
        assertEquals(2, inventory.getCash().length);
        assertEquals(BigInteger.valueOf(3), inventory.getCash()[0].getType());
        assertEquals(BigInteger.valueOf(1000), inventory.getCash()[0].getDenomination()[0].getFv());
        assertEquals(BigInteger.valueOf(30), inventory.getCash()[0].getDenomination()[1].getPiece());
        assertEquals(BigInteger.valueOf(4), inventory.getCash()[1].getType());
        // An empty Cash element gives a zero-length array, not null.
        assertEquals(0, inventory.getCash()[1].getDenomination().length);
        BrueBoxServiceStub.CashUnitsType units = inventory.getCashUnits()[0];
        assertEquals(BigInteger.valueOf(2), units.getDevid());
        BrueBoxServiceStub.CashUnitType unit = units.getCashUnit()[0];
        assertEquals("4043 1 2 3 100", unit.getUnitno() + " " + unit.getSt() + " " + unit.getNf() + " "
                + unit.getNe() + " " + unit.getMax());
        BrueBoxServiceStub.DenominationType denomination = unit.getDenomination()[0];
        assertEquals("EUR 500 1 2 5 0", denomination.getCc() + " " + denomination.getFv() + " " + denomination.getRev()
                + " " + denomination.getDevid() + " " + denomination.getPiece() + " " + denomination.getStatus());
        assertEquals(BigInteger.valueOf(4084), units.getCashUnit()[1].getUnitno());
    }

    @Test
    public void inventoryEventWithoutCashIsEmptyAndABrokenOneIsNotPassedOn() throws Exception {
        RecordingScreen screen = new RecordingScreen();
        screen.setEventInventory(event(""));
        assertEquals(0, screen.inventories.get(0).getCash().length);
        assertEquals(0, screen.inventories.get(0).getCashUnits().length);
        Element broken = event("<Cash type='3'>" + denomination(1000, "") + "</Cash>");
        // Without Piece, parsing throws NullPointerException, and the broken event never reaches
        // setInventory, so only the first inventory is recorded.
        assertThrows(NullPointerException.class, () -> screen.setEventInventory(broken));
        assertEquals(1, screen.inventories.size());
    }

    @Test
    public void statusStringMapsCodesAndUnknownOnes() {
        RecordingScreen screen = new RecordingScreen();
        assertEquals("Erreur", screen.getStatusString(FCCConst.FCC_STATUS_CODE_ERROR));
        assertEquals("Perte de communication avec le monnayeur", screen.getStatusString(FCCConst.STATUS_LOST_COMMUNICATION));
        // Codes without a mapping, such as 23, give "Unknown".
        assertEquals("Unknown", screen.getStatusString(23));
    }

    @Test
    public void communicationErrorShowsANoticeInTheLowerLeft() throws Exception {
        new RecordingScreen().gloryCommunicationErrorBehavior();
        NotifyWindow notice = shownNotice("Echec de connexion au Monnayeur !");
        Rectangle area = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // The notice's left edge and bottom edge sit on those of the usable screen area, as
        // NotifyWindow computes for BOTTOM_LEFT.
        assertEquals(area.x, notice.getX());
        assertEquals(area.y + area.height, notice.getY() + notice.getHeight());
    }
}
