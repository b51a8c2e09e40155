/*
 * Mutable record of the device and the tracking source. It is filled field by field through
 * setters, and none of its fields has a getter.
 */
package com.jalrinia.android.tracker.core.internal.model;

/**
 * The device record sent as "sd": every non-null field goes out as name=value.
 */
public class NUSubscriberDevice {

    private String trackingSource;
    private String trackingVersion;
    private String os;
    private String osVersion;
    private String deviceModel;
    /**
     * mobile and tablet are boxed Booleans, so a field that was never set stays null rather than
     * defaulting to false.
     */
    private Boolean mobile;
    private Boolean tablet;
    private String browser;
    private String browserVersion;
    /**
     * The resolution is kept as free text rather than as separate width and height numbers.
     */
    private String resolution;

    public void setTrackingSource(String trackingSource) {
        this.trackingSource = trackingSource;
    }

    public void setTrackingVersion(String trackingVersion) {
        this.trackingVersion = trackingVersion;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setMobile(Boolean mobile) {
        this.mobile = mobile;
    }

    public void setTablet(Boolean tablet) {
        this.tablet = tablet;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public void setBrowserVersion(String browserVersion) {
        this.browserVersion = browserVersion;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
