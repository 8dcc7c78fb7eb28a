/*
 * Builds and sends encrypted command packets to a Bluetooth scale: a heartbeat packet handed to
 * the base class at construction, a user-information packet and a clock-sync packet. Each packet
 * carries its plain bytes in data, an encrypted copy in encryptedData and a name, and goes out
 * through sendCommand. Incoming data is routed to a ScaleDataListener bound to this sender.
 */
package app.scale;

import android.content.Context;

import app.helpers.AppLog;

import ble.BleProduct;

import command.BleCommand;

import crypto.ScaleCipher;

import java.util.Calendar;

import model.ScaleConfig;

import util.HexUtils;

public final class ScaleCommandSender extends BleProduct {
    public final ScaleCipher cipher = new ScaleCipher();
    /**
     * sendUserInfo sets this handler's waitUserInfoAck flag before sending the user packet.
     */
    public final BodyFatAnalyzer responseHandler = new BodyFatAnalyzer();

    public ScaleCommandSender(Context context) {
        // The data callback is set after super returns because the listener needs this.
        super(context, new String[]{"0000faa1-0000-1000-8000-00805f9b34fb"}, new String[]{"0000faa2-0000-1000-8000-00805f9b34fb"}, createHeartbeatPacket());
        connection.dataCallback = new ScaleDataListener(this);
    }

    /**
     * data keeps the whole heartbeatData array, but only a three-byte copy of its start is
     * encrypted, so encryptedData is always three bytes long.
     */
    private static BleCommand createHeartbeatPacket() {
        BleCommand packet = new BleCommand();
        byte[] data = ScaleCipher.heartbeatData;
        packet.data = data;
        byte[] encrypted = new byte[3];
        System.arraycopy(data, 0, encrypted, 0, 3);
        ScaleCipher.encrypt(encrypted);
        packet.encryptedData = encrypted;
        packet.name = "心跳包";
        return packet;
    }

    public final void sendUserInfo(ScaleConfig config) {
        if (this.cipher == null) {
            return;
        }
        BleCommand packet = new BleCommand();
        
        // A missing or empty id becomes fourteen zeros, which later splits into seven 00 bytes.
        String macAddress = config.macAddress;
        if (macAddress == null || macAddress.isEmpty()) {
            macAddress = "00000000000000";
        }

        // bring the id to a length that splits into seven hex segments
        StringBuilder builder = new StringBuilder(macAddress);
        // remainder comes from the original id, before padding or trimming; when it is non-zero,
        // the branch below replaces both length checks' results with the original id plus enough
        // 'a's to reach the next multiple of 7. A 12-char id has remainder 5 and gains "aa"; a
        // 7-char id has remainder 0 and is padded to 14; a 21-char id has remainder 0 and is
        // trimmed to its last 14.
        int remainder = macAddress.length() % 7;
        if (macAddress.length() < 14) {
            int needed = 14 - macAddress.length();
            StringBuilder temp = new StringBuilder(macAddress);
            StringBuilder suffix = new StringBuilder();
            for (int i = 1; i <= needed; i++) {
                suffix.append("a");
            }
            macAddress = temp.append(suffix.toString()).toString();
        }
        if (macAddress.length() > 14) {
            macAddress = macAddress.substring(macAddress.length() - 14, macAddress.length());
        }
        if (remainder > 0) {
            for (int i = 0; i < 7 - remainder; i++) {
                builder.append("a");
            }
            macAddress = builder.toString();
        }
        builder.setLength(0);
        // The length is a multiple of 7 here, so there are exactly seven equal segments, 2 chars
        // each for 14.
        int segmentLen = macAddress.length() / 7;
        String formattedMac = null;
        boolean validHex = true;

        // Each segment must parse as hex no greater than 255; anything else stops the loop and
        // leaves formattedMac null.
        for (int segmentIndex = 0; segmentIndex * segmentLen < macAddress.length(); segmentIndex++) {
            String segment = macAddress.substring(segmentIndex * segmentLen, (segmentIndex + 1) * segmentLen);
            try {
                if (Integer.parseInt(segment, 16) > 255) {
                    validHex = false;
                    break;
                }
                builder.append(segment);
                builder.append(":");
            } catch (Exception e) {
                validHex = false;
                break;
            }
        }

        if (validHex) {
            if (builder.length() > 1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            formattedMac = builder.toString();
        }

        String[] parts = formattedMac != null ? formattedMac.split(":") : null;
        // Any failure above, or a part count other than seven, sends all seven id bytes as zero.
        String[] macArray = (parts != null && parts.length == 7) ? parts : new String[]{"0", "0", "0", "0", "0", "0", "0"};

        int statusFlag = config.status;
        // flag 1 sets bit 7 on top of status, so status 3 becomes 0x83.
        if (config.flag == 1) {
            statusFlag |= 0x80;
        }

        // Weight goes in tenths, low byte first: 70.5 gives 705 = 0x02C1, so low 0xC1 and high
        // 0x02.
        int weightRaw = (int) (config.weight * 10.0f);
        int weightHigh = (weightRaw >> 8) & 0xFF;
        int weightLow = weightRaw & 0xFF;

        int resRaw = config.resistance;
        int resHigh, resLow;
        // Resistance outside 200..1500 is sent as 0xFF 0xFF instead of its value.
        if (resRaw < 200 || resRaw > 1500) {
            resHigh = 255;
            resLow = 255;
        } else {
            resHigh = (resRaw >> 8) & 0xFF;
            resLow = resRaw & 0xFF;
        }

        int heightCm = config.height;
        // Clamping to 100..220 keeps height within one byte.
        if (heightCm < 100) {
            heightCm = 100;
        } else if (heightCm > 220) {
            heightCm = 220;
        }

        int ageAdjusted = config.userMode;
        // userMode 1 is sent as 2; every other mode, including 0, is sent as 1.
        if (ageAdjusted == 1) {
            ageAdjusted = 2;
        } else {
            ageAdjusted = 1;
        }

        // Three fixed header bytes, seven id bytes, status, height, mode, then weight and
        // resistance each low byte first: 17 bytes in all.
        byte[] rawData = new byte[]{
            (byte) 0xAB,
            (byte) 0x0E,
            (byte) 0x99,
            (byte) Integer.parseInt(macArray[0], 16),
            (byte) Integer.parseInt(macArray[1], 16),
            (byte) Integer.parseInt(macArray[2], 16),
            (byte) Integer.parseInt(macArray[3], 16),
            (byte) Integer.parseInt(macArray[4], 16),
            (byte) Integer.parseInt(macArray[5], 16),
            (byte) Integer.parseInt(macArray[6], 16),
            (byte) statusFlag,
            (byte) heightCm,
            (byte) ageAdjusted,
            (byte) weightLow,
            (byte) weightHigh,
            (byte) resLow,
            (byte) resHigh
        };
        
        packet.data = rawData;
        packet.name = "下发用户信息";

        // Sized to the 17-byte packet, so encrypt gets a full copy and data keeps the plain bytes.
        byte[] toEncrypt = new byte[17];
        System.arraycopy(rawData, 0, toEncrypt, 0, rawData.length);
        ScaleCipher.encrypt(toEncrypt);
        packet.encryptedData = toEncrypt;

        AppLog.debug("ScaleProduct", "---下发用户信息 userInfo = " + config);
        AppLog.debug("ScaleProduct", "下发用户信息 bytes[] = " + HexUtils.bytesToHex(packet.data));
        responseHandler.waitUserInfoAck = true;
        sendCommand(packet);
    }

    public final void syncSystemClock() {
        AppLog.debug("ScaleProduct", "----syncSystemClock-----send sync system time cmd.");
        BleCommand packet = new BleCommand();
        
        Calendar cal = Calendar.getInstance();
        // MONTH is zero-based, hence +1.
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday 1 through Saturday 7; this remaps to Monday 1 through Sunday 7,
        // so Monday's 2 becomes 1.
        if (dayOfWeek == Calendar.SUNDAY) {
            dayOfWeek = 7;
        } else {
            dayOfWeek--;
        }

        // The year is sent low byte first, as weight is in the user packet.
        int yearLow = year & 0xFF;
        int yearHigh = (year >> 8) & 0xFF;
        AppLog.debug("ScaleBytesMakeFatory", "year=" + year + "--yearLowHex=" + yearLow + "--yearHeightHex=" + yearHigh + "--month=" + month + "--date=" + day + "--hour=" + hour + "--minute=" + min + "--second=" + sec + "--week=" + dayOfWeek);
        
        byte[] timePacket = new byte[]{(byte) 0xAB, (byte) 0x09, (byte) 0x98, (byte) yearLow, (byte) yearHigh, (byte) month, (byte) day, (byte) hour, (byte) min, (byte) sec, (byte) dayOfWeek};
        AppLog.debug("ScaleBytesMakeFatory", "----下发的时间指令 " + HexUtils.bytesToHex(timePacket));
        
        packet.data = timePacket;
        packet.name = "下发系统时间";
        
        // Sized to the 11-byte time packet, so encrypt gets a full copy and data keeps the plain
        // time.
        byte[] encryptedTime = new byte[11];
        System.arraycopy(packet.data, 0, encryptedTime, 0, packet.data.length);
        ScaleCipher.encrypt(encryptedTime);
        packet.encryptedData = encryptedTime;
        
        AppLog.debug("ScaleBytesMakeFatory", "当前时间 = " + HexUtils.bytesToHex(packet.data) + "\n 加密时间 = " + HexUtils.bytesToHex(packet.encryptedData));
        sendCommand(packet);
    }
}
