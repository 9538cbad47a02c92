/*
 * Checks that a MasiaInfoPackage survives writeTo and parseFrom unchanged. The message is built
 * with nested AppsInfo and DeviceInfo, two repeated app entries, a negative int, a non-ASCII
 * string and a long above 32 bits. It also checks text output, field presence and builder copies.
 */
package com.pelsavio.masia.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelsavio.masia.pb.MasiaInfoProtos.AppItem;
import com.pelsavio.masia.pb.MasiaInfoProtos.AppsInfo;
import com.pelsavio.masia.pb.MasiaInfoProtos.DeviceInfo;
import com.pelsavio.masia.pb.MasiaInfoProtos.MasiaInfoPackage;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class MasiaInfoProtosTest {

    @Test
    public void packageWrittenToAStreamParsesBackToTheSameValues() throws Exception {
        // The second AppItem sets only its package name, so the round trip must also keep entries
        // whose other fields are unset.
        MasiaInfoPackage pkg = MasiaInfoPackage.newBuilder()
                .setUuid("d41d8cd98f00b204e9800998ecf8427e")
                .setTimeStamp(1700000000000L)
                .setTimePeriod(3600000L)
                .setApps(AppsInfo.newBuilder()
                        .addApp(AppItem.newBuilder().setPackageName("a.b").setAppVersion("1.0")
                                .setAppVersionCode(3).setPowerConsumer(1.25).setCpuTimeTotal(-5).build())
                        .addApp(AppItem.newBuilder().setPackageName("\u65e5\u672c").build()))
                .setDev(DeviceInfo.newBuilder().setTime3GFromSystem(42).setTotalPower(0.5)
                        .setBatteryInfo("Li-ion,4100,2,80,1,2,250").setOsVersion(35).setMemorySize(1L << 33))
                .setVersion(8)
                .setProductCode("PC")
                .build();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pkg.writeTo(out);

        // Parsing reads from a fresh stream over the written bytes, so nothing is shared with the
        // original message object.
        MasiaInfoPackage read = MasiaInfoPackage.parseFrom(new ByteArrayInputStream(out.toByteArray()));
        // Message equality compares every field, nested ones included; the asserts after it only
        // spot-check the values most likely to break.
        assertEquals(pkg, read);
        assertEquals(2, read.getApps().getAppCount());
        assertEquals("\u65e5\u672c", read.getApps().getApp(1).getPackageName());
        assertEquals(-5, read.getApps().getApp(0).getCpuTimeTotal());
        // 1L << 33 is 8589934592, which needs more than 32 bits, so this fails if the field is
        // narrowed to an int anywhere in the round trip.
        assertEquals(1L << 33, read.getDev().getMemorySize());
        // Model is never set on the builder, so after parsing it must still report as absent
        // rather than as an empty value.
        assertFalse(read.getDev().hasModel());
        // The descriptor names the fields, e.g. for the log output of a collection.
        assertTrue(read.toString().contains("time_3g_from_system: 42"));
        // Builders copied from a message keep every field.
        assertEquals(read, MasiaInfoPackage.newBuilder(read).setDev(DeviceInfo.newBuilder(read.getDev())).build());
    }
}
