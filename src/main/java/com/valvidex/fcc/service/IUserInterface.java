/*
 * Defines the screen-side contract of the cash-machine client and adds default behavior on top:
 * mapping status codes to text, turning an inventory event XML element into an
 * InventoryResponseType, polling the machine status and showing failure notices. Implementers
 * supply the abstract display callbacks, and the defaults drive them. setEventInventory builds the
 * full inventory object and hands it to setInventory. getGloryStatus asks the FCCClient singleton
 * for the status and reports through setGuidance, using the status and result constants inherited
 * from FCCConst.
 */
package com.valvidex.fcc.service;

import com.openbravo.pos.notify.NPosition;
import com.openbravo.pos.notify.NotifyType;
import com.openbravo.pos.notify.NotifyWindow;
import com.openbravo.pos.util.LogToFile;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JFrame;

import org.jdom.Element;

public interface IUserInterface extends FCCConst {

    /**
     * Formats amounts with at least one integer digit and exactly two decimals. For example, 5
     * gives 5.00, 0.5 gives 0.50 and 1234.567 gives 1234.57 under the default half-even rounding.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("#####0.00");

    /**
     *
     * @param txtguidance the guidance message
     * @param txttype
     */
    void setGuidance(String txtguidance, int txttype);

    String getGuidance();

    void setDeposit(String deposit);

    void setStatus(int status, String amount);

    /**
     * Does nothing by default, so only implementations that show a lock state need to override it.
     */
    default void setLocked(int status) {

    }

    /**
     * Map the status code to a string
     *
     * @param status
     * @return
     */
    default String getStatusString(int status) {
        // Guards only the upper end. Codes 0 to 22 return their STATUS_STRING entry, so 13 gives
        // Erreur, while 23 or more gives Unknown.
        if (STATUS_STRING.length <= status) {
            return "Unknown";
        }
        return STATUS_STRING[status];
    }

    /**
     * Show a recovery screen to a user
     *
     * @param title
     * @param msg
     */
    void showRecoveryScreen(String title, String msg);

    /**
     * Display Warning
     *
     * @param code
     * @param title
     * @param desc
     */
    void setWarningLabel(int code, String title, String desc);

    void startRepFC();

    boolean getRepFCState();

    default String getCurrentViewName() {
        return getClass().getSimpleName();
    }

    /**
     * Fill inventory response type
     *
     * @param node
     */
    default void setEventInventory(Element node) {
        // Builds the whole response before delivering it. Id, SeqNo and User must be present,
        // because getChild returns null for a missing child and getText then throws. Every numeric
        // attribute or text goes through Long.parseLong, so a missing, non-numeric or out-of-range
        // value throws, and setInventory is then never called.
        BrueBoxServiceStub.InventoryResponseType inventoryResponse
                = new BrueBoxServiceStub.InventoryResponseType();
        // Fill the id
        inventoryResponse.setId(node.getChild("Id").getText());
        //Fill the seqNo
        inventoryResponse.setSeqNo(node.getChild("SeqNo").getText());
        // Fill the user
        inventoryResponse.setUser(node.getChild("User").getText());
        // Fill the Cash type
        List<Element> nodeListCash = node.getChildren("Cash");
        // Cash elements carry a type attribute and Denomination children directly. CashUnits
        // elements carry a devid and nest CashUnit elements, each with its own Denomination
        // children. Either list may be empty, which gives an empty array.
        List<Element> nodeListUnits = node.getChildren("CashUnits");
        int nodeCashCnt = 0;
        int nodeUnitsCnt = 0;
        // Each array is sized to its element list and filled in document order by a counter, so
        // every slot is set. For example, two Cash elements give a two-slot array filled at 0 and
        // 1.
        BrueBoxServiceStub.CashType[] cashCashArray = new BrueBoxServiceStub.CashType[nodeListCash.size()];
        for (Element nodeCash : nodeListCash) {
            BrueBoxServiceStub.CashType cash = new BrueBoxServiceStub.CashType();
            cash.setType(BigInteger.valueOf(Long.parseLong(nodeCash.getAttributeValue("type"))));
            List<Element> nodeListDenomi = nodeCash.getChildren("Denomination");
            int nodeDenomiCnt = 0;

            BrueBoxServiceStub.DenominationType[] cashDenomiArray = new BrueBoxServiceStub.DenominationType[nodeListDenomi.size()];
            for (Element nodeDenomi : nodeListDenomi) {
                BrueBoxServiceStub.DenominationType cashDenomi = new BrueBoxServiceStub.DenominationType();
                // cc is kept as text, while fv, rev and devid are numeric attributes. Piece and
                // Status are read from child element text, not from attributes.
                cashDenomi.setCc(nodeDenomi.getAttributeValue("cc"));
                cashDenomi.setFv(BigInteger.valueOf(Long.parseLong(nodeDenomi.getAttributeValue("fv"))));
                cashDenomi.setRev(BigInteger.valueOf(Long.parseLong(nodeDenomi.getAttributeValue("rev"))));
                cashDenomi.setDevid(BigInteger.valueOf(Long.parseLong(nodeDenomi.getAttributeValue("devid"))));

                cashDenomi.setPiece(BigInteger.valueOf(Long.parseLong(nodeDenomi.getChild("Piece").getText())));
                cashDenomi.setStatus(BigInteger.valueOf(Long.parseLong(nodeDenomi.getChild("Status").getText())));

                cashDenomiArray[nodeDenomiCnt] = cashDenomi;
                nodeDenomiCnt++;
            }
            cash.setDenomination(cashDenomiArray);
            cashCashArray[nodeCashCnt] = cash;
            nodeCashCnt++;
        }
        inventoryResponse.setCash(cashCashArray);

        // Fill the CashUnits type
        BrueBoxServiceStub.CashUnitsType[] cashUnitsArray
                = new BrueBoxServiceStub.CashUnitsType[nodeListUnits.size()];

        // Creates one CashUnitsType per CashUnits element, holding its devid and the units nested
        // beneath it. A node with one CashUnits element holding three CashUnit elements yields one
        // entry whose unit array has length three.
        for (Element nodeUnits : nodeListUnits) {
            BrueBoxServiceStub.CashUnitsType cashUnits = new BrueBoxServiceStub.CashUnitsType();
            cashUnits.setDevid(BigInteger.valueOf(Long.parseLong(nodeUnits.getAttributeValue("devid"))));
            List<Element> nodeListUnit = nodeUnits.getChildren("CashUnit");
            int nodeUnitCnt = 0;
            BrueBoxServiceStub.CashUnitType[] cashUnitArray
                    = new BrueBoxServiceStub.CashUnitType[nodeListUnit.size()];
            for (Element nodeUnit : nodeListUnit) {
                BrueBoxServiceStub.CashUnitType cashUnit = new BrueBoxServiceStub.CashUnitType();
                // The unit number and the st, nf, ne and max values are required attributes,
                // parsed like the denomination values.
                cashUnit.setUnitno(BigInteger.valueOf(Long.parseLong(nodeUnit.getAttributeValue("unitno"))));
                cashUnit.setSt(BigInteger.valueOf(Long.parseLong(nodeUnit.getAttributeValue("st"))));
                cashUnit.setNf(BigInteger.valueOf(Long.parseLong(nodeUnit.getAttributeValue("nf"))));
                cashUnit.setNe(BigInteger.valueOf(Long.parseLong(nodeUnit.getAttributeValue("ne"))));
                cashUnit.setMax(BigInteger.valueOf(Long.parseLong(nodeUnit.getAttributeValue("max"))));

                // Denominations inside a unit are parsed exactly as those under Cash, into an
                // array local to this unit.
                List<Element> nodeListDenomi = nodeUnit.getChildren("Denomination");
                BrueBoxServiceStub.DenominationType[] cashDenomiArray
                        = new BrueBoxServiceStub.DenominationType[nodeListDenomi.size()];
                int nodeDenomiCnt = 0;
                for (Element nodeDenomi : nodeListDenomi) {
                    BrueBoxServiceStub.DenominationType cashDenomi = new BrueBoxServiceStub.DenominationType();
                    cashDenomi.setCc(nodeDenomi.getAttributeValue("cc"));
                    cashDenomi.setFv(BigInteger.valueOf(Long.parseLong(nodeDenomi.getAttributeValue("fv"))));
                    cashDenomi.setRev(BigInteger.valueOf(Long.parseLong(nodeDenomi.getAttributeValue("rev"))));
                    cashDenomi.setDevid(BigInteger.valueOf(Long.parseLong(nodeDenomi.getAttributeValue("devid"))));

                    cashDenomi.setPiece(BigInteger.valueOf(Long.parseLong(nodeDenomi.getChild("Piece").getText())));
                    cashDenomi.setStatus(BigInteger.valueOf(Long.parseLong(nodeDenomi.getChild("Status").getText())));

                    cashDenomiArray[nodeDenomiCnt] = cashDenomi;
                    nodeDenomiCnt++;
                }
                cashUnit.setDenomination(cashDenomiArray);
                cashUnitArray[nodeUnitCnt] = cashUnit;
                nodeUnitCnt++;
            }
            cashUnits.setCashUnit(cashUnitArray);
            cashUnitsArray[nodeUnitsCnt] = cashUnits;
            nodeUnitsCnt++;
        }

        inventoryResponse.setCashUnits(cashUnitsArray);
        // This is the only point where the parsed inventory leaves the method; the implementation
        // decides how to display or store it.
        setInventory(inventoryResponse);
    }

    /**
     * Set the disposed denominations during replenish
     *
     * @param nodeListDenomi
     */
    void setReplenishCounting(List<Element> nodeListDenomi);

    /**
     * Get the disposed cassette inventory
     *
     * @param devId
     * @param pieces
     */
    default void setInventoryCassette(int devId, List<Element> pieces) {
    }

    /**
     * get the status of the machine
     */
    default void getGloryStatus() {
        // Takes control before the async call; both handlers release it.
        FCCClient.getFccInstance().takeControl();
        // The request returns at once, and one of the two overridden handlers runs later with the
        // outcome. Nothing here waits, so callers must not assume the guidance is updated when
        // this method returns.
        FCCClient.getFccInstance().getStatusAsync(new BrueBoxServiceCallbackHandler() {
            @Override
            public void receiveErrorgetStatus(Exception ex) {
                // Released before logging and notifying, so control is freed even if the later
                // steps throw.
                FCCClient.getFccInstance().releaseControl();
                LogToFile.log("severe", ex.getMessage(), ex);
                new NotifyWindow(new JFrame(),
                        NotifyType.ERROR_NOTIFICATION,
                        "Connexion au Monnayeur a échoué.",
                        4000, NPosition.BOTTOM_RIGHT
                );
                // After the base handler's method runs, guidance shows the no-communication text
                // with type -1, a value outside every status code.
                super.receiveErrorgetStatus(ex);
                setGuidance("Pas de communication", -1);
            }

            @Override
            public void receiveResultgetStatus(BrueBoxServiceStub.StatusResponse result) {
                FCCClient.getFccInstance().releaseControl();
                // The same status code drives both the text, through getStatusString, and the
                // guidance type.
                setGuidance(
                        getStatusString(result.getStatusResponse().getStatus().getCode().intValue()),
                        result.getStatusResponse().getStatus().getCode().intValue()
                );

                if (result.getStatusResponse().getStatus().getCode().intValue() == FCC_STATUS_CODE_IDLE) {
                }

                // Status follow-up runs only when the result is FCC_SUCCESS. Any other result
                // leaves just the guidance update above.
                if (result.getStatusResponse().getResult().intValue() == FCC_SUCCESS) { // Reponse n'est pas causée par erreur data non valide
                    // Codes above IDLE other than RESET, that is 2 to 7 and 9 upward, enter this
                    // branch. Code 3 with a reset required by FCCClient raises the deposit-waiting
                    // warning, while code 3 without it, or code 8, shows nothing more.
                    if (result.getStatusResponse().getStatus().getCode().intValue() > FCC_STATUS_CODE_IDLE
                            && result.getStatusResponse().getStatus().getCode().intValue() != FCC_STATUS_CODE_RESET) { // SAUF CODE 8
                        System.out.println("tiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiii " + result.getStatusResponse().getStatus().getCode().intValue());
                        if (FCCClient.getFccInstance().isResetRequired()
                                && result.getStatusResponse().getStatus().getCode().intValue() == FCC_STATUS_CODE_DEPOSIT_WAIT) {
                            // envoyer monnayeur pour deposit attendu
                            new NotifyWindow(new JFrame(),
                                    NotifyType.WARNING_NOTIFICATION,
                                    "Le monnayeur est en attente de dépot.",
                                    4000, NPosition.BOTTOM_RIGHT
                            );
                        }
                    } else if (result.getStatusResponse().getStatus().getCode().intValue() != FCC_STATUS_CODE_IDLE) {
                    }
                }

            }
        });
    }

    /**
     * Do rest of work if this transaction has not completed
     */
    default void finalizeIncompleteTransaction() {

    }

    /**
     * Update inventory data
     *
     * @param response
     */
    void setInventory(BrueBoxServiceStub.InventoryResponseType response);

    /**
     * Notify that the connection to the cash machine failed
     */
    default void gloryCommunicationErrorBehavior() {
        // Shows only a notification at the bottom left, with no frame argument, and changes
        // neither guidance nor control state.
        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                "Echec de connexion au Monnayeur !",
                10000,
                NPosition.BOTTOM_LEFT
        );
    }
}
