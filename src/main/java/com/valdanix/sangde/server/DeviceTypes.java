/*
 * Device type tag set as the source type on upstream messages.
 */
package com.valdanix.sangde.server;

/**
 * @description: 设备类型
 */
public interface DeviceTypes {

    String DEVICE_TYPE = "SANGD";
}
