/*
 * Keeps a page index and type fields per instance, plus one static type list shared by every
 * instance. appendTypes creates the shared list on first use and then adds to it. clearSharedTypes
 * sets it to null, so the next append starts a new list. All three parameter methods return the
 * same single "page" pair, built from pageIndex.
 */
package com.meltavex.stage.commodity.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class JobTypeCache {

    public int pageIndex = 0;
    public String typeCode;
    public String typeName;
    public String typeDesc;
    /**
     * Static, so lists appended from different instances all end up in this one list.
     */
    private static List sharedTypes;

    public static void clearSharedTypes() {

        setSharedTypes(null);
    }

    public static void setSharedTypes(List types) {

        JobTypeCache.sharedTypes = types;
    }

    public static List getSharedTypes() {

        return sharedTypes;
    }

    public List buildPageParams() {

        List params = new ArrayList();
        // The page number sent is one-based: pageIndex 0 sends "1", and pageIndex 2 sends "3".
        params.add(new BasicNameValuePair("page", "" + (pageIndex + 1)));
        return params;
    }

    public List getParams() {
        return buildPageParams();
    }

    public List getRequestParams() {
        return buildPageParams();
    }

    public void appendTypes(List items) {

        // The list is created lazily here, so getSharedTypes returns null until the first append.
        if (getSharedTypes() == null) {
            setSharedTypes(new ArrayList());
        }
        getSharedTypes().addAll(items);
    }
}
