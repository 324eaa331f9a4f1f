/*
 * Base for packets created by name through reflection and filled by unpack from the split frame
 * fields.
 */
package com.valdanix.sangde.server.protocol.packet;

import com.valdanix.common.protocol.packet.AbstractPacket;

import java.util.List;

/**
 * @description: 业务帧
 */
public abstract class BasePacket extends AbstractPacket {

    /**
     * 消息类型
     */
    public BasePacket(String packetId) {
        super(packetId);
    }

    /**
     * 解析
     */
    public abstract void unpack(List<String> paramList);

}
