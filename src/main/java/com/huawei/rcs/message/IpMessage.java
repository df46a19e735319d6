package com.huawei.rcs.message;

import com.huawei.rcs.common.PeerInfo;

/**
 * A short message carried over IP (SMS-CT), as received from or handed to the engine. Its global
 * id is the engine's message id and its global time the scheduled delivery time.
 */
public class IpMessage extends Message {
    private static final long serialVersionUID = 5281497730461374611L;

    private int msgLen;
    private String msgDataCoding;
    private int longMsgId;
    private int longMsgSeq;
    private int longMsgSum;
    private int msgClass;
    private int priotity;
    private String smsMsg;
    private byte[] byteArray;
    private boolean bRequestDeliverReport;
    private String receiptDoneTime;

    public IpMessage(PeerInfo peer, String msgId, String scheduleDeliverTime, int msgLen, String dataCoding) {
        super(0, false, peer, msgId, scheduleDeliverTime, 17, 1);
        this.msgLen = msgLen;
        this.msgDataCoding = dataCoding;
    }

    public byte[] getByteArray() {
        return byteArray;
    }

    public int getLongMsgId() {
        return longMsgId;
    }

    public int getLongMsgSeq() {
        return longMsgSeq;
    }

    public int getLongMsgSum() {
        return longMsgSum;
    }

    public int getMsgClass() {
        return msgClass;
    }

    public String getMsgDataCoding() {
        return msgDataCoding;
    }

    public int getMsgLen() {
        return msgLen;
    }

    public int getPriotity() {
        return priotity;
    }

    public String getReceiptDoneTime() {
        return receiptDoneTime;
    }

    public String getSmsMsg() {
        return smsMsg;
    }

    public boolean getbRequestDeliverReport() {
        return bRequestDeliverReport;
    }

    public void setByteArray(byte[] byteArray) {
        this.byteArray = byteArray;
    }

    public void setLongMsgId(int longMsgId) {
        this.longMsgId = longMsgId;
    }

    public void setLongMsgSeq(int longMsgSeq) {
        this.longMsgSeq = longMsgSeq;
    }

    public void setLongMsgSum(int longMsgSum) {
        this.longMsgSum = longMsgSum;
    }

    public void setMsgClass(int msgClass) {
        this.msgClass = msgClass;
    }

    public void setPriotity(int priotity) {
        this.priotity = priotity;
    }

    public void setSmsMsg(String smsMsg) {
        this.smsMsg = smsMsg;
        this.body = smsMsg;
    }
}
