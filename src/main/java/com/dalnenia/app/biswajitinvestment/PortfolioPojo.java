package com.dalnenia.app.biswajitinvestment;

/** An AMC that a client holds schemes of (from the holding table). */
public class PortfolioPojo {
    /**
     * Both values are fixed by the constructor, which takes the name before the code.
     */
    private final String AMC;
    private final String AmcCode;

    public PortfolioPojo(String amc, String amcCode) {
        AMC = amc;
        AmcCode = amcCode;
    }

    public String getAMC() {
        return AMC;
    }

    public String getAmcCode() {
        return AmcCode;
    }
}
