package com.meltavex.stage.commodity.model;

import java.util.List;

/**
 * jobs is a raw List whose element type is set by whoever fills it. No field has a default.
 */
public class JobListPage {

    public String message;
    public String errorText;
    public String nextCursor;
    public int totalCount;
    public List jobs;
    
}
