/*
 * Holds the shared constants of the cash-machine client: machine status codes, operation result
 * codes, unit and device numbers, request and response selectors, currency types, collection
 * options and display text for each status. Status codes and result codes are separate number
 * spaces, so one value can mean different things; 21 is FIXED_DISPENSE_AMOUNT as a status but
 * INVALID_SESSION as a result. STATUS_STRING is indexed by status code, so its order must follow
 * the FCC_STATUS_CODE values. Interfaces extending this one, such as IUserInterface, use these
 * names unqualified.
 */
package com.valvidex.fcc.service;

public interface FCCConst {

    /**
     * Status codes reported by the machine. getStatusString in IUserInterface uses them directly
     * as indexes into STATUS_STRING, so they run from 0 with no gaps.
     */
    public static final int FCC_STATUS_CODE_INIT = 0;
    public static final int FCC_STATUS_CODE_IDLE = 1;
    public static final int FCC_STATUS_CODE_CHANGE = 2;
    public static final int FCC_STATUS_CODE_DEPOSIT_WAIT = 3;
    public static final int FCC_STATUS_CODE_DEPOSIT_COUNTING = 4;
    public static final int FCC_STATUS_CODE_DISPENSE = 5;
    public static final int FCC_STATUS_CODE_DEPOSITREMOVWAIT = 6;
    public static final int FCC_STATUS_CODE_DISPENSEREMOVWAIT = 7;
    public static final int FCC_STATUS_CODE_RESET = 8;

    public static final int FCC_STATUS_CODE_DEPOSITCANCEL = 9;
    public static final int FCC_STATUS_CODE_CALCAMOUNT = 10;
    public static final int FCC_STATUS_CODE_CASHINCANCEL = 11;
    public static final int FCC_STATUS_CODE_COLLECT = 12;
    public static final int FCC_STATUS_CODE_ERROR = 13;
    public static final int FCC_STATUS_CODE_UPFARMA = 14;
    public static final int FCC_STATUS_CODE_READLOG = 15;

    /**
     * Codes 16 to 21 continue the same sequence. Adding a code needs a STATUS_STRING entry at the
     * same position, or getStatusString returns the wrong text.
     */
    public static final int FCC_STATUS_CODE_WAITREPLENISH = 16;
    public static final int FCC_STATUS_CODE_CALCREPLENISH = 17;
    public static final int FCC_STATUS_CODE_UNLOCKING = 18;
    public static final int FCC_STATUS_CODE_WAITING_INVENTORY = 19;
    public static final int FCC_STATUS_CODE_FIXED_DEPOSIT_AMOUNT = 20;
    public static final int FCC_STATUS_CODE_FIXED_DISPENSE_AMOUNT = 21;

    /**
     * Result codes, compared against the result field of a response rather than its status code.
     * getGloryStatus acts on a status only when the result equals FCC_SUCCESS.
     */
    public static final int FCC_SUCCESS = 0;
    public static final int FCC_CANCEL = 1;
    public static final int INVALID_SESSION = 21;
    public static final int SESSION_TIMEOUT = 22;
    public static final int FCC_SHORTAGE = 10;
    public static final int FCC_EXCLUDIVE_ERROR = 11;
    public static final int FCC_INVENTORY_ERROR = 12;
    public static final int FCC_VERIFICATION_ERROR = 32;
    public static final int FCC_ILLEGAL_DENOMI_ERROR = 33;
    public static final int FCC_SHORTAGE_STK_ERROR = 34;
    public static final int FCC_INTERNAL_ERROR = 99;
    public static final int FCC_MACHINE_ERROR = 100;


    /**
     * 所有単位
     */
    public static final int UNITNO_RBW_STK1 = 4043;
    /**
     * Unit numbers for the RBW units. The values 4043 to 4045 reappear in the RCW group below, so
     * a unit number is unambiguous only together with the devid of the CashUnits element it was
     * read under in setEventInventory.
     */
    public static final int UNITNO_RBW_STK2 = 4044;
    public static final int UNITNO_RBW_STK3 = 4045;
    public static final int UNITNO_RBW_CTGY1 = 4056;
    public static final int UNITNO_RBW_CTGY2 = 4057;
    public static final int UNITNO_RBW_CTGY3 = 4058;
    public static final int UNITNO_RBW_CTGY4A = 4059;
    public static final int UNITNO_RBW_CTGY4B = 4060;
    public static final int UNITNO_RBW_CAPBIN = 4069;

    /**
     * 所有単位
     */
    public static final int UNITNO_RCW_STK1 = 4043;
    public static final int UNITNO_RCW_STK2 = 4044;
    public static final int UNITNO_RCW_STK3 = 4045;
    public static final int UNITNO_RCW_STK4 = 4046;
    public static final int UNITNO_RCW_STK5 = 4047;
    public static final int UNITNO_RCW_STK6 = 4048;
    public static final int UNITNO_RCW_STK7 = 4054;
    public static final int UNITNO_RCW_STK8 = 4055;
    public static final int UNITNO_RCW_OVF = 4084;
    public static final int UNITNO_RCW_MIX = 4165;

    /**
     * 所有単位
     */
    public static final int DEVID_RBW100 = 1;
    public static final int DEVID_RCW100 = 2;

    /**
     * リクエスト種別
     */
    public static final int FCC_REQ_All_INV = 0;
    /**
     * Request kinds and the response kinds below are separate codes. A machine-only inventory is
     * requested with 1 but reported with 3, and a dispensable one is requested with 2 but reported
     * with 4.
     */
    public static final int FCC_REQ_MACHINE_INV = 1;
    public static final int FCC_REQ_DISPENSABLE_INV = 2;
    public static final int FCC_RES_CASSETTE_INV = 3;

    /**
     * レスポンス種別
     */
    public static final int FCC_RES_BOTH_INV = 0;
    public static final int FCC_RES_MACHINE_INV = 3;
    public static final int FCC_RES_DISPENSABLE_INV = 4;
    /**
     * 全タイプ在庫情報取得要求情報
     */
    public static final int FCC_REQ_GETST_WITHOUT_CASH = 0;
    /**
     * Selects whether a status request also asks for cash data: 0 for without, 1 for with.
     */
    public static final int FCC_REQ_GETST_WITH_CASH = 1;

    /**
     * 有効/無効フラグ
     */
    public static final int FCC_REQ_GETST_VERIFY_OFF = 0;
    public static final int FCC_REQ_GETST_VERIFY_ON = 1;

    public static final int FCC_RES_GETST_VERIFY_OFF = 0;
    public static final int FCC_RES_GETST_VERIFY_ON = 1;

    /**
     * 回収先情報
     */
    public static final int FCC_REQ_COLLECTION_TO_CST = 0;
    /**
     * Collection destination selector: 0 for CST, 1 for EXIT.
     */
    public static final int FCC_REQ_COLLECTION_TO_EXIT = 1;

    /**
     * 有効/無効フラグの択一
     */
    public static final int FCC_REQ_COLLECTION_MIX_OFF = 0;
    /**
     * Mix flag for collection requests, 0 for off and 1 for on. FCC_REQ_COLLECTION_CASH_INFO uses
     * 5, which keeps it apart from these flags.
     */
    public static final int FCC_REQ_COLLECTION_MIX_ON = 1;

    /**
     * 在庫金種情報のみ取得
     */
    public static final int FCC_REQ_COLLECTION_CASH_INFO = 5;

    /*
* リクエスト種別 通貨判別タイプ
 */
    public static final int CURRENCY_TYPE_OTHER = 0;

    public static final int CURRENCY_TYPE_NOTE = 1;

    public static final int CURRENCY_TYPE_COIN = 2;

    public static final int CURRENCY_TYPE_CREDIT = 3;

    public static final int CURRENCY_TYPE_CHECK = 4;

    public static final int CURRENCY_TYPE_COUPON = 5;

    /**
     * 払出方法
     */
    public static final int COLLECT_PRTL_TYPE_CASH = 1;

    public static final int COLLECT_PRTL_TYPE_FILE = 2;

    /**
     * CASファイル名
     */
    public static final String COLLECT_CAS_NAME_NOTE = "CST";

    public static final String COLLECT_CAS_NAME_COIN = "COFB";

    public static final String COLLECT_CAS_NAME_MIX = "MIX";

    public static final String COLLECT_LISTFILE_NAME = "CollectList.xml";

    /**
     * One past the last machine status code, so it only indexes STATUS_STRING. That array's 23
     * entries cover 0 through 22, and getStatusString shows any code from 23 up as Unknown. The
     * entries are display text, mostly French, which getGloryStatus passes to setGuidance.
     */
    public static final int STATUS_LOST_COMMUNICATION = 22;

    /**
     * Glory status string
     */
    public static final String[] STATUS_STRING = new String[]{
        "INIT", //0
        "Monnayeur pret", //1
        "CHANGE", //2
        "En attente de dépôt", //3
        "Comptage de dépôt", //4
        "Rendre la monnaie", //5
        "WAIT REMOVING REJECTS", //6
        "En attente de retrait de monnaie", //7
        "Réinitialisation en cours ...", //8
        "DEPOSIT CANCEL",//9
        "CALCULATING AMOUNT", // 10
        "CASH IN CANCEL", //11
        "Collection en cours ...", //12
        "Erreur", // 13
        "DOWNLOADING FARMWARE", // 14
        "READING LOGS", // 15
        "WAIT REPLENISH", // 16
        "CALCULATING REPLENISH AMOUNT", // 17
        "UNLOCKING", // 18
        "Attente d'inventaire en cours ...", // 19
        "Montant du dépôt est fixé", // 20
        "FIXED DISPENSE AMOUNT", // 21
        "Perte de communication avec le monnayeur" //22
    };

}
