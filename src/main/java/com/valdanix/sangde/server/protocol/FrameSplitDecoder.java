/*
 * Netty decoder that cuts the byte stream into frames that start with '*' and end with '#\r\n',
 * emitting each frame as its own buffer. Bytes before a head are emitted as a separate frame, and
 * so is a whole buffer that has no head. A buffer over the size limit is dropped whole. Netty
 * keeps calling decode while bytes are consumed, so each call emits at most one frame.
 */
package com.valdanix.sangde.server.protocol;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 *
 *  按照帧头 * 和帧尾 #\r\n 分包，包含帧尾
 *
 */
public class FrameSplitDecoder extends ByteToMessageDecoder {

    private static final Logger LOGGER = LoggerFactory.getLogger(FrameSplitDecoder.class);

    public static final byte[] HEAD = new byte[] { (byte) '*' };
    public static final byte[] TAIL = new byte[] { (byte) '#', (byte) '\r', (byte) '\n' };

    /**
     * Shortest buffer worth scanning: the length of a template frame with every field empty.
     */
    private static final int MIN_FRAME_LENGTH = "*HQ,,,,,,,,,,,,,,,,,,#".length();
    private static final int MAX_FRAME_LENGTH = 512;


    @Override
    protected void decode(final ChannelHandlerContext ctx, final ByteBuf in, final List<Object> out) throws Exception {
        int readableBytes = in.readableBytes();
        if (readableBytes < MIN_FRAME_LENGTH) {
            return;
        }

        if (readableBytes > MAX_FRAME_LENGTH) {
            // Moving the reader index to the writer index discards everything buffered, including
            // any complete frames.
            in.readerIndex(in.writerIndex());
            return;
        }

        int firstHead = findHead(in, in.readerIndex(), in.writerIndex());
        if (firstHead < 0) {
            byte[] messageBytes = new byte[in.readableBytes()];
            in.readBytes(messageBytes);
            ByteBuf frame = Unpooled.wrappedBuffer(messageBytes);
            out.add(frame);
            return;
        }

        if (firstHead > in.readerIndex()) {
            byte[] tmpBytes = new byte[firstHead - in.readerIndex()];
            in.readBytes(tmpBytes);
            ByteBuf frame = Unpooled.wrappedBuffer(tmpBytes);
            out.add(frame);
            return;
        }

        int firstTail = findTail(in, in.readerIndex() + HEAD.length, in.writerIndex());
        if (firstTail < 0) {
            // A head with no tail yet: the bytes stay unread until more data arrives.
            return;
        }
        // A head at 0 and '#' at 40 give 40 + 3 - 0 = 43 bytes, tail included. firstHead equals
        // the reader index here, so readBytes starts at the head.
        byte[] messageBytes = new byte[firstTail + TAIL.length - firstHead];
        in.readBytes(messageBytes);
        ByteBuf frame = Unpooled.wrappedBuffer(messageBytes);
        out.add(frame);
    }

    private int findHead(final ByteBuf buff, final int start, final int end) {
        for (int i = start; i < end - 1; i++) {
            if (buff.getByte(i) == HEAD[0]) {
                return i;
            }
        }
        return -1;
    }

    private int findTail(final ByteBuf buff, final int start, final int end) {
        for (int i = start; i < end - 2; i++) {
            if (buff.getByte(i) == TAIL[0] && buff.getByte(i + 1) == TAIL[1] && buff.getByte(i + 2) == TAIL[2]) {
                return i;
            }
        }
        return -1;
    }

}
