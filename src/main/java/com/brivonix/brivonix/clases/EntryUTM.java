package com.brivonix.brivonix.clases;

/**
 * UTM parameters of the deep link that opened the app. Sent with Gson as jsonEntryUTM; values are
 * kept exactly as read from the link, null when a parameter was absent.
 */
public class EntryUTM {
    private String utmContent;
    private String utmCampaign;
    private String utmMedium;
    private String utmSource;
    private String utmTerm;

    public void setUtmContent(String utmContent) {
        this.utmContent = utmContent;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setUtmTerm(String utmTerm) {
        this.utmTerm = utmTerm;
    }
}
