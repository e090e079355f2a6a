package com.tellalor.reader.bean;

/**
 * One reward row of the daily sign-in: the count it gives, shown as text.
 */
public class GiftMask {

    private String count;

    public String getCount() {
        return count;
    }
}
