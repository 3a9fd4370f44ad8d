/*
 * Wallet reply with the balance kept as a string, as sent, and a list of bank cards, each with
 * number, name and bind id.
 */
package com.oblefen.fastbrowser.mylibrary.bean.rebate;

import java.io.Serializable;
import java.util.List;

public class MyWalletBean {

    /**
     * A String, so no rounding happens here; callers parse it before computing with it.
     */
    private String balance;
    private List<CardsBean> cards;

    public String getBalance() {
        return balance;
    }

    public List<CardsBean> getCards() {
        return cards;
    }

    /**
     * Serializable, unlike the outer bean, so a single card can be serialized on its own.
     */
    public static class CardsBean implements Serializable {
        private String cardNo;
        private String cardName;
        private String bindId;

        public String getCardNo() {
            return cardNo;
        }

        public String getCardName() {
            return cardName;
        }

        public String getBindId() {
            return bindId;
        }
    }
}
