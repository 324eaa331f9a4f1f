package com.valdanix.das.core;

import com.valdanix.das.msg.IMsg;

/**
 * @description: 入站消息处理
 * Stand-in for the maker's das library, which can't be had: true lets a message on to the cloud.
 */
public interface InboundMsgProcessor {

    boolean processInboundMsg(IMsg msg, boolean hasThrow);
}
