// Stand-in for Epic Fight's ComboAttacks: the basic attack, a combo of motions, or a dash or air attack, each paid on its own, a plain replacement so this mod runs without the game.
package yesman.epicfight.skill.common;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.player.ComboAttackEvent;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.registry.entries.EpicFightSkillDataKeys;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class ComboAttacks extends Skill {
    private static final int DASH_SPRINT_TICKS = 8;

    public ComboAttacks(Builder builder) {
        super(builder);
    }

    @Override
    public void onInitiate(SkillContainer container) {
        container.getDataManager().registerData(EpicFightSkillDataKeys.COMBO_COUNTER);
    }

    /** An attack in the air is an air attack, one after sprinting long enough a dash attack, otherwise the combo's next motion. */
    @Override
    public void executeOnServer(SkillContainer container, CompoundTag arguments) {
        ServerPlayerPatch patch = container.getServerExecutor();
        ServerPlayer player = patch.getOriginal();
        boolean air = !player.onGround();
        boolean dash = !air && player.isSprinting() && patch.getSprintTickCount() >= DASH_SPRINT_TICKS;
        if (!checkConsumption(container, dash, air)) {
            return;
        }
        int combo = container.getDataManager().getDataValue(EpicFightSkillDataKeys.COMBO_COUNTER);
        container.getDataManager().setData(EpicFightSkillDataKeys.COMBO_COUNTER, combo + 1);
        EpicFightEventHooks.Player.COMBO_ATTACK.postWithListener(new ComboAttackEvent(patch), patch.getEventListener());
        AnimationAccessor<? extends AttackAnimation> motion = air ? Animations.FIST_AIR_SLASH : dash ? Animations.FIST_DASH
                : combo % 3 == 0 ? Animations.FIST_AUTO1 : combo % 3 == 1 ? Animations.FIST_AUTO2 : Animations.FIST_AUTO3;
        patch.playAnimationSynchronized(motion, 0.0F);
        patch.attack(motion);
    }

    /** Pays one attack through the skill's resource. */
    public boolean checkConsumption(SkillContainer container, boolean dash, boolean air) {
        return container.getServerExecutor().consumeForSkill(container, getResourceType(), getDefaultConsumptionAmount(container.getExecutor()));
    }
}
