/*
 * Public-field bundle of search text, sorting, paging and filter values.
 */
package com.meltavex.stage.my.model;

public class QueryParams {
    public String keyword;
    public String sortBy;
    public String order;
    public int page;
    public int pageSize;
    public String filter;
}
