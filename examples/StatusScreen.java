// A screen that prints what the library hands it: the inventory of each XML event given as an
// argument, then two polls of the machine's status.

import com.valvidex.fcc.service.BrueBoxServiceStub;
import com.valvidex.fcc.service.IUserInterface;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Every callback prints its arguments to standard output. Only setGuidance keeps state, and main
 * reads that state to pace its polls.
 */
public class StatusScreen implements IUserInterface {

    /**
     * Unbounded queue of guidance types. setGuidance fills it and main drains it with one take per
     * poll.
     */
    private final BlockingQueue<Integer> guidanceTypes = new LinkedBlockingQueue<>();
    /**
     * Last guidance text, or null until setGuidance is first called.
     */
    private String guidance;

    public static void main(String[] args) throws Exception {
        StatusScreen screen = new StatusScreen();
        for (String file : args) {
            // Each argument is parsed as an XML file and its root element is passed to
            // setEventInventory. A missing or malformed file throws and ends main before any poll.
            screen.setEventInventory(new SAXBuilder().build(new File(file)).getRootElement());
        }
        for (int poll = 0; poll < 2; poll++) {
            screen.getGloryStatus();
            // take blocks until setGuidance queues a type, so the next poll starts only after this
            // one is answered. If no guidance ever arrives, main waits forever. In the tests, a
            // lost machine gives type -1, as in "Pas de communication (-1)".
            if (screen.guidanceTypes.take() == -1) {
                screen.gloryCommunicationErrorBehavior();
            }
        }
        Thread.sleep(3000);
        // System.exit ends the JVM even if non-daemon threads are still running, such as the AWT
        // event thread after a notice has been shown.
        System.exit(0);
    }

    @Override
    public void setGuidance(String txtguidance, int txttype) {
        System.out.println("guidance: " + txtguidance + " (" + txttype + ")");
        // The text is stored before the type is queued. By the BlockingQueue memory guarantee, the
        // thread that takes the type also sees this guidance through getGuidance.
        guidance = txtguidance;
        guidanceTypes.add(txttype);
    }

    @Override
    public String getGuidance() {
        return guidance;
    }

    @Override
    public void setDeposit(String deposit) {
        System.out.println("deposit: " + deposit);
    }

    @Override
    public void setStatus(int status, String amount) {
        System.out.println("status: " + status + " " + amount);
    }

    @Override
    public void showRecoveryScreen(String title, String msg) {
        System.out.println("recovery: " + title + ": " + msg);
    }

    @Override
    public void setWarningLabel(int code, String title, String desc) {
        System.out.println("warning " + code + ": " + title + ": " + desc);
    }

    @Override
    public void startRepFC() {
        System.out.println("replenish started");
    }

    @Override
    public boolean getRepFCState() {
        // Always reports false.
        return false;
    }

    @Override
    public void setReplenishCounting(List<Element> nodeListDenomi) {
        System.out.println("replenish counting: " + nodeListDenomi.size() + " denominations");
    }

    @Override
    public void setInventory(BrueBoxServiceStub.InventoryResponseType response) {
        // Expects both arrays to be non-null; an event without cash gives empty arrays, as the
        // tests show. Cash types come first, then, for each device, each unit's counters followed
        // by its denominations.
        System.out.println("inventory " + response.getId() + " #" + response.getSeqNo() + " by " + response.getUser());
        for (BrueBoxServiceStub.CashType cash : response.getCash()) {
            System.out.println("  cash type " + cash.getType());
            print(cash.getDenomination());
        }
        for (BrueBoxServiceStub.CashUnitsType units : response.getCashUnits()) {
            System.out.println("  cash units of device " + units.getDevid());
            for (BrueBoxServiceStub.CashUnitType unit : units.getCashUnit()) {
                System.out.println("    unit " + unit.getUnitno() + " st " + unit.getSt() + " nf " + unit.getNf()
                        + " ne " + unit.getNe() + " max " + unit.getMax());
                print(unit.getDenomination());
            }
        }
    }

    /**
     * Prints one line per denomination, indented under its cash type or unit. An empty array
     * prints nothing.
     */
    private static void print(BrueBoxServiceStub.DenominationType[] denominations) {
        for (BrueBoxServiceStub.DenominationType denomination : denominations) {
            System.out.println("      " + denomination.getCc() + " " + denomination.getFv() + " x "
                    + denomination.getPiece() + " (rev " + denomination.getRev() + ", device "
                    + denomination.getDevid() + ", status " + denomination.getStatus() + ")");
        }
    }
}
