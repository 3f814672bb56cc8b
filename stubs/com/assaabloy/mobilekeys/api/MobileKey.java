// Stand-in for the lock SDK's MobileKey: the values of a key that the credential server issued.
package com.assaabloy.mobilekeys.api;

import java.util.Calendar;

/**
 * Holds the values of one issued key, as passed to the constructor, which wraps the identifier
 * string in an Identifier.
 */
public class MobileKey {

    private final Identifier identifier;
    private final boolean activated;
    private final Calendar beginDate, endDate;
    private final String externalId, label, configurationUrl, issuer, type, cardNumber, readbackUrl;

    public MobileKey(String identifier, boolean activated, String externalId, String label, Calendar beginDate,
                     Calendar endDate, String configurationUrl, String issuer, String type, String cardNumber,
                     String readbackUrl) {
        this.identifier = new Identifier(identifier);
        this.activated = activated;
        this.externalId = externalId;
        this.label = label;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.configurationUrl = configurationUrl;
        this.issuer = issuer;
        this.type = type;
        this.cardNumber = cardNumber;
        this.readbackUrl = readbackUrl;
    }

    public Identifier getIdentifier() { return identifier; }

    public boolean isActivated() { return activated; }

    public String getExternalId() { return externalId; }

    public String getLabel() { return label; }

    public Calendar getBeginDate() { return beginDate; }

    public Calendar getEndDate() { return endDate; }

    public String getConfigurationURL() { return configurationUrl; }

    public String getIssuer() { return issuer; }

    public String getType() { return type; }

    public String getCardNumber() { return cardNumber; }

    public String getReadbackURL() { return readbackUrl; }

    public static class Identifier {
        private final String value;

        Identifier(String value) { this.value = value; }

        public String value() { return value; }
    }
}
