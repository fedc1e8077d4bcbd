// Stand-in for Minecraft's ServerPlayerGameMode: a server player's game mode and block breaking, a plain replacement so this mod runs without the game.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private boolean isDestroyingBlock;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public boolean isCreative() {
        return player.isCreative();
    }

    public void changeGameModeForPlayer(GameType type) {
        player.setGameMode(type);
    }

    public void handleBlockBreakAction(boolean start) {
        isDestroyingBlock = start;
    }
}
