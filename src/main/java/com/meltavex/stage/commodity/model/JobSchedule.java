package com.meltavex.stage.commodity.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.meltavex.stage.my.model.Dimensions;

public class JobSchedule {

    public HashMap rangeByKey;
    public List<Integer> dayItems;
    public HashMap valueByKey;
    public String[] dayKeys;
    public String mode;
    public String startTime;
    public String defaultValue;
    public String jobId;
    public int selectedDays;

    public int getRangeCount(String key) {

        // Mode "0" or key "1" means there is no range, so the result is 0. mode must be non-null.
        if (mode.equals("0") || key.equals("1")) {
            return 0;
        } else {
            if (rangeByKey.get(key) != null) {
                // Ranges are stored in hundreds and integer division drops the remainder, so depth
                // 300 or 350 both give 3.
                return ((Dimensions) rangeByKey.get(key)).depth / 100;
            } else {
                return 0;
            }
        }
    }

    public String getValueForIndex(int idx, String key) {

        String valueKey;
        if (key == null) {
            valueKey = (String) valueByKey.get(valueByKey.keySet().toArray()[valueByKey.size() - 1].toString());
        } else {
            // Keys "0" and "1" return defaultValue without applying the idx offset.
            if (key.equals("0") || key.equals("1")) {
                return defaultValue;
            } else {
                valueKey = (String) valueByKey.get(key);
            }
        }
        if (idx != 0) {
            // Each idx step subtracts 100, so a stored "500" with idx 2 gives "300". The stored
            // value must parse as an int.
            valueKey = (Integer.parseInt(valueKey) - idx * 100) + "";
        }

        return valueKey;
    }

    public List buildDayList(String index) {

        Dimensions size;
        if (index == null) {
            // A null index takes the first key of the HashMap, whose iteration order is not
            // defined.
            size = (Dimensions) rangeByKey.get(rangeByKey.keySet().toArray()[0].toString());
        } else {
            if (index.equals("") || index.equals("1")) {
                return new ArrayList();
            } else {
                size = (Dimensions) rangeByKey.get(index);
            }
        }

        List items = new ArrayList();
        items.add("不需要兼职");
        // Days run from height/100 to width/100 inclusive, after the leading "不需要兼职" entry. Height
        // 100 and width 300 give 不需要兼职, 1天兼职, 2天兼职, 3天兼职.
        for (int i = size.height / 100; i <= size.width / 100; i++) {
            // selectedDays is depth's position in the list, with the leading entry at 0. Height
            // 100 and depth 200 give 2. If depth matches no step, the field keeps its old value.
            if (i * 100 == size.depth) {
                selectedDays = i - size.height / 100 + 1;
            }
            items.add(i + "天兼职");
        }
        return items;
    }
    
}
