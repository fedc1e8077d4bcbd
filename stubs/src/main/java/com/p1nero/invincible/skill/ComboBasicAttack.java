// Stand-in for Invincible's ComboBasicAttack: a weapon's innate combo that takes over its basic attack, node by node, a plain replacement so this mod runs without the game.
package com.p1nero.invincible.skill;

import com.p1nero.invincible.api.combo.ComboNode;

import net.minecraft.world.entity.player.Player;

import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.player.SkillCastEvent;
import yesman.epicfight.registry.entries.EpicFightSkillDataKeys;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;

public class ComboBasicAttack extends Skill {
    private final ComboNode air;
    private final ComboNode dash;
    private final ComboNode[] combo;

    public ComboBasicAttack(String id, ComboNode air, ComboNode dash, ComboNode... combo) {
        super(new Builder(id, SkillCategories.WEAPON_INNATE, Resource.NONE, 0.0F));
        this.air = air;
        this.dash = dash;
        this.combo = combo;
    }

    @Override
    public void onInitiate(SkillContainer container) {
        container.getDataManager().registerData(EpicFightSkillDataKeys.COMBO_COUNTER);
        container.getExecutor().getEventListener().registerEvent(EpicFightEventHooks.Player.CAST_SKILL, event -> onSkillExecute(event, container), container);
    }

    /** A basic attack runs the combo's next node instead: the air or dash node, or the next in the combo. */
    public void onSkillExecute(SkillCastEvent event, SkillContainer container) {
        if (event.getSkillContainer().getSlot() != SkillSlots.BASIC_ATTACK) {
            return;
        }
        event.cancel();
        Player player = container.getExecutor().getOriginal();
        int step = container.getDataManager().getDataValue(EpicFightSkillDataKeys.COMBO_COUNTER);
        container.getDataManager().setData(EpicFightSkillDataKeys.COMBO_COUNTER, step + 1);
        executeNodeOnServer(container, !player.onGround() ? air : player.isSprinting() ? dash : combo[step % combo.length], 0, 0L);
    }

    public void executeNodeOnServer(SkillContainer container, ComboNode current, int pressedTime, long inputInterval) {
        container.getExecutor().playAnimationSynchronized(current.getAnimationAccessor(), 0.0F);
        container.getServerExecutor().attack(current.getAnimationAccessor());
    }
}
