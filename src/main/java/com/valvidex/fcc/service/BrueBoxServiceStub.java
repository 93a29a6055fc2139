/*
 * Builds a SOAP 1.1 envelope around an empty StatusRequest, POSTs it to the endpoint with
 * HttpURLConnection, parses the reply with JDOM and copies the result attribute and status code
 * into a StatusResponse. The only state is the endpoint, which is fixed at construction, so
 * separate calls share nothing and each opens its own connection. The other nested classes hold
 * inventory data through plain getters and setters; getStatus does not fill them.
 */
package com.valvidex.fcc.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Client of the cash machine's SOAP 1.1 web service, with the types that it exchanges.
 */
public class BrueBoxServiceStub {

    /**
     * Envelope and Body go in this namespace, while StatusRequest is written with no namespace.
     */
    private static final Namespace SOAP = Namespace.getNamespace("soap", "http://schemas.xmlsoap.org/soap/envelope/");

    /**
     * The string is only turned into a URL inside getStatus. A malformed endpoint therefore fails
     * there, as a MalformedURLException (an IOException), and not in the constructor.
     */
    private final String endpoint;

    /**
     * @param endpoint the URL of the machine's web service
     */
    public BrueBoxServiceStub(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Asks the machine for its status; a refused connection or an HTTP error throws IOException.
     */
    public StatusResponse getStatus() throws IOException, JDOMException {
        // The request carries no parameters; FccMachine answers any POST whose body contains the
        // text StatusRequest.
        Element body = new Element("Body", SOAP).addContent(new Element("StatusRequest"));
        // A new connection is opened for each call. No connect or read timeout is set, so the
        // defaults of zero apply and the call can wait indefinitely for a machine that accepts but
        // never answers.
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
        // Output must be enabled before getOutputStream can send the envelope as the POST body.
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // SOAP 1.1 over HTTP expects a SOAPAction header to be present.
        connection.setRequestProperty("SOAPAction", "\"\"");
        // Closing the stream completes the request body before the reply is read.
        try (OutputStream out = connection.getOutputStream()) {
            // XMLOutputter's default format writes UTF-8, which matches the charset declared in
            // Content-Type.
            new XMLOutputter().output(new Document(new Element("Envelope", SOAP).addContent(body)), out);
        }
        Document reply;
        // For an HTTP status of 400 or above, such as the 500 that carries FccMachine's SOAP
        // Fault, getInputStream throws IOException, so faults are never parsed. With nothing
        // listening, the call throws ConnectException.
        try (InputStream in = connection.getInputStream()) {
            reply = new SAXBuilder().build(in);
        }
        // Takes the first StatusResponse element anywhere in the reply, in any namespace. If there
        // is none, next throws NoSuchElementException, which is unchecked and not among the
        // declared exceptions.
        Element node = (Element) reply.getDescendants(new ElementFilter("StatusResponse")).next();
        StatusType status = new StatusType();
        // Status and Code are looked up in StatusResponse's own namespace, and the Code text is
        // trimmed before parsing. For example, <Status><Code>13</Code></Status> gives 13. A
        // missing element gives NullPointerException; non-numeric text gives
        // NumberFormatException.
        status.code = new BigInteger(node.getChild("Status", node.getNamespace()).getChildTextTrim("Code", node.getNamespace()));
        StatusResponse response = new StatusResponse();
        response.statusResponse = new StatusResponseType();
        // A reply of result="0" gives 0. A missing attribute makes BigInteger fail on null.
        response.statusResponse.result = new BigInteger(node.getAttributeValue("result"));
        response.statusResponse.status = status;
        return response;
    }

    /**
     * Wrapper returned by getStatus, which always sets its single field.
     */
    public static class StatusResponse {

        private StatusResponseType statusResponse;

        public StatusResponseType getStatusResponse() {
            return statusResponse;
        }
    }

    public static class StatusResponseType {

        private BigInteger result;
        private StatusType status;

        public BigInteger getResult() {
            return result;
        }

        public StatusType getStatus() {
            return status;
        }
    }

    public static class StatusType {

        private BigInteger code;

        public BigInteger getCode() {
            return code;
        }
    }

    /**
     * Inventory holder whose setters store the given references; unset fields stay null.
     */
    public static class InventoryResponseType {

        private String id;
        private String seqNo;
        private String user;
        private CashType[] cash;
        private CashUnitsType[] cashUnits;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(String seqNo) {
            this.seqNo = seqNo;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public CashType[] getCash() {
            return cash;
        }

        public void setCash(CashType[] cash) {
            this.cash = cash;
        }

        public CashUnitsType[] getCashUnits() {
            return cashUnits;
        }

        public void setCashUnits(CashUnitsType[] cashUnits) {
            this.cashUnits = cashUnits;
        }
    }

    public static class CashType {

        private BigInteger type;
        private DenominationType[] denomination;

        public BigInteger getType() {
            return type;
        }

        public void setType(BigInteger type) {
            this.type = type;
        }

        public DenominationType[] getDenomination() {
            return denomination;
        }

        public void setDenomination(DenominationType[] denomination) {
            this.denomination = denomination;
        }
    }

    /**
     * In the test's inventory event, cc, fv, rev and devid come from attributes of Denomination,
     * while piece and status come from its child elements.
     */
    public static class DenominationType {

        private String cc;
        private BigInteger fv;
        private BigInteger rev;
        private BigInteger devid;
        private BigInteger piece;
        private BigInteger status;

        public String getCc() {
            return cc;
        }

        public void setCc(String cc) {
            this.cc = cc;
        }

        public BigInteger getFv() {
            return fv;
        }

        public void setFv(BigInteger fv) {
            this.fv = fv;
        }

        public BigInteger getRev() {
            return rev;
        }

        public void setRev(BigInteger rev) {
            this.rev = rev;
        }

        public BigInteger getDevid() {
            return devid;
        }

        public void setDevid(BigInteger devid) {
            this.devid = devid;
        }

        public BigInteger getPiece() {
            return piece;
        }

        public void setPiece(BigInteger piece) {
            this.piece = piece;
        }

        public BigInteger getStatus() {
            return status;
        }

        public void setStatus(BigInteger status) {
            this.status = status;
        }
    }

    /**
     * Groups the units of one device, identified by devid.
     */
    public static class CashUnitsType {

        private BigInteger devid;
        private CashUnitType[] cashUnit;

        public BigInteger getDevid() {
            return devid;
        }

        public void setDevid(BigInteger devid) {
            this.devid = devid;
        }

        public CashUnitType[] getCashUnit() {
            return cashUnit;
        }

        public void setCashUnit(CashUnitType[] cashUnit) {
            this.cashUnit = cashUnit;
        }
    }

    /**
     * In the test's event, unitno, st, nf, ne and max come from attributes of CashUnit, and the
     * denominations come from its children.
     */
    public static class CashUnitType {

        private BigInteger unitno;
        private BigInteger st;
        private BigInteger nf;
        private BigInteger ne;
        private BigInteger max;
        private DenominationType[] denomination;

        public BigInteger getUnitno() {
            return unitno;
        }

        public void setUnitno(BigInteger unitno) {
            this.unitno = unitno;
        }

        public BigInteger getSt() {
            return st;
        }

        public void setSt(BigInteger st) {
            this.st = st;
        }

        public BigInteger getNf() {
            return nf;
        }

        public void setNf(BigInteger nf) {
            this.nf = nf;
        }

        public BigInteger getNe() {
            return ne;
        }

        public void setNe(BigInteger ne) {
            this.ne = ne;
        }

        public BigInteger getMax() {
            return max;
        }

        public void setMax(BigInteger max) {
            this.max = max;
        }

        public DenominationType[] getDenomination() {
            return denomination;
        }

        public void setDenomination(DenominationType[] denomination) {
            this.denomination = denomination;
        }
    }
}
