// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with Minecraft's encodings, a plain replacement so this mod runs without the game.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Reading and writing use separate storage. A buffer built with no bytes has no read side, so
     * any read throws NullPointerException, and bytes written are never readable from the same
     * object. Minecraft's buffer reads back what it wrote.
     */
    private final ByteBuffer in;

    public FriendlyByteBuf() {
        in = null;
    }

    public FriendlyByteBuf(byte[] bytes) {
        in = ByteBuffer.wrap(bytes);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private void put(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        out.write(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return in.get() != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        put(ByteBuffer.allocate(4).putInt(value).array());
        return this;
    }

    public int readInt() {
        return in.getInt();
    }

    public FriendlyByteBuf writeLong(long value) {
        put(ByteBuffer.allocate(8).putLong(value).array());
        return this;
    }

    public long readLong() {
        return in.getLong();
    }

    public FriendlyByteBuf writeDouble(double value) {
        return writeLong(Double.doubleToLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            out.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        out.write(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalArgumentException("VarInt too big");
            }
            byte next = in.get();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
    }

    public FriendlyByteBuf writeUtf(String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        put(bytes);
        return this;
    }

    public String readUtf(int maxLength) {
        int length = readVarInt();
        if (length < 0 || length > maxLength * 3 || length > in.remaining()) {
            throw new IllegalArgumentException("The received encoded string buffer length is invalid: " + length);
        }
        byte[] bytes = new byte[length];
        in.get(bytes);
        String value = new String(bytes, StandardCharsets.UTF_8);
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("The received string is longer than allowed " + value.length() + " > " + maxLength);
        }
        return value;
    }

    public FriendlyByteBuf writeUUID(UUID value) {
        return writeLong(value.getMostSignificantBits()).writeLong(value.getLeastSignificantBits());
    }

    public UUID readUUID() {
        return new UUID(readLong(), readLong());
    }

    @Override
    public String toString() {
        return Arrays.toString(toByteArray());
    }
}
