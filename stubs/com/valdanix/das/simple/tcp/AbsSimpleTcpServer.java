package com.valdanix.das.simple.tcp;

import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.simple.ISimpleMsgResolver;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * @description: TCP 接入服务
 * Stand-in for the maker's das library, which can't be had: a Netty TCP server that splits frames,
 * resolves them into messages and hands each passed message to the cloud. The cloud is not rebuilt:
 * handing on logs the message, one INFO line each.
 */
public abstract class AbsSimpleTcpServer {

    private final Logger logger = LoggerFactory.getLogger(AbsSimpleTcpServer.class);

    @Autowired
    private ISimpleMsgResolver msgResolver;

    @Autowired
    private InboundMsgProcessor msgProcessor;

    @Value("${das.tcp.port}")
    private int port;

    protected abstract ByteToMessageDecoder getFrameDecoder();

    public void start() {
        new ServerBootstrap().group(new NioEventLoopGroup())
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(final SocketChannel ch) {
                        ch.pipeline().addLast(getFrameDecoder(), new SimpleChannelInboundHandler<ByteBuf>() {
                            @Override
                            protected void channelRead0(final ChannelHandlerContext ctx, final ByteBuf frame) {
                                for (IMsg msg : msgResolver.bufToMsg(ctx, frame.nioBuffer())) {
                                    if (msgProcessor.processInboundMsg(msg, false)) {
                                        // In this stub, handing a message on to the cloud only
                                        // writes this line, which the application test reads back.
                                        logger.info("to cloud: {}", msg);
                                    }
                                }
                            }
                        });
                    }
                })
                .bind(port).syncUninterruptibly();
        logger.info("listening on TCP port {}", port);
    }
}
