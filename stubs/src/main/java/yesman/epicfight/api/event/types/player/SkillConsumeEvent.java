// Stand-in for Epic Fight's SkillConsumeEvent: a skill is about to pay an amount of a resource, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.event.types.player;

import net.minecraft.nbt.CompoundTag;
import yesman.epicfight.api.event.CancelableEvent;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class SkillConsumeEvent extends CancelableEvent {
    private final Skill.Resource resource;
    private float amount;

    public SkillConsumeEvent(PlayerPatch<?> playerPatch, Skill skill, Skill.Resource resource, float amount, CompoundTag args) {
        this.resource = resource;
        this.amount = amount;
    }

    public Skill.Resource getResourceType() {
        return resource;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
