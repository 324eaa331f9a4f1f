/*
 * TCP server bean whose inherited server gets a new FrameSplitDecoder from each getFrameDecoder
 * call to cut incoming frames.
 */
package com.valdanix.sangde.server;

import com.valdanix.das.simple.tcp.AbsSimpleTcpServer;
import com.valdanix.sangde.server.protocol.FrameSplitDecoder;

import io.netty.handler.codec.ByteToMessageDecoder;

import org.springframework.stereotype.Component;

@Component
public class Server extends AbsSimpleTcpServer {

    protected ByteToMessageDecoder getFrameDecoder() {
        return new FrameSplitDecoder();
    }

}
