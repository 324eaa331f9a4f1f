package com.valdanix.common.protocol;

/**
 * @description: 业务数据类型
 * Stand-in for the maker's common library, which can't be had: the tag of a message's data.
 */
public enum BusinessDataEnum {

    VEHICLE_GPS
}
