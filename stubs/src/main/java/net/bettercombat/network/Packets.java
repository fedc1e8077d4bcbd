// Stand-in for Better Combat's Packets: the messages between a client and the server, a plain replacement so this mod runs without the game.
package net.bettercombat.network;

import java.util.List;

import net.minecraft.world.entity.Entity;

public final class Packets {
    private Packets() {
    }

    /** A client's attack swing with the entities it hit. */
    public record C2S_AttackRequest(List<Entity> targets) {
    }
}
