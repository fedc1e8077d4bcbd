// Stand-in for CDMoveset's mod class: its dodge skills, its animations and the console's execution key, a plain replacement so this mod runs without the game.
package net.corruptdog.cdm;

import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.word;
import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import java.util.ArrayList;
import java.util.List;

import net.corruptdog.cdm.skill.Dodge.Dodge;
import net.corruptdog.cdm.skill.Dodge.EXYamatoDodge;
import net.corruptdog.cdm.skill.Dodge.SStep;
import net.corruptdog.cdm.skill.identity.Execute;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.AnimationManager.AnimationBuilder;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.skill.dodge.DodgeSkill;

public final class CDMoveset {
    private CDMoveset() {
    }

    public static void init() {
        // As in CDMoveset, the dodges are built before its animations are registered: they keep null accessors.
        new Dodge(new DodgeSkill.Builder<StaticAnimation>("cdmoveset:bstep", 3.0F, new AnimationAccessor[4]));
        new Dodge(new DodgeSkill.Builder<StaticAnimation>("cdmoveset:yamato_step", 3.0F, new AnimationAccessor[4]));
        new EXYamatoDodge(new DodgeSkill.Builder<StaticAnimation>("cdmoveset:ex_yamato_step", 3.0F, new AnimationAccessor[5]));
        new SStep("cdmoveset:sstep");
        new SStep("cdmoveset:wolf_dodge");
        List<String> paths = new ArrayList<>(List.of("biped/new/yamato_chase", "biped/new/execute"));
        for (String d : new String[] {"forward", "backward", "left", "right"}) {
            paths.addAll(List.of("biped/new/dodge/psstep/step_" + d, "biped/new/yamato_step_" + d, "biped/new/dodge/step_" + d,
                    "biped/new/dodge/wolfdodge/" + d, "biped/new/dodge/psstep/roll_" + d));
        }
        AnimationBuilder builder = new AnimationBuilder("cdmoveset", false);
        paths.forEach(path -> builder.nextAccessor(path, a -> new StaticAnimation(false, a, Armatures.BIPED)));
        // /player <name> execute: executes the living entity the crosshair is on (the level's first).
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> event.getDispatcher().register(literal("player")
                .then(argument("name", word()).then(literal("execute").executes(c -> {
                    ServerPlayer player = c.getSource().getServer().getPlayerList().getPlayerByName(getString(c, "name"));
                    LivingEntity target = (LivingEntity) player.level().entities().stream()
                            .filter(e -> e instanceof LivingEntity l && l.isAlive()).findFirst().orElse(null);
                    if (target != null) {
                        Execute.executeTarget(player, target);
                    }
                    String result = target == null ? " has nothing to execute" : target.isAlive() ? " did not execute the target" : " executed the target";
                    c.getSource().sendSuccess(() -> Component.literal(player.getGameProfile().getName() + result), false);
                    return 1;
                })))));
    }
}
