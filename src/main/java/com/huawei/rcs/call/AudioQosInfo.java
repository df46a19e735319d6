package com.huawei.rcs.call;

/**
 * Plain holder of one audio QoS sample. Fields stay 0, and codec null, until the package fills
 * them through the protected setters, so code outside the package can only read them.
 */
public class AudioQosInfo {

    /**
     * delay.
     */
    private int delay;

    /**
     * jitter.
     */
    private int jitter;

    /**
     * lostRatio.
     */
    private int lostRatio;

    /**
     * sendBitRate.
     */
    private int sendBitRate;

    /**
     * recvBitRate.
     */
    private int recvBitRate;

    /**
     * codec.
     */
    private String codec;

    /**
     * sendLostRatio.
     */
    private int sendLostRatio;

    /**
     * Get the audio codec.
     * 
     * @return String
     */
    public String getCodec() {
        return codec;
    }

    /**
     * Get the audio delay.
     * 
     * @return int
     */
    public int getDelay() {
        return delay;
    }

    /**
     * Get the audio jitter.
     * 
     * @return int
     */
    public int getJitter() {
        return jitter;
    }

    /**
     * Get the fraction loss.
     * 
     * @return int
     */
    public int getLostRatio() {
        return lostRatio;
    }

    /**
     * Get the receive code rate.
     * 
     * @return int
     */
    public int getRecvBitRate() {
        return recvBitRate;
    }

    /**
     * Get the send code rate.
     * 
     * @return int
     */
    public int getSendBitRate() {
        return sendBitRate;
    }

    /**
     * Get the sendLostRatio.
     * 
     * @return int
     */
    public int getSendLostRatio() {
        return sendLostRatio;
    }

    protected void setCodec(String codec) {
        this.codec = codec;
    }

    protected void setDelay(int delay) {
        this.delay = delay;
    }

    protected void setJitter(int jitter) {
        this.jitter = jitter;
    }

    /**
     * Stores the fraction-lost value under lostRatio; setSendLostRatio keeps the send-side figure
     * apart.
     */
    protected void setLostRatio(int fractLost) {
        this.lostRatio = fractLost;
    }

    protected void setRecvBitRate(int recvBitRate) {
        this.recvBitRate = recvBitRate;
    }

    protected void setSendBitRate(int sendBitRate) {
        this.sendBitRate = sendBitRate;
    }

    protected void setSendLostRatio(int fractLost) {
        this.sendLostRatio = fractLost;
    }
}
