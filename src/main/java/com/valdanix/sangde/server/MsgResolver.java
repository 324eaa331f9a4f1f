/*
 * Turns split frames into cloud-bound device messages. bufToMsg hands the buffer to the inherited
 * FrameCodec decoding, which calls back onDecodeMsg with the frame's parameter list. The message
 * code in that list selects a packet class by name through reflection, and that packet parses the
 * fields. Only code V1 yields a message: a vehicle GPS message carrying the packet's parameter
 * map. A frame whose packet cannot be built or parsed yields an empty list.
 */
package com.valdanix.sangde.server;

import com.google.common.collect.Lists;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.packet.AbstractPacket;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.simple.ISimpleMsgResolver;
import com.valdanix.sangde.server.protocol.FrameCodec;
import com.valdanix.sangde.server.protocol.packet.BasePacket;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @description: 消息解析器
 */
@Component
public class MsgResolver extends FrameCodec implements ISimpleMsgResolver {

    private final Logger logger = LoggerFactory.getLogger(MsgResolver.class);

    @Override
    public List<IMsg> bufToMsg(final ChannelHandlerContext ctx, final ByteBuffer buf) {
        return super.decode(ctx, buf);
    }

    @Override
    protected List<IMsg> onDecodeMsg(final ChannelHandlerContext ctx, final MsgWrap wrap) {
        List<IMsg> msgList = Lists.newArrayList();
        final List<String> paramList = wrap.getParamList();

        // Field 1 is the device code and field 2 the message code, so the list needs at least
        // three entries.
        final String deviceCode = paramList.get(1);
        final String msgCode = paramList.get(2);

        AbstractPacket bPacket = unPackByMsgCode(msgCode, paramList);
        if (bPacket == null) {
            return msgList;
        }

        Map<String, Object> paramMap = bPacket.getParamMap();

        DeviceMsg deviceMsg = null;
        // A code other than V1 still builds and parses a packet if a matching class exists, but
        // adds no message.
        switch (msgCode) {
            case "V1":
                deviceMsg = DeviceMsg.newMsgToCloud(msgCode);
                deviceMsg.setSourceDevice(DeviceTypes.DEVICE_TYPE, deviceCode);
                deviceMsg.setParams(paramMap);
                deviceMsg.setTag(BusinessDataEnum.VEHICLE_GPS.name());
                msgList.add(deviceMsg);
                break;
            default:
                break;
        }

        return msgList;
    }

    private AbstractPacket  unPackByMsgCode(String msgCode, List<String> paramList) {
        BasePacket bPacket = null;
        String packageName = BasePacket.class.getPackage().getName();
        // Code V1 resolves to PacketV1 in BasePacket's package. Any new code needs a Packet class
        // there with a no-argument constructor.
        String className = packageName + ".Packet" + msgCode;

        try {
            bPacket = (BasePacket) Class.forName(className).newInstance();
            bPacket.unpack(paramList);
            return bPacket;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    @Override
    public ByteBuffer msgToBuf(IMsg msg) {
        return null;
    }

}
