/*
 * Plain data holder tying a business zone id to date, group, position and sale-time values; every
 * field is set and read as is, with no parsing or validation.
 */
package com.branotro.command.ui.bean;

public final class AdvBean extends BaseBean {
    /**
     * Boxed so it can stay null when no zone is set, where a primitive would default to 0.
     */
    private Integer bizZoneId;
    private String dateType;
    /**
     * startDate and endDate stay raw strings; no format or ordering between them is checked here.
     */
    private String endDate;
    private String groupType;
    private String positionId;
    private String saleTimeRange;
    private String startDate;

    public Integer getBizZoneId() {
        return bizZoneId;
    }

    public String getDateType() {
        return dateType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getSaleTimeRange() {
        return saleTimeRange;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setBizZoneId(Integer bizZoneId) {
        this.bizZoneId = bizZoneId;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setSaleTimeRange(String saleTimeRange) {
        this.saleTimeRange = saleTimeRange;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
