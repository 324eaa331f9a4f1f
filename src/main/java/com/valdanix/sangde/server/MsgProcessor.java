/*
 * Inbound message processor bean whose only hook returns true for every message without reading
 * it.
 */
package com.valdanix.sangde.server;

import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.IMsg;

import org.springframework.stereotype.Component;

/**
 * @description: 处理消息
 */
@Component
public class MsgProcessor implements InboundMsgProcessor {

    @Override
    public boolean processInboundMsg(IMsg msg, boolean hasThrow) {
        return true;
    }
}
