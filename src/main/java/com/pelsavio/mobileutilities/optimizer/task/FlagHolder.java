/*
 * Holds the on/off results of one record as separate booleans and packs eight of them into a
 * single int for storage. Every boolean is transient, so only packedFlags survives Java
 * serialization. Callers must therefore call packFlags, or packAndGetFlags(true), before writing,
 * and reapplyFlags after reading to restore the booleans. pendingFlag is not in the packed int and
 * is lost on both paths. The descriptive setters near the end forward to the numbered ones, and
 * that forwarding is what ties each meaning to a bit.
 */
package com.pelsavio.mobileutilities.optimizer.task;

import java.io.Serializable;

public class FlagHolder implements Serializable {
    private transient boolean flag1 = false;
    private transient boolean flag2 = false;
    private transient boolean flag80 = false;
    private transient boolean flag10 = false;
    private transient boolean flag20 = false;
    private transient boolean flag40 = false;

    private transient boolean flag4 = false;
    private transient boolean flag8 = false;
    private transient boolean pendingFlag = false;

    /**
     * Each bit matches the field named flag plus that hex value; for example, flag1 and flag10
     * both true pack to 0x11, which is 17.
     */
    private int packedFlags = 0;

    /**
     * With pack false it returns the value from the last pack or unpack, which may lag behind
     * setter calls made since then.
     */
    public int packAndGetFlags(boolean pack) {
        if (pack) {
            this.packFlags();
        }
        return packedFlags;
    }

    public void reapplyFlags() {
        unpackFlags(packedFlags);
    }

    /**
     * Overwrites all eight packed booleans and leaves pendingFlag untouched; bits above 0x80 are
     * ignored.
     */
    public void unpackFlags(int flags) {
        flag1 = (flags & 0x01) != 0;
        flag2 = (flags & 0x02) != 0;
        flag80 = (flags & 0x80) != 0;
        flag10 = (flags & 0x10) != 0;
        flag20 = (flags & 0x20) != 0;
        flag40 = (flags & 0x40) != 0;

        flag4 = (flags & 0x04) != 0;
        flag8 = (flags & 0x08) != 0;
    }

    public void packFlags() {
        // Reset first so that booleans now false also clear their bits.
        packedFlags = 0;
        if (flag1) {
            packedFlags |= 0x01;
        }
        if (flag2) {
            packedFlags |= 0x02;
        }
        if (flag80) {
            packedFlags |= 0x80;
        }
        if (flag10) {
            packedFlags |= 0x10;
        }
        if (flag20) {
            packedFlags |= 0x20;
        }
        if (flag40) {
            packedFlags |= 0x40;
        }
        if (flag4) {
            packedFlags |= 0x04;
        }
        if (flag8) {
            packedFlags |= 0x08;
        }
    }

    public void setFlag20(boolean flag20) {
        this.flag20 = flag20;
    }

    public void setFlag40(boolean flag40) {
        this.flag40 = flag40;
    }

    public boolean getFlag20() {
        return this.flag20;
    }

    public void setFlag1(boolean flag1) {
        this.flag1 = flag1;
    }

    public boolean getFlag40() {
        return this.flag40;
    }

    public void setFlag10(boolean flag10) {
        this.flag10 = flag10;
    }

    public boolean getFlag1() {
        return this.flag1;
    }

    public void setFlag2(boolean flag2) {
        this.flag2 = flag2;
    }

    public boolean getFlag10() {
        return this.flag10;
    }

    public void setFlag80(boolean flag80) {
        this.flag80 = flag80;
    }

    public boolean getFlag2() {
        return this.flag2;
    }

    public void setFlag8(boolean flag8) {
        this.flag8 = flag8;
    }

    public boolean getFlag80() {
        return this.flag80;
    }

    public void setPendingFlag(boolean value) {
        pendingFlag = value;
    }

    /**
     * @return the flag4
     */
    public boolean getFlag4() {
        return flag4;
    }

    /**
     * @return the flag8
     */
    public boolean getFlag8() {
        return flag8;
    }

    /**
     * @return the pendingFlag
     */
    public boolean getPendingFlag() {
        return pendingFlag;
    }

    // Callers name each flag by what it records; PhoneOnlySettings overrides the setFlagN methods.
    public void setWifiDisabled(boolean value) {
        setFlag1(value);
    }

    public void setBluetoothDisabled(boolean value) {
        setFlag2(value);
    }

    public void setMobileDataDisabled(boolean value) {
        setFlag8(value);
    }

    public void setAppsKilled(boolean value) {
        setFlag10(value);
    }

    public void setBrightnessAdjusted(boolean value) {
        setFlag20(value);
    }

    public void setStandbyAdjusted(boolean value) {
        setFlag40(value);
    }

    public void setAutoSyncDisabled(boolean value) {
        setFlag80(value);
    }

    /**
     * Maps to pendingFlag, which is not in the packed int, so this result is not kept in saved
     * content.
     */
    public void setMobileDataFailed(boolean value) {
        setPendingFlag(value);
    }

    /**
     * Debug dump of the flags.
     */
    public void log() {
    }
}
