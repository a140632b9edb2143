/*
 * Plain holder of an image path, a display name and a raw members list.
 */
package com.meltavex.stage.commodity.model;

import java.util.List;

public class JobGroup {

    public String imgPath;
    public String displayName;
    public List members;
}
