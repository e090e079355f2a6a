/*
 * Holds RecommendBooks, a serializable book entry of an _id, a title and cate.
 */
package com.tellalor.reader.bean;

import java.io.Serializable;

public class Recommend {

    public static class RecommendBooks implements Serializable {
        public String _id;
        public String title;
        public String cate;
    }
}
