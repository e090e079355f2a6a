package com.tellalor.reader.bean.reader;

/**
 * The account as the back end reports it.
 */
public class LoginInfo {
    /** The user's own invite (spread) code. */
    public String icode;
    public int bookcoin;
    public int diamcoin;
    public int signDays;
    /** True once the user has signed in today. */
    public boolean signStatus;
    /** The gift code this user has exchanged, empty if none. */
    public String usedCode;
}
