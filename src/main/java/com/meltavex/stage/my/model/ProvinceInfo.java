/*
 * Mutable region record of an id and a name, both strings.
 */
package com.meltavex.stage.my.model;

public class ProvinceInfo {

    private String regionId;
    
    private String regionName;
    
    public ProvinceInfo() {
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    @Override
    public String toString() {
        // Example: id 33 and name North print as ProVinceInfo [region_id=33, region_name=North];
        // unset fields print as null.
        return "ProVinceInfo [region_id=" + regionId + ", region_name="
                + regionName + "]";
    }
    
    
}
