/*
 * Holds paging state and the list of goods gathered so far. buildPageParams and getParams send
 * only a one-based "page" value built from pageIndex. buildSearchParams adds a fixed page size and
 * the keyword. appendItems adds each new page to goodsList and makes a new list first if the field
 * was set to null. The other counters are plain fields that these methods never read.
 */
package com.meltavex.stage.commodity.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PagedRequest {

    public int pageIndex = 0;
    public int perPage;
    public int offset = 0;
    public int lastPage;
    public int totalCount;
    public List goodsList = new ArrayList();
    public String categoryName;
    public String brandName;

    public List buildPageParams() {

        List params = new ArrayList();
        // The page number sent is one-based: pageIndex 0 sends "1".
        params.add(new BasicNameValuePair("page", "" + (pageIndex + 1)));
        return params;
    }

    public List getParams() {
        return buildPageParams();
    }

    public List buildSearchParams(String query) {

        List params = new ArrayList();
        params.add(new BasicNameValuePair("page", "" + (pageIndex + 1)));
        // The page size is fixed at 10 and does not come from perPage.
        params.add(new BasicNameValuePair("page_num", "" + 10));
        params.add(new BasicNameValuePair("keyword", query));
        return params;
    }

    public void appendItems(List items) {

        // goodsList starts as an empty list, but it is public and may have been set to null, so it
        // is recreated before adding.
        if (this.goodsList == null) {
            this.goodsList = new ArrayList();
        }
        this.goodsList.addAll(items);
    }
}
