/*
 * Checks what the server pushes to clients in one shared client game: a config snapshot payload
 * and each player's exhaustion. At startup, the registered client handler for the snapshot payload
 * is swapped for a wrapper. The wrapper records the receiving player's name and then calls the
 * original handler, so the real handling still runs. Other checks cover the payload's byte round
 * trip and size limits, and how exhaustion reaches Dev's client copy of a player.
 */
package com.lorrilor.epicfightparaglidercompat.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrilor.epicfightparaglidercompat.config.CompatConfig;
import com.lorrilor.epicfightparaglidercompat.stamina.StaminaBridge;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tictim.paraglider.api.stamina.Stamina;

/** Jobs 13 and 14: the live config snapshot and the exhaustion state, as the clients receive them. */
class LiveSyncTest {
    @TempDir
    static Path runDir;
    static StandInLoader game;
    /**
     * Names of the players whose clients received a snapshot, in order. It is static because the
     * wrapping handler is installed once for the whole class.
     */
    static final List<String> SNAPSHOT_RECEIVERS = new ArrayList<>();

    @BeforeAll
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void start() throws Exception {
        game = StandInLoader.start(Dist.CLIENT, runDir);
        // Looks up the existing registration by the payload type id so its codec and handler can
        // be reused.
        PayloadRegistrar.Registration registration = PayloadRegistrar.TO_CLIENT.get(ConfigSnapshotPayload.TYPE.id());
        IPayloadHandler handler = registration.handler();
        // Re-registering under the same id keeps the original codec, so encoding and decoding are
        // unchanged and only the handling is observed.
        PayloadRegistrar.TO_CLIENT.put(ConfigSnapshotPayload.TYPE.id(), new PayloadRegistrar.Registration<>(
                registration.codec(), (payload, context) -> {
                    SNAPSHOT_RECEIVERS.add(context.player().getGameProfile().getName());
                    handler.handle(payload, context);
                }));
    }

    @Test
    void snapshotGoesToGuestsOnLoginChangeAndReloadButNeverToTheOwner() throws Exception {
        // Cleared first because the recording handler stays installed for the whole class.
        SNAPSHOT_RECEIVERS.clear();
        game.run("/player Alex spawn");
        // Alex, a guest, receives a snapshot on login, while Dev, the owner, never appears in the
        // list.
        assertEquals(List.of("Alex"), SNAPSHOT_RECEIVERS);
        game.run("/epgpc set basic 45");
        assertEquals(List.of("Alex", "Alex"), SNAPSHOT_RECEIVERS);
        Path file = runDir.resolve("world/serverconfig/epicfightparaglidercompat-server.toml");
        // A hand edit of the saved file, picked up on the next tick, counts as a reload and sends
        // Alex a third snapshot.
        Files.writeString(file, Files.readString(file).replace("basic_attack_cost = 45", "basic_attack_cost = 50"));
        game.run("/tick step 1");
        assertEquals(List.of("Alex", "Alex", "Alex"), SNAPSHOT_RECEIVERS);

        CompatConfig.Snapshot valid = CompatConfig.snapshot();
        CompatConfig.General general = valid.general();
        // A copy of the live snapshot that differs only in a basic cost of -1, which is out of
        // range.
        CompatConfig.Snapshot invalid = new CompatConfig.Snapshot(new CompatConfig.General(general.enabled(),
                general.chargeCreative(), -1, general.dash(), general.jump(), general.innate(), general.regenSeconds(),
                general.jumpSkillIds()), valid.nightfall(), valid.wom(), valid.categories(), valid.skills(), valid.armor(),
                valid.overrides(), valid.gliders());
        PacketDistributor.sendToPlayer(game.server.getPlayerList().getPlayerByName("Alex"), new ConfigSnapshotPayload(invalid));
        // The invalid snapshot is refused, so the basic cost stays at 50, the value from the file
        // edit.
        assertEquals(50, CompatConfig.basicAttackCost());
    }

    @Test
    void snapshotBytesRoundTripWithinTheSizeLimits() {
        CompatConfig.Snapshot snapshot = CompatConfig.snapshot();
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf();
        ConfigSnapshotPayload.encode(out, new ConfigSnapshotPayload(snapshot));
        // Encoding and then decoding the live snapshot must yield an equal record.
        assertEquals(snapshot, ConfigSnapshotPayload.decode(new RegistryFriendlyByteBuf(out.toByteArray())).snapshot());

        // 1025 item override entries exceed the allowed list size. validSnapshot rejects the
        // snapshot, and encode refuses it with IllegalArgumentException.
        List<String> tooMany = Collections.nCopies(1025, "minecraft:stick=1");
        CompatConfig.Overrides overrides = snapshot.overrides();
        CompatConfig.Snapshot oversized = new CompatConfig.Snapshot(snapshot.general(), snapshot.nightfall(), snapshot.wom(),
                snapshot.categories(), snapshot.skills(), snapshot.armor(), new CompatConfig.Overrides(tooMany,
                overrides.itemDash(), overrides.itemJump(), overrides.itemInnate(), overrides.skills()), snapshot.gliders());
        assertFalse(CompatConfig.validSnapshot(oversized));
        assertThrows(IllegalArgumentException.class,
                () -> ConfigSnapshotPayload.encode(new RegistryFriendlyByteBuf(), new ConfigSnapshotPayload(oversized)));
        RegistryFriendlyByteBuf forged = new RegistryFriendlyByteBuf();
        // Hand-built bytes: two booleans and five ints, matching General's leading fields,
        // followed by a list length of 1025. decode must refuse that length with
        // IllegalArgumentException.
        forged.writeBoolean(true).writeBoolean(true).writeInt(1).writeInt(1).writeInt(1).writeInt(1).writeInt(1).writeVarInt(1025);
        assertThrows(IllegalArgumentException.class,
                () -> ConfigSnapshotPayload.decode(new RegistryFriendlyByteBuf(forged.toByteArray())));
    }

    @Test
    void trackersLearnExhaustionAndDropItWhenThePlayerLeaves() {
        game.run("/player Bea spawn");
        ServerPlayer bea = game.server.getPlayerList().getPlayerByName("Bea");
        // Dev's client copy of Bea, found by UUID. isExhausted is asked about this client-side
        // entity, not the server player.
        AbstractClientPlayer twin = Minecraft.getInstance().level.players.stream()
                .filter(player -> player.getUUID().equals(bea.getUUID())).findFirst().orElseThrow();
        Stamina.get(bea).takeStamina(1000, false, true, false);
        game.run("/tick step 1");
        assertTrue(StaminaBridge.isExhausted(twin));
        Stamina.get(bea).giveStamina(1000, false, false);
        game.run("/tick step 1");
        assertFalse(StaminaBridge.isExhausted(twin));

        Stamina.get(bea).takeStamina(1000, false, true, false);
        game.run("/tick step 1");
        // Killing Bea while she is exhausted must clear the state that Dev's client holds for her.
        game.run("/player Bea kill");
        assertFalse(StaminaBridge.isExhausted(twin));
    }
}
