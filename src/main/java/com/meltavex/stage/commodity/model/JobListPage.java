package com.meltavex.stage.commodity.model;

import java.util.List;

/**
 * stories is a raw List whose element type is set by whoever fills it. No field has a default.
 */
public class JobListPage {

    public String total;
    public String perPage;
    public String lastPage;
    public int currentPage;
    public List stories;
    
}
