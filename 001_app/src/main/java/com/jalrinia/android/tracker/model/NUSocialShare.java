/*
 * Pairs a social network with a deep link. Both are set in the constructor and can be replaced
 * through setters, with no checks on either value.
 */
package com.jalrinia.android.tracker.model;

public class NUSocialShare {

    private NUSocialNetwork socialNetwork;
    private String deepLink;

    public NUSocialShare(NUSocialNetwork socialNetwork, String deepLink) {
        this.socialNetwork = socialNetwork;
        this.deepLink = deepLink;
    }

    public NUSocialNetwork getSocialNetwork() {
        return socialNetwork;
    }

    public void setSocialNetwork(NUSocialNetwork socialNetwork) {
        this.socialNetwork = socialNetwork;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }
}
