/*
 * Cuts one frame into its comma-separated fields: the bytes are read as US-ASCII text, text
 * lacking the head or tail from FrameSplitDecoder gives an empty list, and the text between them
 * goes, wrapped in a MsgWrap, to the subclass's onDecodeMsg, which builds the messages.
 */
package com.valdanix.sangde.server.protocol;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.valdanix.das.msg.IMsg;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * @description: 帧解码，去掉帧头帧尾后按逗号拆分字段
 */
public abstract class FrameCodec {

    private static final String HEAD = new String(FrameSplitDecoder.HEAD, StandardCharsets.US_ASCII);
    private static final String TAIL = new String(FrameSplitDecoder.TAIL, StandardCharsets.US_ASCII);

    public List<IMsg> decode(final ChannelHandlerContext ctx, final ByteBuffer buf) {
        // Decoding consumes the buffer's remaining bytes, leaving its position at the limit.
        String frame = StandardCharsets.US_ASCII.decode(buf).toString();
        if (!frame.startsWith(HEAD) || !frame.endsWith(TAIL)) {
            return Lists.newArrayList();
        }
        String body = frame.substring(HEAD.length(), frame.length() - TAIL.length());
        // Guava's splitter keeps empty fields and does not trim, so a body "a,,b" gives three
        // fields with an empty middle one, and each field keeps its position.
        return onDecodeMsg(ctx, new MsgWrap(Splitter.on(',').splitToList(body)));
    }

    protected abstract List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, MsgWrap wrap);

    /**
     * @description: 帧字段
     */
    public static class MsgWrap {

        private final List<String> paramList;

        public MsgWrap(final List<String> paramList) {
            this.paramList = paramList;
        }

        public List<String> getParamList() {
            return paramList;
        }
    }
}
