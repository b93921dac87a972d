/*
 * Holds the server's base address and the names shared by both sides of every request: endpoint
 * paths, and the exact field keys that requests send and JSON answers are read with. Paths are
 * appended to BASE_URL as they are. Keys must match the server's spelling and case, because
 * JSONObject lookups are case-sensitive.
 */
package com.velsanix.games.util;

/**
 * Server paths and the keys of its requests and answers.
 */
public class ApiConstants {
    /**
     * The server's base address; it points at this machine, and tests point it at their server's
     * port.
     */
    public static String BASE_URL = "http://localhost:8080/";

    /**
     * Paths carry no leading slash because BASE_URL already ends in one, and AppUtils.post joins
     * the two by plain concatenation.
     */
    public static final String LOGIN = "Android/Login";
    public static final String TASK_APPS = "Android/getTaskApps";
    public static final String TASK_RESULT = "Android/SaveTaskResult";
    public static final String URL_APP_LIST = "Android/getAppList";
    public static final String URL_TRANSFER = "Android/Transfer";
    public static final String RECHARGE = "Android/Recharge";
    public static final String WALLET_HISTORY = "Android/WalletHistory";
    public static final String NOTIFICATIONS = "Android/getNotifications";
    public static final String URL_GROUPS = "Android/getGroups";
    public static final String URL_HOW_TO_USE = "Android/HowToUse";

    /**
     * Every answer read by the screens shown has a boolean Status. When it is false, Message holds
     * the text shown to the user; when it is true, Data or the named fields hold the result.
     */
    public static final String STATUS = "Status";
    public static final String MESSAGE = "Message";
    public static final String DATA = "Data";
    public static final String USER_ID = "UserId";
    public static final String TOKEN = "Token";
    public static final String MOBILE_NO = "MobileNo";
    public static final String PASSWORD = "Password";
    /**
     * Mobile and MobileNo are separate keys: MobileNo is sent at login, and Mobile is read from
     * wallet history rows.
     */
    public static final String MOBILE = "Mobile";
    public static final String AMOUNT = "Amount";
    public static final String APP = "App";
    public static final String OPERATOR = "Operator";
    public static final String DATE = "Date";
    public static final String NAME = "Name";

    public static final String TOTAL_EARNING = "TotalEarning";
    public static final String EARNING = "Earning";
    public static final String REFERRAL = "Referral";
    public static final String PAYTM = "Paytm";
    public static final String PENDING = "Pending";
    public static final String BONUS = "Bonus";
    public static final String WITHDRAW = "Withdraw";
    public static final String USER_FLAG = "UserFlag";
    public static final String COUNT = "Count";

    public static final String TASK = "Task";
    public static final String APP_NAME = "AppName";
    public static final String REFER_CODE = "ReferCode";
    public static final String PACKAGE_NAME = "PackageName";
    public static final String REWARD = "Reward";
    public static final String TIME = "Time";
    public static final String INSTALL_STATUS = "InstallStatus";
    public static final String REMARK = "Remark";
    /**
     * Same text as APP_NAME, so both constants name one field.
     */
    public static final String RECEIVE_APP_NAME = "AppName";

    public static final String NOTIFICATION_TEXT = "Text";
    public static final String GROUP_NAME = "GroupName";
    public static final String GROUP_COUNT = "GroupCount";
    public static final String CONTENT = "Content";
}
