package com.dalnenia.app.biswajitinvestment;

/** The answer to an order: whether it was taken, the page to pay it on, and the server's message. */
public class Purchase_Buy_POJO {
    /**
     * All three are the server's text, with no setters, so only the answer fills them.
     */
    private String ReturnStatus;
    private String PaymentUrl;
    private String Message;

    public String getReturnStatus() {
        return ReturnStatus;
    }

    public String getPaymentUrl() {
        return PaymentUrl;
    }

    public String getMessage() {
        return Message;
    }
}
