package com.tellalor.reader.bean.reader;

public class SharedBean {
    /** 2000 success, 2003 too frequent, 2004 past the day's count. */
    public int result;
    public int bookcoin;
}
