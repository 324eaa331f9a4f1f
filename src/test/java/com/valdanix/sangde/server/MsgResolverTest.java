/*
 * Checks that MsgResolver returns an empty list for a V1 frame whose latitude field holds a
 * letter, with a null channel context passed in.
 */
package com.valdanix.sangde.server;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * @description: 位置数据字段无法解析时不产生消息
 */
class MsgResolverTest {

    @Test
    void v1FrameWithUnparsableFieldGivesNoMessage() {
        String frame = "*HQ,865205030330012,V1,145452,A,22x0.55181,N,11358.32389,E,0.00,0,100815,1111FF#\r\n";
        assertThat(new MsgResolver().bufToMsg(null, ByteBuffer.wrap(frame.getBytes(StandardCharsets.US_ASCII)))).isEmpty();
    }
}
