/*
 * Pairs a query string, empty until set, with an optional Detail that stays null until setDetail
 * is called.
 */
package com.meltavex.stage.my.model;

public class SearchRequest {
    private String query="";
    private Detail detail;

    public String getQuery() {
        return query;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Detail getDetail() {
        return detail;
    }
}
