package com.tellalor.reader.bean.reader;

public class SignInBean {
    /** False when the sign-in was refused, as on a second sign-in the same day. */
    public boolean sign;
    public int signBonus;
    public int signDays;
}
