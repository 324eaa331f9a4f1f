/*
 * Parses a V1 position frame's field list into one map holding GPS validity, time, signed
 * coordinates, speed, heading and ignition. The map is stored as a one-element list under
 * dataContent.
 */
package com.valdanix.sangde.server.protocol.packet;

import com.google.common.collect.Maps;
import com.valdanix.common.protocol.DateUtil;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @description: 位置数据
 */
public class PacketV1 extends BasePacket {

    public PacketV1() {
        super("V1");
    }

    @Override
    public void unpack(final List<String> paramList) {
        Map<String, Object> gpsParamMap = Maps.newHashMap();

        // Fields 0 to 2 are skipped. Time is field 3, followed by validity, latitude, its
        // hemisphere, longitude, its hemisphere, speed, heading, date, and the ACC code at field
        // 12.
        int index = 0;
        index++; // head
        index++; // vin imei
        index++; // packetid
        String time = paramList.get(index++);
        String valid = paramList.get(index++); // gps效性
        String latStr = paramList.get(index++);
        String latDir = paramList.get(index++); // 纬度方向 N S
        String lonStr = paramList.get(index++);
        String lonDir = paramList.get(index++); // 经度方向 W E
        String gpsSpeed = paramList.get(index++);
        String direction = paramList.get(index++);
        String date = paramList.get(index++);
        // 里程 目前 没有
        // 其他信息
        String acc = paramList.get(index++);

        // gps有效性
        gpsParamMap.put("gpsValid", valid.equalsIgnoreCase("A"));
        // Date comes before time in the joined string to match the ddMMyyHHmmss pattern. A parse
        // failure is only logged, and gps_datetime is left out.
        String timeStr = date + time;
        try {
            Date gpsTime = DateUtil.parse(timeStr, "ddMMyyHHmmss");
            gpsParamMap.put("gps_datetime", gpsTime.getTime());
        } catch (Exception e) {
            logger.error("invalid time: {}", timeStr);
        }

        // Coordinates are degrees plus minutes. Latitude takes two degree digits, so 2234.5678
        // gives 22 + 34.5678/60 = 22.57613. Longitude takes three, so 11354.0000 gives 113.9. S
        // and W make the value negative.
        double lat = Double.parseDouble(latStr.substring(0, 2)) + Double.parseDouble(latStr.substring(2, latStr.length())) / 60;
        gpsParamMap.put("gps_latitude", latDir.equalsIgnoreCase("S") ? -lat : lat);
        double lon = Double.parseDouble(lonStr.substring(0, 3)) + Double.parseDouble(lonStr.substring(3, lonStr.length())) / 60;
        gpsParamMap.put("gps_longitude", lonDir.equalsIgnoreCase("W") ? -lon : lon);

        gpsParamMap.put("gps_speed", Float.parseFloat(gpsSpeed));
        gpsParamMap.put("gps_direction", Float.parseFloat(direction));

        // 处理 acc  ACC开位固定为 1111FF（MSB1111LSB1111LSBFF）
           if (acc.equalsIgnoreCase("1111FF")) {
                gpsParamMap.put("ignition", true);
            } else {
                gpsParamMap.put("ignition", false);
            }

        super.put("dataContent", Collections.singletonList(gpsParamMap));
    }

}
