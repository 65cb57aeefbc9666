/*
 * Update check result: whether the update is forced, whether to log out with it, the download URL
 * and the text shown to the user.
 */
package com.branotro.command.ui.bean;

public class VersionInfoBean extends BaseBean {
    private boolean force;
    private boolean logout;
    private String updateUrl;
    private String updateContent;
    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isLogout() {
        return logout;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }

    /**
     * Writes the same field as setUpdateContent, so either setter fills updateContent.
     */
    public void setUpdataContent(String updataContent) {
        this.updateContent = updataContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
