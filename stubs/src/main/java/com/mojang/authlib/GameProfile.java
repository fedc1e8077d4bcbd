// Stand-in for Mojang authlib's GameProfile: a player's id and name, a plain replacement so this mod runs without the game.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
