package com.valdanix.das.msg;

import java.util.Map;

/**
 * @description: 设备消息
 * Stand-in for the maker's das library, which can't be had: a device's message to the cloud.
 */
public class DeviceMsg implements IMsg {

    private final String msgCode;
    private String deviceType;
    private String deviceCode;
    private Map<String, Object> params;
    private String tag;

    private DeviceMsg(final String msgCode) {
        this.msgCode = msgCode;
    }

    public static DeviceMsg newMsgToCloud(final String msgCode) {
        return new DeviceMsg(msgCode);
    }

    public void setSourceDevice(final String deviceType, final String deviceCode) {
        this.deviceType = deviceType;
        this.deviceCode = deviceCode;
    }

    public void setParams(final Map<String, Object> params) {
        this.params = params;
    }

    public void setTag(final String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "DeviceMsg{msgCode=" + msgCode + ", deviceType=" + deviceType + ", deviceCode=" + deviceCode
                + ", tag=" + tag + ", params=" + params + "}";
    }
}
