// Stand-in for Epic Fight's DodgeSkill: a STAMINA skill that plays a dodge in the asked direction and leaves the player invulnerable for a few ticks, a plain replacement so this mod runs without the game.
package yesman.epicfight.skill.dodge;

import net.minecraft.nbt.CompoundTag;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;

public class DodgeSkill extends Skill {
    private static final int INVULNERABLE_TICKS = 8;
    protected AnimationManager.AnimationAccessor<? extends StaticAnimation>[] animations;

    public DodgeSkill(DodgeSkill.Builder<?> builder) {
        super(builder);
        animations = builder.animations;
    }

    /** Argument "direction": the index of the animation to play. */
    @Override
    public void executeOnServer(SkillContainer container, CompoundTag arguments) {
        container.getServerExecutor().playAnimationSynchronized(animations[arguments.getInt("direction")], 0.0F);
        container.getServerExecutor().setDodgeTicks(INVULNERABLE_TICKS);
    }

    public static class Builder<T extends StaticAnimation> extends Skill.Builder {
        private final AnimationManager.AnimationAccessor<? extends T>[] animations;

        @SafeVarargs
        public Builder(String id, float consumption, AnimationManager.AnimationAccessor<? extends T>... animations) {
            super(id, SkillCategories.DODGE, Resource.STAMINA, consumption);
            this.animations = animations;
        }
    }
}
