// Stand-in for Nightfall's YamatoDodge: a dodge that also steps once in the air, given back on landing, a perfect step or a hit dealt, a plain replacement so this mod runs without the game.
package com.hm.efn.skill.dodge;

import net.minecraft.nbt.CompoundTag;

import yesman.epicfight.api.event.EntityEventListener;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.registry.entries.EpicFightSkillDataKeys;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataManager;
import yesman.epicfight.skill.dodge.DodgeSkill;

public class YamatoDodge extends DodgeSkill {
    public YamatoDodge(DodgeSkill.Builder<?> builder) {
        super(builder);
    }

    @Override
    public void onInitiate(SkillContainer container) {
        container.getDataManager().registerData(EpicFightSkillDataKeys.JUMP_COUNT);
        EntityEventListener listener = container.getExecutor().getEventListener();
        // Registered under the skill, not the container: they outlive the skill's replacement.
        listener.registerEvent(EpicFightEventHooks.Player.DODGE_SUCCESS, event -> container.getDataManager().setDataSync(EpicFightSkillDataKeys.JUMP_COUNT, 0), this);
        listener.registerEvent(EpicFightEventHooks.Entity.DEAL_DAMAGE_PRE, event -> container.getDataManager().setDataSync(EpicFightSkillDataKeys.JUMP_COUNT, 0), this);
        listener.registerEvent(EpicFightEventHooks.Entity.FALL, event -> {
            if ((int) container.getDataManager().getDataValue(EpicFightSkillDataKeys.JUMP_COUNT) > 0) {
                container.getDataManager().setDataSync(EpicFightSkillDataKeys.JUMP_COUNT, 0);
            }
        }, this);
    }

    @Override
    public void executeOnServer(SkillContainer container, CompoundTag args) {
        SkillDataManager data = container.getDataManager();
        if (!container.getExecutor().getOriginal().onGround()) {
            if ((int) data.getDataValue(EpicFightSkillDataKeys.JUMP_COUNT) > 0) {
                return;
            }
            data.setDataSync(EpicFightSkillDataKeys.JUMP_COUNT, 1);
        }
        super.executeOnServer(container, args);
    }
}
