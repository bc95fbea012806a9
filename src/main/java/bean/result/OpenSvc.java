/*
 * Holds one order record with payment, refund and change details as a mutable bean: each field is
 * read and written through a getter and setter pair with no logic, checks or derived values. Most
 * fields are boxed or String and start as null, while colorState is a primitive int that starts at
 * 0. Text and code forms of the same data, such as payType and payTypeText, are separate fields,
 * so a caller that changes one must set the other itself.
 */
package bean.result;

public class OpenSvc {

    private Long id;
    private String orderName;
    private String proName;
    private Long prodId;
    private String orderTime;
    private String createByName;
    private String payType;
    /**
     * Prices come in two forms: payPrice, orderPrice and currentPrice are String, while totalPrice
     * and refundPrice are Double. Summing or comparing them needs parsing first, and a String
     * price that is not numeric fails only at that point.
     */
    private String payPrice;
    private String orderPrice;
    /**
     * Double holds binary fractions, so 0.1 plus 0.2 reads back as 0.30000000000000004 rather than
     * an exact money amount.
     */
    private Double totalPrice;
    private String payTime;
    /**
     * stat is an Integer while orderStat below is a String, and appStat and stateType are further
     * independent status fields; nothing here keeps them consistent.
     */
    private Integer stat;
    private String orderStat;
    private String userName;
    private String school;
    private Long numberOf;
    private Long refundId;
    /**
     * backType is an Integer code whose text form lives in backTypeText; the two are set
     * separately.
     */
    private Integer backType;
    private Double refundPrice;
    private String refundTime;
    private String refundAccount;
    /**
     * chgId, preOrderName and chgOrderName are plain values with no link enforced between them;
     * chgOrderTime is declared further down.
     */
    private Long chgId;
    private String preOrderName;
    private String chgOrderName;
    private String currentPrice;
    private String payTypeText;

    private String backTypeText;
    private String protName;
    /**
     * colorState is the only primitive field, so it can never be null and reads 0 until set,
     * unlike its neighbours.
     */
    private int colorState;

    private Integer stateType;
    private String orderTips;
    private Integer appStat;

    /**
     * isRefund and isChange are Integer rather than boolean, so they may be null or any number.
     * Their accessors are named getIsRefund and getIsChange, which JavaBean introspection reads as
     * properties isRefund and isChange.
     */
    private Integer isRefund;
    private Integer isChange;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public Long getProdId() {
        return prodId;
    }

    public void setProdId(Long prodId) {
        this.prodId = prodId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getCreateByName() {
        return createByName;
    }

    public void setCreateByName(String createByName) {
        this.createByName = createByName;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public Integer getStat() {
        return stat;
    }

    public void setStat(Integer stat) {
        this.stat = stat;
    }

    public String getOrderStat() {
        return orderStat;
    }

    public void setOrderStat(String orderStat) {
        this.orderStat = orderStat;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public Long getNumberOf() {
        return numberOf;
    }

    public void setNumberOf(Long numberOf) {
        this.numberOf = numberOf;
    }

    public Long getRefundId() {
        return refundId;
    }

    public void setRefundId(Long refundId) {
        this.refundId = refundId;
    }

    public Integer getBackType() {
        return backType;
    }

    public void setBackType(Integer backType) {
        this.backType = backType;
    }

    public Double getRefundPrice() {
        return refundPrice;
    }

    public void setRefundPrice(Double refundPrice) {
        this.refundPrice = refundPrice;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getRefundAccount() {
        return refundAccount;
    }

    public void setRefundAccount(String refundAccount) {
        this.refundAccount = refundAccount;
    }

    public Long getChgId() {
        return chgId;
    }

    public void setChgId(Long chgId) {
        this.chgId = chgId;
    }

    public String getPreOrderName() {
        return preOrderName;
    }

    public void setPreOrderName(String preOrderName) {
        this.preOrderName = preOrderName;
    }

    public String getChgOrderName() {
        return chgOrderName;
    }

    public void setChgOrderName(String chgOrderName) {
        this.chgOrderName = chgOrderName;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getChgOrderTime() {
        return chgOrderTime;
    }

    public void setChgOrderTime(String chgOrderTime) {
        this.chgOrderTime = chgOrderTime;
    }

    /**
     * This field is declared after its accessors; that is legal, because instance methods see
     * every field of the class wherever it is declared.
     */
    private String chgOrderTime;


    public String getOrderTips() {
        return orderTips;
    }

    public void setOrderTips(String orderTips) {
        this.orderTips = orderTips;
    }

    public Integer getAppStat() {
        return appStat;
    }

    public void setAppStat(Integer appStat) {
        this.appStat = appStat;
    }

    public String getPayTypeText() {
        return payTypeText;
    }

    public void setPayTypeText(String payTypeText) {
        this.payTypeText = payTypeText;
    }

    public String getBackTypeText() {
        return backTypeText;
    }

    public int getColorState() {
        return colorState;
    }

    public void setColorState(int colorState) {
        this.colorState = colorState;
    }

    /**
     * This setter pairs with getBackTypeText above even though the colorState accessors sit
     * between them; method order has no effect.
     */
    public void setBackTypeText(String backTypeText) {
        this.backTypeText = backTypeText;
    }

    public String getProtName() {
        return protName;
    }

    public void setProtName(String protName) {
        this.protName = protName;
    }

    public Integer getStateType() {
        return stateType;
    }

    public void setStateType(Integer stateType) {
        this.stateType = stateType;
    }


    /**
     * Returns the boxed value, so a caller writing getIsRefund() == 1 throws NullPointerException
     * when the field was never set.
     */
    public Integer getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(Integer isRefund) {
        this.isRefund = isRefund;
    }

    public Integer getIsChange() {
        return isChange;
    }

    /**
     * Accepts any Integer, including null; no range such as 0 or 1 is enforced.
     */
    public void setIsChange(Integer isChange) {
        this.isChange = isChange;
    }
}
