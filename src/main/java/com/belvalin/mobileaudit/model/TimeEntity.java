/*
 * Supplies one entry for a picker wheel: getPickerViewText shows startTime, and endTimeDuation
 * holds a list of strings paired with that start.
 */
package com.belvalin.mobileaudit.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

/*************************************************************
 * 说 明：时间选择
 ************************************************************/
public class TimeEntity implements IPickerViewData {
    private String startTime;
    private ArrayList<String> endTimeDuation;

    public ArrayList<String> getEndTimeDuation() {
        return endTimeDuation;
    }

    /**
     * Returns startTime unchanged; endTimeDuation never becomes part of the text shown.
     */
    @Override
    public String getPickerViewText() {
        return startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTimeDuation(ArrayList<String> endTimeDuation) {
        this.endTimeDuation = endTimeDuation;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
