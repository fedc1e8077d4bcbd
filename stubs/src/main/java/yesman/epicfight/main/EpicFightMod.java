// Stand-in for Epic Fight's mod class: registers Epic Fight's listeners, payloads and console verbs, a plain replacement so this mod runs without the game.
package yesman.epicfight.main;

import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.word;
import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import java.util.Locale;
import java.util.function.BiFunction;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.commands.PlayerStatus;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import yesman.epicfight.network.EpicFightServerBoundPayloadHandler;
import yesman.epicfight.network.client.CPHandleSkillData;
import yesman.epicfight.registry.entries.EpicFightSkills;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.skill.mover.PhantomAscentSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public final class EpicFightMod {
    private EpicFightMod() {
    }

    public static void init() {
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, EpicFightMod::onLogin);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOW, EpicFightMod::onLogout);
        NeoForge.EVENT_BUS.addListener(EpicFightMod::onStartTracking);
        NeoForge.EVENT_BUS.addListener(EpicFightMod::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, EpicFightMod::onInteractionKey);
        NeoForge.EVENT_BUS.addListener(EpicFightMod::registerCommands);
        new PayloadRegistrar("1").playToServer(CPHandleSkillData.TYPE, CPHandleSkillData.STREAM_CODEC, EpicFightServerBoundPayloadHandler::handleSkillData);
        PlayerStatus.LINES.add(player -> {
            PlayerPatch<?> shown = EpicFightCapabilities.getPlayerPatch(player.connection.client);
            StringBuilder line = new StringBuilder(String.format(Locale.ROOT, "Epic Fight: %s mode, stamina bar %.2f/%.2f, skills",
                    shown.isEpicFightMode() ? "battle" : "mining", shown.getStamina(), shown.getMaxStamina()));
            for (SkillSlots slot : SkillSlots.values()) {
                SkillContainer container = EpicFightCapabilities.getServerPlayerPatch(player).getSkill(slot);
                if (container.getSkill() != null) {
                    line.append(' ').append(lower(slot)).append('=').append(container.getSkill()).append(container.isActivated() ? " (up)" : "");
                }
            }
            return line.toString();
        });
    }

    /** A player's patch, with the default loadout; the innate skill follows the held weapon. */
    private static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // In Epic Fight a player's patch comes with the entity through its capability. Here the
        // patch exists only between this login and the logout listener's detach, so asking for a
        // server patch outside that span gives null.
        ServerPlayerPatch patch = EpicFightCapabilities.attach((ServerPlayer) event.getEntity());
        patch.equip(SkillSlots.BASIC_ATTACK, EpicFightSkills.BASIC_ATTACK);
        patch.equip(SkillSlots.DODGE, EpicFightSkills.ROLL);
        patch.equip(SkillSlots.GUARD, EpicFightSkills.GUARD);
        patch.updateInnateSkill();
    }

    private static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        EpicFightCapabilities.detach((ServerPlayer) event.getEntity());
    }

    /** A client that starts to see a player gets that player's synched values and skills. */
    private static void onStartTracking(PlayerEvent.StartTracking event) {
        ServerPlayerPatch target = EpicFightCapabilities.getServerPlayerPatch((ServerPlayer) event.getTarget());
        for (AbstractClientPlayer twin : ((ClientLevel) ((ServerPlayer) event.getEntity()).connection.client.level()).players) {
            if (twin.getUUID().equals(event.getTarget().getUUID())) {
                // Epic Fight sends this state to the tracking client in packets. This stub copies
                // it straight into the twin patch that the tracking player's client keeps of the
                // target.
                target.copyTo(EpicFightCapabilities.getPlayerPatch(twin));
            }
        }
    }

    private static void onPlayerTick(PlayerTickEvent.Pre event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            EpicFightCapabilities.getServerPlayerPatch(player).preTickServer();
        }
    }

    /** In battle mode Epic Fight takes the attack key: no vanilla swing, the basic attack runs on the server instead. */
    private static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        LocalPlayer client = Minecraft.getInstance().player;
        if (event.isAttack() && EpicFightCapabilities.getPlayerPatch(client).isEpicFightMode()) {
            event.setCanceled(true);
            event.setSwingHand(false);
            // Epic Fight's client sends a packet asking the server to cast. This stub instead
            // reaches the server patch through the local player's connection and casts the basic
            // attack there, inside the key event itself.
            ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(client.connection.player);
            patch.getSkill(SkillSlots.BASIC_ATTACK).requestCasting(patch, new CompoundTag());
        }
    }

    private static void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        LiteralArgumentBuilder<CommandSourceStack> mode = literal("mode");
        for (String name : new String[] {"battle", "mining"}) {
            mode.then(literal(name).executes(c -> run(c, (player, patch) -> {
                patch.setEpicFightMode(name.equals("battle"));
                return player + " is in " + name + " mode";
            })));
        }
        LiteralArgumentBuilder<CommandSourceStack> skill = literal("skill");
        LiteralArgumentBuilder<CommandSourceStack> equip = literal("skill");
        RequiredArgumentBuilder<CommandSourceStack, String> equipName = argument("name", word());
        for (SkillSlots slot : SkillSlots.values()) {
            skill.then(literal(lower(slot)).executes(c -> run(c, (player, patch) -> press(player, patch, slot))));
            equipName.then(literal(lower(slot)).then(argument("skill", ResourceLocationArgument.id()).executes(c -> run(c, (player, patch) -> {
                Skill chosen = Skill.byId(ResourceLocationArgument.getId(c, "skill"));
                if (chosen == null) {
                    return "Unknown skill " + ResourceLocationArgument.getId(c, "skill");
                }
                patch.equip(slot, chosen);
                return player + "'s " + lower(slot) + " skill is " + chosen;
            }))));
        }
        dispatcher.register(literal("player").then(argument("name", word())
                .then(mode)
                .then(skill)
                .then(literal("hurt").executes(c -> run(c, (player, patch) -> player + " was hit for 4.0: " + patch.hurt(4.0F)))
                        .then(argument("amount", DoubleArgumentType.doubleArg(0.0D, 1000.0D)).executes(c -> run(c, (player, patch) -> {
                            float amount = (float) DoubleArgumentType.getDouble(c, "amount");
                            return player + " was hit for " + amount + ": " + patch.hurt(amount);
                        }))))));
        dispatcher.register(literal("epicfight").then(equip.then(equipName)));
    }

    /** A skill key: lowers a raised guard, jumps in the air with Phantom Ascent (its client end), or asks the server to cast. */
    private static String press(String player, ServerPlayerPatch patch, SkillSlots slot) {
        if (slot == SkillSlots.WEAPON_INNATE) {
            patch.updateInnateSkill();
        }
        SkillContainer container = patch.getSkill(slot);
        if (container.getSkill() == null) {
            return player + " has no " + lower(slot) + " skill";
        }
        if (container.isActivated()) {
            container.setActivated(false);
            return player + " lowered " + container.getSkill();
        }
        if (container.getSkill() instanceof PhantomAscentSkill phantom) {
            LocalPlayer client = patch.getOriginal().connection.client;
            boolean[] jumped = new boolean[1];
            Minecraft.getInstance().runAs(client, () -> jumped[0] = phantom.jumpInAir(EpicFightCapabilities.getPlayerPatch(client).getSkill(slot)));
            return player + (jumped[0] ? " jumped in the air" : " cannot jump in the air");
        }
        CompoundTag arguments = new CompoundTag();
        arguments.putInt("direction", 0);
        return player + (container.requestCasting(patch, arguments) ? " cast " : " could not cast ") + container.getSkill();
    }

    private static int run(CommandContext<CommandSourceStack> c, BiFunction<String, ServerPlayerPatch, String> action) throws CommandSyntaxException {
        String name = getString(c, "name");
        ServerPlayer player = c.getSource().getServer().getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new CommandSyntaxException("No player named " + name);
        }
        String result = action.apply(name, EpicFightCapabilities.getServerPlayerPatch(player));
        c.getSource().sendSuccess(() -> Component.literal(result), false);
        return 1;
    }

    private static String lower(SkillSlots slot) {
        return slot.name().toLowerCase(Locale.ROOT);
    }
}
