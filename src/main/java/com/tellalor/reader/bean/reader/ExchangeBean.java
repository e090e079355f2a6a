package com.tellalor.reader.bean.reader;

public class ExchangeBean {
    /** 2000 success, 2001 unknown or own code, 2002 a code already used. */
    public int result;
    public int bonus;
}
