// Stand-in for CDMoveset's SStep: a dodge whose animation is picked by the player's state (row) and the argument "animation" (column), a plain replacement so this mod runs without the game.
package net.corruptdog.cdm.skill.Dodge;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;

public class SStep extends Skill {
    // Rows: step, roll (sprinting), step in the air, perfect step (sneaking); built before the animations exist, so empty.
    protected final AnimationManager.AnimationAccessor<? extends StaticAnimation>[][] animations = new AnimationManager.AnimationAccessor[4][4];

    public SStep(String id) {
        super(new Builder(id, SkillCategories.DODGE, Resource.STAMINA, 3.0F));
    }

    @Override
    public void executeOnServer(SkillContainer container, CompoundTag args) {
        ServerPlayer player = container.getServerExecutor().getOriginal();
        int row = !player.onGround() ? 2 : player.isSprinting() ? 1 : player.isShiftKeyDown() ? 3 : 0;
        container.getServerExecutor().playAnimationSynchronized(animations[row][args.getInt("animation")], 0.0F);
        container.getServerExecutor().setDodgeTicks(8);
    }
}
