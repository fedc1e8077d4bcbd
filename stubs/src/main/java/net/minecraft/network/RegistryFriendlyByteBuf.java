// Stand-in for Minecraft's RegistryFriendlyByteBuf: the play-phase byte buffer, a plain replacement so this mod runs without the game.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    /**
     * Unlike the game's buffer, this one is built without any registry access.
     */
    public RegistryFriendlyByteBuf() {
    }

    public RegistryFriendlyByteBuf(byte[] bytes) {
        super(bytes);
    }
}
