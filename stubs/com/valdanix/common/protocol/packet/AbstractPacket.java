package com.valdanix.common.protocol.packet;

import com.google.common.collect.Maps;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: 数据包
 * Stand-in for the maker's common library, which can't be had: a packet's id and the values put in it.
 */
public abstract class AbstractPacket {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    private final String packetId;
    private final Map<String, Object> paramMap = Maps.newHashMap();

    public AbstractPacket(final String packetId) {
        this.packetId = packetId;
    }

    public void put(final String key, final Object value) {
        paramMap.put(key, value);
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }
}
