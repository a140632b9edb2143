/*
 * Holds a group name and a raw categories list whose element type is set by whoever fills it.
 */
package com.meltavex.stage.commodity.model;

import java.util.List;

public class JobCategoryGroup {

    public String groupName;
    public List categories;
}
