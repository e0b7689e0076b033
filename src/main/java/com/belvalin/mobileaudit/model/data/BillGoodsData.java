/*
 * Response payload for the bill-goods queries: data holds Bill entries, each carrying a Trade (a
 * total plus a Goods list) in tradeList and a separate Goods list in itemList. Goods, with a
 * trade-name id and an item name, is the leaf type shared by both lists.
 */
package com.belvalin.mobileaudit.model.data;

import java.util.List;

public class BillGoodsData {
    public List<Bill> data;

    public List<Bill> getData() {
        return data;
    }

    public void setData(List<Bill> data) {
        this.data = data;
    }

    /**
     * Bill, Trade and Goods are inner rather than static nested classes, so creating one in code
     * needs an enclosing BillGoodsData instance.
     */
    public class Bill {
        /**
         * Despite its name, tradeList is a single Trade object, not a list; the goods list lives
         * inside it as data.
         */
        public Trade tradeList;
        public List<Goods> itemList;

        public List<Goods> getItemList() {
            return itemList;
        }

        public Trade getTradeList() {
            return tradeList;
        }

        public void setItemList(List<Goods> itemList) {
            this.itemList = itemList;
        }

        public void setTradeList(Trade tradeList) {
            this.tradeList = tradeList;
        }

    }

    public class Trade {
        public int total;
        public List<Goods> data;

        public List<Goods> getData() {
            return data;
        }

        public int getTotal() {
            return total;
        }

        public void setData(List<Goods> data) {
            this.data = data;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    public class Goods {
        public String tradeNameId;
        public String itemName;

        public String getItemName() {
            return itemName;
        }

        public String getTradeNameId() {
            return tradeNameId;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setTradeNameId(String tradeNameId) {
            this.tradeNameId = tradeNameId;
        }
    }
}
