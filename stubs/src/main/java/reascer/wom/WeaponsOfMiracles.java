// Stand-in for WoM's mod class: registers its skills, with the console's wall key for Spider Techniques, a plain replacement so this mod runs without the game.
package reascer.wom;

import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.word;
import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import reascer.wom.skill.dodges.DodgeMasterSkill;
import reascer.wom.skill.dodges.EnderObscurisSkill;
import reascer.wom.skill.mover.SpiderTechniquesSkill;
import reascer.wom.skill.passive.DopamineSkill;

import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.skill.dodge.DodgeSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public final class WeaponsOfMiracles {
    private WeaponsOfMiracles() {
    }

    public static void init() {
        new DodgeMasterSkill(new DodgeSkill.Builder<>("wom:dodge_master", 3.0F, Animations.BIPED_STEP_FORWARD, Animations.BIPED_STEP_BACKWARD));
        new EnderObscurisSkill(new DodgeSkill.Builder<>("wom:ender_obscuris", 3.0F, Animations.BIPED_STEP_FORWARD, Animations.BIPED_STEP_BACKWARD));
        new DopamineSkill();
        new SpiderTechniquesSkill();
        // /player <name> wallrun: the player meets a wall with Spider Techniques as its mover.
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> event.getDispatcher().register(literal("player")
                .then(argument("name", word()).then(literal("wallrun").executes(c -> {
                    ServerPlayer player = c.getSource().getServer().getPlayerList().getPlayerByName(getString(c, "name"));
                    SkillContainer mover = EpicFightCapabilities.getServerPlayerPatch(player).getSkill(SkillSlots.MOVER);
                    String state = mover.getSkill() instanceof SpiderTechniquesSkill spider ? spider.wallRun(mover) : "without Spider Techniques";
                    c.getSource().sendSuccess(() -> Component.literal(player.getGameProfile().getName() + " is " + state), false);
                    return 1;
                })))));
    }
}
